/*
 * Shows the user's own phone numbers as rows inside a bottom-sheet dialog and reports which one is
 * tapped. The constructor takes the list, the hosting activity and the dialog. RecyclerView then
 * calls getItemCount to size the list, onCreateViewHolder to inflate a row and onBindViewHolder to
 * fill it with the contact name, number and country. A tap passes the row's UserNumber fields to
 * the listener given to setItemClickListener, then closes the dialog. The list is shared with the
 * caller, so each bind reads its current contents.
 */
package com.mirorel.bueno.mirorel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirorel.bueno.mirorel.R;
import com.mirorel.bueno.mirorel.model.UserNumber;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hbb20.CountryCodePicker;

import java.util.ArrayList;

public class UserNumbersMsgAdapter extends RecyclerView.Adapter<UserNumbersMsgAdapter.MyViewHolder> {

    /**
     * Receives the chosen number. It is set only through setItemClickListener and is called
     * without a null check, so it must be set before any row can be tapped.
     */
    private Sms_fromNumberCLickListener fromNumberCLickListener;
    /**
     * Holds the caller's list itself, not a copy, so the caller's changes show up in getItemCount
     * and onBindViewHolder. RecyclerView only redraws them after one of its notify calls.
     */
    private ArrayList<UserNumber> usersList;
    /**
     * Supplies the preferences file and the application resources that flag bitmaps are decoded
     * from.
     */
    private Activity composeMsgActivity;
    SharedPreferences sharedPreferences;
    /**
     * Reuses SplashActivity's name, so both open the same private preferences file.
     */
    private final String MY_PREFERANCES = com.mirorel.bueno.mirorel.SplashActivity.MY_PREFERANCES;
    SharedPreferences.Editor editor;
    /**
     * The dialog that hosts this list; each row tap dismisses it.
     */
    BottomSheetDialog bottomsheetDialog;
    /**
     * A snapshot of the list size taken in the constructor. Later changes to usersList do not
     * update it, unlike getItemCount.
     */
    int size1;

    public UserNumbersMsgAdapter(ArrayList<UserNumber> usersList, Activity activity, BottomSheetDialog composeNewSms_bottomDialog) {
        this.usersList = usersList;
        this.composeMsgActivity = activity;
        // MODE_PRIVATE limits the file to this app.
        sharedPreferences = composeMsgActivity.getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        this.bottomsheetDialog = composeNewSms_bottomDialog;
        size1 = usersList.size();
    }

    public void setItemClickListener(Sms_fromNumberCLickListener itemClickListener) {
        this.fromNumberCLickListener = itemClickListener;
    }

