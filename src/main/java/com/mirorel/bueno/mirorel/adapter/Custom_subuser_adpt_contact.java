/*
 * Shows contacts in a RecyclerView as name and phone rows, masking the number when the stored
 * "masking" preference is "true", and narrows the rows through a Filter. The constructor reads the
 * preference once and keeps the given list as both the full list and the shown list.
 * performFiltering builds a match list from the full list; publishResults makes it the shown list,
 * redraws, and sends a local broadcast saying whether anything matched. Row binding, the item
 * count and the getItem_ accessors all read the shown list, so positions refer to what is
 * currently displayed.
 */
package com.mirorel.bueno.mirorel.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirorel.bueno.mirorel.R;
import com.mirorel.bueno.mirorel.model.ContactModel;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.List;

public class Custom_subuser_adpt_contact extends RecyclerView.Adapter<Custom_subuser_adpt_contact.MyViewHolder> implements Filterable {

    private static final String TAG = "contact_adpt";

    public int pos;
    /**
     * The list the rows are bound from; it starts as the same object as contacts and is replaced
     * by each filter result.
     */
    List<ContactModel> contacts_filter;
    ImageView imageView;
    private ProgressDialog loading;
    Activity mcontext;
    /**
     * Full, unfiltered list; filtering always searches this one, so clearing the query brings
     * every contact back.
     */
    List<ContactModel> contacts;
    /**
     * Compared case-insensitively with "true"; the constructor overwrites this default with the
     * stored preference.
     */
    String masking = "false";
    String id_user, id_of_task;
    private Filter mFilter;
    /**
     * Static, so each new adapter replaces the instance that every other adapter of this class
     * sees.
     */
    public static SharedPreferences sharedPreferences;
    private final String MY_PREFERANCES = com.mirorel.bueno.mirorel.SplashActivity.MY_PREFERANCES;
    public static SharedPreferences.Editor editor;
    /**
     * Created lazily on first use and then shared by all instances.
     */
    public static PhoneNumberUtil phoneNumberUtil;

    public Custom_subuser_adpt_contact(ArrayList<ContactModel> staff_List, Activity mcontext) {
        this.contacts = staff_List;
        this.mcontext = mcontext;
        this.contacts_filter = staff_List;
        broadcaster = LocalBroadcastManager.getInstance(mcontext);
        sharedPreferences = mcontext.getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        // A missing key yields "", which leaves masking off.
        masking = sharedPreferences.getString("masking", "");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_contact_subuserlist, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ContactModel user = contacts_filter.get(position);

        String s_number11 = String.valueOf(user.getPhone());

        Log.e(TAG, "dddddddddd00 " + s_number11);
        // Strips square brackets and keeps the text before the first comma, so a stored value such
        // as "[111, 222]" shows as "111".
        String s_number = s_number11.replace("[", "").replace("]", "");
        String[] arrOfStr = s_number.split(",");
        String number = arrOfStr[0];

        holder.con_name.setText(user.getName());
        try {
            // Numbers under six characters are shown as is; longer ones go through maskInput,
            // which returns "" when the number is too short for its kept prefix.
            if (masking.equalsIgnoreCase("true")) {
                if (number.length() < 6) {
                    holder.con_number.setText(number);
                } else {
                    holder.con_number.setText(maskInput(number));
                }
            } else {
                holder.con_number.setText(number);
            }
        } catch (Exception e) {

        }
        Log.e(TAG, "con_numberrrrrrrr" + "  " + user.getPhone());

    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor counts as zero rows.
        if (contacts_filter != null)
            return contacts_filter.size();
        else
            return 0;

    }


    /**
     * Indexes the shown (filtered) list, so pass an adapter position, not an index into the full
     * list.
     */
    public String getItem_contactid(int post) {
        return contacts_filter.get(post).getContact_id();
    }

    public String getItem_name(int post) {
        return contacts_filter.get(post).getName();
    }

    public String getItem_phone(int post) {
        return contacts_filter.get(post).getPhone();
    }


