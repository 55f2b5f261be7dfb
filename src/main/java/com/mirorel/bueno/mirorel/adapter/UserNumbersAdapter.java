/*
 * Fills a RecyclerView inside a bottom sheet with the user's own phone numbers, one usernumber_v2
 * row per UserNumber. onCreateViewHolder inflates a row, and MyViewHolder looks up the row's views
 * once. onBindViewHolder fills in the name, the number and the CountryCodePicker flag, and hides
 * the divider under the last row. Tapping a row copies the chosen number into the host activity's
 * name and flag views, saves it in the preferences file named by SplashActivity.MY_PREFERANCES,
 * and then closes the bottom sheet. The list, activity and dialog all come in through the
 * constructor and are kept for the adapter's lifetime.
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

public class UserNumbersAdapter extends RecyclerView.Adapter<UserNumbersAdapter.MyViewHolder> {
    /**
     * Backing list, read by position in onBindViewHolder and sized by getItemCount; the
     * constructor stores the caller's reference as is, so rows only reflect later changes after
     * the caller notifies the adapter.
     */
    private ArrayList<UserNumber> usersList;
    /**
     * Host activity; it supplies the preferences, the flag resources and the two views
     * (textUserName, country_flag_d) that a row tap updates.
     */
    private Activity dialerActivity;
    /**
     * Opened once, in private mode, when the adapter is constructed.
     */
    SharedPreferences sharedPreferences;
    private final String MY_PREFERANCES = com.mirorel.bueno.mirorel.SplashActivity.MY_PREFERANCES;
    /**
     * Reassigned on every row tap, so each tap starts a fresh edit batch.
     */
    SharedPreferences.Editor editor;
    /**
     * Sheet that holds this list; it is closed once a selection has been saved.
     */
    BottomSheetDialog bottomsheetDialog;

    /**
     * Maps an exact, case-sensitive English country name to its bundled flag and decodes a new
     * Bitmap on every call. Any name without a matching case label falls back to usernumber_logo.
     * A null name throws NullPointerException, because a switch on a String calls hashCode on it.
     */
    private Bitmap getBitmapImage(String countryName) {

        switch (countryName) {
            case "United States":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.usflag);
            case "Austria":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_austria);
            case "Belgium":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_belgium);

            case "Brazil":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_brazil);

            case "Bulgaria":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_bulgaria);

            case "Canada":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_canada);

            case "Chile":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_chile);

            case "Cyprus":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_cyprus);

            case "Czech Republic":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_czech_republic);

            case "Denmark":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_denmark);

            case "Dominican Republic":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_dominican_republic);

            case "El Salvador":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_el_salvador);

            case "Estonia":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_estonia);

            case "Finland":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_finland);

            case "France":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_france);

            case "Germany":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_germany);

            case "Greece":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_greece);

            case "Hong Kong":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_hong_kong);

            case "Hungary":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_hungary);

            case "Indonesia":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_indonesia);

            case "Ireland":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_ireland);

            case "Israel":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_israel);

            case "Italy":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_italy);

            case "Japan":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_japan);

            case "Lativa":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_latvia);

            case "Lithuania":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_lithuania);

            case "Luxembourg":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_luxembourg);

            case "Malta":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_malta);

            case "Mexico":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_mexico);

            case "Netharlands":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_netherlands);

            case "New Zealand":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_new_zealand);

            case "Norway":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_norway);

            case "Peru":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_peru);

            case "Poland":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_poland);

            case "Portugal":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_portugal);

            case "Puerto Rico":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_puerto_rico);

            case "Romania":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_romania);

            case "Slovakia":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_slovakia);

            case "South Africa":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_south_africa);

            case "Spain":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_spain);

            case "Sweden":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_sweden);

            case "Switzerland":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_switzerland);

            case "United Kingdom":
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.flag_united_kingdom);

            // Fallback for any name with no case above; for example "Australia", which this switch
            // does not list, yields usernumber_logo.
            default:
                return BitmapFactory.decodeResource(dialerActivity.getApplicationContext().getResources(), R.drawable.usernumber_logo);

        }
    }

    /**
     * Caches a row's child views once per inflated row, so rebinding a recycled row only sets
     * values and does not repeat the lookups.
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
            // Flag widget; it takes its country from the full number set during binding rather
            // than from a country name.
            countryFlag = (CountryCodePicker) view.findViewById(R.id.country_flag_number);

        }
    }

    /**
     * The activity must be non-null here because preferences are opened at once; usersList must
     * also be non-null, since getItemCount calls size() on it without a check.
     */
    public UserNumbersAdapter(ArrayList<UserNumber> usersList, Activity dialerActivity, BottomSheetDialog bottomsheetDialog) {
        this.usersList = usersList;
        this.dialerActivity = dialerActivity;
        this.sharedPreferences = dialerActivity.getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        this.bottomsheetDialog = bottomsheetDialog;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself; passing
        // parent still lets the row's layout params be resolved against it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.usernumber_v2, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Final so the click listener below keeps this binding's UserNumber instead of looking the
        // position up again when tapped.
        final UserNumber user = usersList.get(position);
        holder.textcontactName.setText(user.getContactname());
        holder.textPhoneNumber.setText(user.getPhonenumber());
        // setFullNumber lets the picker choose the country, and so the flag, from the number's
        // dialing prefix.
        holder.countryFlag.setFullNumber(user.getPhonenumber());

        try {
            // The divider is hidden only under the last row, and is set back to VISIBLE otherwise,
            // because a recycled holder may still be GONE from an earlier last-row binding. With 3
            // numbers, position 2 hides it and positions 0 and 1 show it.
            holder.vd.setVisibility(position == usersList.size() - 1 ? View.GONE : View.VISIBLE);
        } catch (Exception e) {

        }

        // A new listener is set on every bind, replacing the one left over from the holder's
        // previous item.
        holder.userLinearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The row is disabled while the selection is applied and enabled again after the
                // sheet is dismissed.
                v.setEnabled(false);
                // These views are looked up in the host activity, not in the row, so the
                // activity's layout must contain textUserName and country_flag_d, or the setText
                // and setFullNumber calls below throw NullPointerException.
                TextView udb = (TextView) dialerActivity.findViewById(R.id.textUserName);
                CountryCodePicker fimg = (CountryCodePicker) dialerActivity.findViewById(R.id.country_flag_d);
                udb.setText(user.getContactname());
                fimg.setFullNumber(user.getPhonenumber());
                // Saves the choice under four keys; number_selected is stored as the string
                // "true", not a boolean, so readers must use getString for it.
                editor = sharedPreferences.edit();
                editor.putString("fromnumber", user.getPhonenumber());
                editor.putString("usercontact", user.getContactname());
                editor.putString("isnumber_verify", user.getIsnumber_verified());
                editor.putString("number_selected", "true");
                // commit writes synchronously and returns only when the write is done, so the
                // values are already stored when the sheet is dismissed.
                editor.commit();
                bottomsheetDialog.dismiss();
                v.setEnabled(true);

            }
        });


    }

    /**
     * Reports the list's current size on every call; a null list passed to the constructor makes
     * this throw NullPointerException.
     */
    @Override
    public int getItemCount() {
        return usersList.size();
    }
}