    /**
     * Looks up each child view once per inflated row, so rebinding a recycled row skips the
     * findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textcontactName, textPhoneNumber;
        public ImageView imgUserCountry;
        public LinearLayout userLinearlayout;
        public View vd;
        public CountryCodePicker countryFlag;
        public MyViewHolder(View view) {
            super(view);
            textcontactName = (TextView) view.findViewById(R.id.textcontactName);
            textPhoneNumber = (TextView) view.findViewById(R.id.textPhoneNumber);
            imgUserCountry = (ImageView) view.findViewById(R.id.imgUsercountry);
            userLinearlayout = (LinearLayout) view.findViewById(R.id.userLinearlayout);
            vd = view.findViewById(R.id.divider);
            // A country picker widget whose country is set from the phone number during binding.
            countryFlag = (CountryCodePicker) view.findViewById(R.id.country_flag_number);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // only so the layout's params resolve against it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.usernumber_v2, parent, false);
        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position){
        // position runs from 0 to getItemCount() - 1, so the get cannot go out of range while the
        // list and the adapter agree.
        final UserNumber user = usersList.get(position);
        holder.textcontactName.setText(user.getContactname());
        holder.textPhoneNumber.setText(user.getPhonenumber());
        // The switch on a String calls hashCode on it, so a null country name throws
        // NullPointerException here and stops the bind.
        getBitmapImage(user.getCountryName());
        // Gives the picker the full number so it can choose the country to show from it.
        holder.countryFlag.setFullNumber(user.getPhonenumber());
        // Rows are recycled, so both branches are needed: a row that was last and is reused higher
        // up must get its divider back. With 3 items, only position 2 hides the divider, and
        // positions 0 and 1 show it.
        try {
            // No divider below the last row
            if (position == usersList.size() - 1) {
                holder.vd.setVisibility(View.GONE);
            } else {
                holder.vd.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){

        }

        // A new listener is built on every bind. It captures the final user, so a recycled row
        // always reports the item it was last bound to.
        holder.userLinearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row stays disabled while the callback and the dismiss run. It is enabled
                // again afterwards because the same view can be recycled and shown later.
                view.setEnabled(false);
                // Passes seven UserNumber fields in a fixed order: id, name, number, country name,
                // short name, verified flag and SMS flag. The listener's parameters must keep this
                // order.
                fromNumberCLickListener.itemClicked(user.getNumber_Id(), user.getContactname(), user.getPhonenumber(),
                        user.getCountryName(), user.getCountryShortName(), user.getIsnumber_verified(), user.getSmsEnabled());
                // Dismisses after the listener returns, so the listener already has the selection
                // when the sheet closes.
                bottomsheetDialog.dismiss();
                view.setEnabled(true);
            }
        });
    }
    /**
     * Maps a country name to a bundled flag bitmap by exact, case-sensitive match against the case
     * labels. For example, "Germany" decodes flag_germany, and any unmatched string decodes
     * usernumber_logo. Each call decodes again from the application's resources and caches
     * nothing.
     */
    private Bitmap getBitmapImage(String countryName) {
        Bitmap imageBitmap = null;
        switch (countryName){
            case "United States":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.usflag);
                break;
            case "Australia":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_australia);
                break;
            case "Austria":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_austria);
                break;
            case "Belgium":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_belgium);
                break;
            case "Brazil":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_brazil);
                break;
            case "Bulgaria":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_bulgaria);
                break;
            case "Canada":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_canada);
                break;
            case "Chile":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_chile);
                break;
            case "Cyprus":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_cyprus);
                break;
            case "Czech Republic":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_czech_republic);
                break;
            case "Denmark":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_denmark);
                break;
            case "Dominican Republic":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_dominican_republic);
                break;
            case "El Salvador":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_el_salvador);
                break;
            case "Estonia":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_estonia);
                break;
            case "Finland":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_finland);
                break;
            case "France":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_france);
                break;
            case "Germany":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_germany);
                break;
            case "Greece":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_greece);
                break;
            case "Hong Kong":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_hong_kong);
                break;
            case "Hungary":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_hungary);
                break;
            case "Indonesia":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_indonesia);
                break;
            case "Ireland":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_ireland);
                break;
            case "Israel":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_israel);
                break;
            case "Italy":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_italy);
                break;
            case "Japan":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_japan);
                break;
            case "Lativa":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_latvia);
                break;
            case "Lithuania":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_lithuania);
                break;
            case "Luxembourg":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_luxembourg);
                break;
            case "Malta":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_malta);
                break;
            case "Mexico":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_mexico);
                break;
            case "Netharlands":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_netherlands);
                break;
            case "New Zealand":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_new_zealand);
                break;
            case "Norway":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_norway);
                break;
            case "Peru":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_peru);
                break;
            case "Poland":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_poland);
                break;
            case "Portugal":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_portugal);
                break;
            case "Puerto Rico":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_puerto_rico);
                break;
            case "Romania":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_romania);
                break;
            case "Slovakia":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_slovakia);
                break;
            case "South Africa":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_south_africa);
                break;
            case "Spain":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_spain);
                break;
            case "Sweden":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_sweden);
                break;
            case "Switzerland":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_switzerland);
                break;
            case "United Kingdom":
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.flag_united_kingdom);
                break;
            // Any name with no case label, including an empty string, falls back to the generic
            // logo.
            default:
                imageBitmap = BitmapFactory.decodeResource(composeMsgActivity.
                        getApplicationContext().getResources(),R.drawable.usernumber_logo);
                break;
        }
        // BitmapFactory.decodeResource returns null if the resource cannot be decoded, so the
        // caller may receive null.
        return imageBitmap;
    }

    @Override
    public int getItemCount() {
        // Reads the list's current size on every call, so it follows additions and removals once
        // RecyclerView is notified.
        return usersList.size();
    }
}