    @Override
    public Filter getFilter() {
        // Built once and reused, so repeated getFilter calls return the same Filter.
        if (mFilter == null)
            mFilter = new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    Log.e(TAG, "cc_constraint " + constraint);
                    FilterResults results = new FilterResults();
                    //If there's nothing to filter on, return the original data for your list
                    if (contacts != null) {

                        // An empty or null query returns the full list itself, not a copy.
                        if (constraint == null || constraint.length() == 0) {
                            results.values = contacts;
                            results.count = contacts.size();
                        } else {
                            List<ContactModel> filterList = new ArrayList<>();
                            // Name matches are case-insensitive and come first in the result.
                            for (ContactModel data : contacts) {
                                Log.e(TAG, "cc_contact_array_name:" + data.getName() + "->" + constraint.toString());

                                if (data.getName().toUpperCase().contains(constraint.toString().toUpperCase())) {
                                    filterList.add(data);
                                }

                            }

                            // A second pass adds phone matches (plain substring, no normalization)
                            // that the name pass missed, so a contact matching both ways appears
                            // once; a query "12" can match a contact named "Ann" only through its
                            // number.
                            for (ContactModel data : contacts) {
                                if (data.getPhone().contains(constraint.toString()) && !filterList.contains(data)) {
                                    filterList.add(data);
                                }

                            }
                            results.values = filterList;
                            results.count = filterList.size();
                            Log.e(TAG, "cc_contact_array:" + filterList.size());
                        }
                    } else {
                        // With no full list, values stays null and the count is 0.
                        results.count = 0;
                        Log.e(TAG, "cc_contact_array_null");
                    }
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    Log.e(TAG, "cc_constraint_publishResults: " + results.count);
                    if (contacts != null) {
                        // Both outcomes replace the shown list with the result and redraw all
                        // rows.
                        if ((results.count) < contacts.size()) {
                            contacts_filter = (ArrayList<ContactModel>) results.values;
                            notifyDataSetChanged();
                        } else {
                            contacts_filter = (ArrayList<ContactModel>) results.values;
                            notifyDataSetChanged();
                        }

                        // Listeners on COPA_RESULT1 get COPA_MESSAGE1 = "no_contact_found" with
                        // the query text in COPA_MESSAGE2, or "contact_found" with an empty
                        // COPA_MESSAGE2.
                        if (results.count == 0) {
                            Log.e(TAG, "no_contact");
                            Intent intent = new Intent(COPA_RESULT1);
                            intent.putExtra(COPA_MESSAGE1, "no_contact_found");
                            intent.putExtra(COPA_MESSAGE2, constraint.toString());
                            broadcaster.sendBroadcast(intent);
                        } else {
                            Log.e(TAG, "contact_found");
                            Intent intent = new Intent(COPA_RESULT1);
                            intent.putExtra(COPA_MESSAGE1, "contact_found");
                            intent.putExtra(COPA_MESSAGE2, "");
                            broadcaster.sendBroadcast(intent);

                        }
                    } else {
                        Log.e(TAG, "cc_publishResults_null");
                    }

                }
            };

        return mFilter;
    }

    private LocalBroadcastManager broadcaster;

    /**
     * Action and extra keys of the local broadcast sent after each filter pass.
     */
    static final public String COPA_RESULT1 = "REQUEST_PROCESSED1";
    static final public String COPA_MESSAGE1 = "match1";
    static final public String COPA_MESSAGE2 = "value1";

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView con_name, con_number;

        public MyViewHolder(final View view) {
            super(view);
            con_name = (TextView) view.findViewById(R.id.txt_username);
            con_number = (TextView) view.findViewById(R.id.txt_number);


        }

    }


    /**
     * Keeps the country-code part plus three digits and the last digit, replacing the rest with X.
     * The kept prefix is ("+" + country code).length() + 3 characters: for "+15550001234" the code
     * is "1", so 2 + 3 = 5 characters "+1555" stay, 12 - 6 = 6 X follow, then "4", giving
     * "+1555XXXXXX4". Any exception, such as a number shorter than the prefix, yields "".
     */
    public String maskInput(String number) {
        try {
            String lastdigits = number.substring(number.length() - 1);
            // When the country code comes back as "", this is 1, so only four characters are kept:
            // "0123456789" becomes "0123XXXXX9".
            int c_code = ("+" + getcountrycode_libphonenumber(number)).length();
            String numberinput = number.substring(0, c_code + 3);
            int k = number.length() - ((c_code + 3) + 1);
            StringBuilder b = new StringBuilder(k);
            int start = 0;
            while (start < k) {
                b.append("X");
                b.toString();
                start++;
            }
            return numberinput + b + lastdigits;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Parses with no default region, so only numbers in international form with a leading "+"
     * yield a country code; others throw NumberParseException and give "". The code is mapped to
     * its region and back, returning that numeric code as a string.
     */
    private String getcountrycode_libphonenumber(String phone_no_en) {
        try {
            String phoneNumber = phone_no_en;
            String regionCode = null;
            if (phoneNumberUtil == null) {
                phoneNumberUtil = PhoneNumberUtil.getInstance();
            }
            Phonenumber.PhoneNumber numberProto = null;
            try {
                numberProto = phoneNumberUtil.parse(phoneNumber, regionCode);
                int countryCode = numberProto.getCountryCode();
                regionCode = phoneNumberUtil.getRegionCodeForCountryCode(countryCode);
                int copuntrycode = phoneNumberUtil.getCountryCodeForRegion(regionCode);
                return String.valueOf(copuntrycode);
            } catch (NumberParseException s) {
                return "";
            }
        } catch (Exception e) {
            return phone_no_en;
        }


    }


}
