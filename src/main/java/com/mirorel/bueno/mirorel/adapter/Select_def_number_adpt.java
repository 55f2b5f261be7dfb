/*
 * RecyclerView adapter that lists a user's phone numbers, showing each contact name and number
 * with a country flag set from that number, and lets one row at a time be chosen like a radio
 * group. The choice is held twice: as selectedPosition and as a reference to the RadioButton
 * currently checked. Binding and both click listeners update these two together. getItem maps a
 * position to that entry's number id.
 */
package com.mirorel.bueno.mirorel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirorel.bueno.mirorel.R;
import com.mirorel.bueno.mirorel.model.UserNumber;
import com.hbb20.CountryCodePicker;

import java.util.ArrayList;

public class Select_def_number_adpt extends RecyclerView.Adapter<Select_def_number_adpt.MyViewHolder> {
    private static final String TAG = "Select_def_number_adpt" ;
    private final String MY_PREFERANCES = com.mirorel.bueno.mirorel.SplashActivity.MY_PREFERANCES;
    private ArrayList<UserNumber> numbers;
    private Activity activity;
    /**
     * Last checked radio button, kept so a new choice can uncheck it directly without rebinding
     * the list.
     */
    private RadioButton selected = null;
    /**
     * Adapter position of the chosen row; it starts at 0, so the first row shows as checked on
     * first display.
     */
    private int selectedPosition = 0;
    /**
     * Item count taken once at construction and used only to hide the divider under the last row;
     * it stays 0 when the list is null, because size() throws and the catch sets it.
     */
    int size1;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textcontactName, textPhoneNumber;
        public ImageView imgUserCountry;
        public LinearLayout userLinearlayout;
        public View vd;
        public RadioButton radioButton;
        public CountryCodePicker countryFlag;

        public MyViewHolder(View view) {
            super(view);
            textcontactName = (TextView) view.findViewById(R.id.textcontactName);
            textPhoneNumber = (TextView) view.findViewById(R.id.textPhoneNumber);
            imgUserCountry = (ImageView) view.findViewById(R.id.imgUsercountry);
            userLinearlayout = view.findViewById(R.id.userLinearlayout);
            vd = view.findViewById(R.id.divider);
            countryFlag = (CountryCodePicker) view.findViewById(R.id.country_flag_number);
            radioButton = view.findViewById(R.id.radio_select);



        }
    }


    public Select_def_number_adpt(ArrayList<UserNumber> items, Activity activity) {
        // Stores the caller's list itself, but size1 is not recomputed if that list later changes.
        this.numbers = items;
        this.activity=activity;
        sharedPreferences = activity.getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        try{
            size1 = items.size();
        }catch (Exception e)
        {
            size1=0;
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.default_number_selection, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final UserNumber contact = numbers.get(position);

        holder.textcontactName.setText(contact.getContactname());
        holder.textPhoneNumber.setText(contact.getPhonenumber());
        // Feeds the full number to the picker so the flag follows the number's country code
        // prefix.
        holder.countryFlag.setFullNumber(contact.getPhonenumber());

        Log.e(TAG, "set_cname:"+contact.getContactname() );

        try {
            // With 3 numbers size1 is 3, so only position 2 hides its divider; recycled rows need
            // VISIBLE set explicitly or a hidden divider would reappear elsewhere.
            if (position == size1 - 1) {
                holder.vd.setVisibility(View.GONE);
            } else {
                holder.vd.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }

        // Recycled holders keep their old checked state, so each bind resets it from
        // selectedPosition and re-captures the reference for the chosen row.
        holder.radioButton.setChecked(position == selectedPosition);
        if(position == selectedPosition){
            selected = holder.radioButton;
        }

        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The previous choice is unchecked first so only one radio stays on;
                // getAdapterPosition gives the row's current position, not the one passed at bind
                // time.
                if(selected != null){
                    selected.setChecked(false);
                }
                holder.radioButton.setChecked(true);
                selected = holder.radioButton;
                selectedPosition = holder.getAdapterPosition();
            }
        });

        // Tapping anywhere in the row selects it exactly as tapping its radio button does.
        holder.userLinearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(selected != null){
                    selected.setChecked(false);
                }
                holder.radioButton.setChecked(true);
                selected = holder.radioButton;
                selectedPosition = holder.getAdapterPosition();

            }
        });
    }

    /**
     * pos must be a valid index into the list, or get throws.
     */
    public String getItem(int pos) {
        return numbers.get(pos).getNumber_Id();
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of failing.
        if (numbers != null) {
            return numbers.size();
        }
        return 0;
    }

}
