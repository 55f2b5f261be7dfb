/*
 * Binds a list of completed reminders to RecyclerView rows, showing each one's name, number and
 * date. A masking setting is read from shared preferences once, in the constructor, and decides on
 * every bind whether numbers go through maskInput. maskInput calls getcountrycode_libphonenumber
 * to learn how many leading characters to keep. Rows with an empty name show the number in the
 * name slot and hide the separate number view.
 */
package com.mirorel.bueno.mirorel.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirorel.bueno.mirorel.R;
import com.mirorel.bueno.mirorel.model.Reminder_com_model;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;

public class Callreminder_complete_adp extends RecyclerView.Adapter<Callreminder_complete_adp.MyViewHolder> {

    private ArrayList<Reminder_com_model> remin_sc_call;
    Context mcontext;
    private static final String TAG = "reminder_adpt";
    public SharedPreferences sharedPreferences;
    private final String MY_PREFERANCES = com.mirorel.bueno.mirorel.SplashActivity.MY_PREFERANCES;
    public SharedPreferences.Editor editor;
    String masking   = "false";

    public Callreminder_complete_adp(ArrayList<Reminder_com_model> remin_sc_call, Context mcontext) {
        this.remin_sc_call = remin_sc_call;
        this.mcontext = mcontext;

        // The stored value defaults to an empty string, which counts as off. The preference is
        // read only here, so a later change takes effect only in a new adapter.
        sharedPreferences = mcontext.getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        masking = sharedPreferences.getString("masking", "");

    }

    @NonNull
    @Override
    public Callreminder_complete_adp.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View listitem = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_reminder_complete,
                parent, false);

        return new MyViewHolder(listitem);
    }

    @Override
    public void onBindViewHolder(Callreminder_complete_adp.MyViewHolder holder, int position) {

        Reminder_com_model cu = remin_sc_call.get(position);
        Log.e(TAG, "remin_name " + cu.getRemin_name());

        holder.t_remin_name.setText(cu.getRemin_name());

        if (masking.equalsIgnoreCase("true")) {

            String newStr = cu.getRemin_number();

            // Numbers shorter than six characters are shown unmasked.
            if (newStr.length()<6){
                holder.t_remin_number.setText(cu.getRemin_number());
            }
            else {
                String settext = maskInput(cu.getRemin_number());
                holder.t_remin_number.setText(settext);
            }

        }
        else {
            holder.t_remin_number.setText(cu.getRemin_number());
        }

        holder.t_remin_time.setText(cu.getRemin_date());

        String remin_n = cu.getRemin_name();

        if (remin_n != null) {

            // With an empty name, the number takes the name's place, masked under the same rule,
            // and the number view is hidden.
            if (remin_n.equalsIgnoreCase("")) {


                if (masking.equalsIgnoreCase("true")) {

                    String newStr = cu.getRemin_number();

                    if (newStr.length()<6){
                        holder.t_remin_name.setText(cu.getRemin_number());
                    }
                    else {
                        String settext = maskInput(cu.getRemin_number());
                        holder.t_remin_name.setText(settext);
                    }

                }
                else {
                    holder.t_remin_name.setText(cu.getRemin_number());
                }



                holder.t_remin_number.setVisibility(View.GONE);
            } else {
                // Holders are recycled, so visibility must be restored here, or a row reused from
                // an empty-name item would keep its number hidden.
                holder.t_remin_number.setVisibility(View.VISIBLE);
            }

        }


    }

    /**
     * Gives the index of the last item: 0 when the list is null and -1 when it is empty.
     */
    public int getLastId() {
        return remin_sc_call == null ? 0
                : remin_sc_call.size() - 1;
    }

    @Override
    public int getItemCount() {
        return (remin_sc_call == null) ? 0 : remin_sc_call.size();


    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView t_remin_name, t_remin_number, t_remin_time;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            t_remin_name = itemView.findViewById(R.id.tx_remin_name);
            t_remin_number = itemView.findViewById(R.id.tx_remin_number);
            t_remin_time = itemView.findViewById(R.id.tx_remin_time);
        }

    }

    /**
     * Keeps "+", the country code and three more characters, then replaces everything but the last
     * character with X. For "+911234567890" the code is "+91", first is 6, firstPart is "+91123"
     * and count is 13-6-1 = 6, giving "+91123XXXXXX0". Any exception, such as a substring past the
     * end, returns an empty string.
     */
    public String maskInput(String number) {
        String string = "";
        try {

            String last = number.substring(number.length() - 1);

            // When no code is found this is just "+", so only four leading characters are kept.
            String code = "+" + getcountrycode_libphonenumber(number);
            int first = code.length() + 3;
            String firstPart = number.substring(0, first);

            int count = number.length()-firstPart.length()-1 ;

            StringBuilder mask = new StringBuilder(count);


            for(int j=0;j<count;j++){

                mask.append("X");
                String stringname = mask.toString();
            }

            string = firstPart+mask+last;

        } catch (Exception code) {
            // masking failed; an empty string is shown
        }
        return string;
    }

    /**
     * Created on first use and shared by all adapter instances.
     */
    public static PhoneNumberUtil phoneNumberUtil;
    private String getcountrycode_libphonenumber(String number) {
        // falls back to an empty code when the number can't be parsed
        String countryCode = "";
        try {
            if (phoneNumberUtil == null)
            {
                phoneNumberUtil = PhoneNumberUtil.getInstance();
            }
                // A null default region means the number must carry a leading + and calling code;
                // otherwise parsing throws and the empty code is returned.
                Phonenumber.PhoneNumber phoneNumberParam = phoneNumberUtil.parse(number, null);
                String regionCode = phoneNumberUtil.getRegionCodeForCountryCode(phoneNumberParam.getCountryCode());
                // The calling code is mapped to a region and back, which yields it as a digit
                // string such as "91".
                countryCode = phoneNumberUtil.getCountryCodeForRegion(regionCode)+"";



        } catch (NumberParseException e) {
        } catch (Exception e) {
        }
        return countryCode;
    }

}
