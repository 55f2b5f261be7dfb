/*
 * Lists dialer contacts with a round initials badge, name and number, and filters them from a
 * typed dial-pad string. The query is reduced to digits and matched as a substring of each
 * normalized number; it is also expanded through the phone keypad letter map into every letter
 * combination, any of which may appear in the contact's name. publishResults replaces the shown
 * list and, when the result is narrower than the full list, sends a local broadcast saying whether
 * anything matched. Number masking follows the stored "masking" preference read in the
 * constructor.
 */
package com.mirorel.bueno.mirorel.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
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

import com.amulyakhare.textdrawable.TextDrawable;
import com.mirorel.bueno.mirorel.R;
import com.mirorel.bueno.mirorel.model.Contact_dialer;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Dialer_contact_adp extends RecyclerView.Adapter<Dialer_contact_adp.MyViewHolder> implements Filterable {

    /**
     * Action and extra key of the broadcast sent when a filter result is narrower than the full
     * list.
     */
    public static final String COPA_RESULT1 = "REQUEST_PROCESSED";
    public static final String COPA_MESSAGE1 = "match";
    TextDrawable drawable;
    /**
     * Shared across binds; every bind sets it again before it is used.
     */
    String firstChar = "Z";
    /**
     * contacts is the full list the filter searches; filterdata is what the rows show and starts
     * as the same object.
     */
    private ArrayList<Contact_dialer> contacts;
    private ArrayList<Contact_dialer> filterdata;
    Context mcontext;

    int color;


    private ProgressDialog loading;
    private Filter mFilter;
    public static final String MATCH = "com.mirorel.bueno.mirorel.MATCH";
    private static final String TAG = "dialer_contacts_adpt";

    public static SharedPreferences sharedPreferences;
    private final String MY_PREFERANCES = com.mirorel.bueno.mirorel.SplashActivity.MY_PREFERANCES;
    public static SharedPreferences.Editor editor;
    public static PhoneNumberUtil phoneNumberUtil;
    String masking = "false";

    public Dialer_contact_adp(ArrayList<Contact_dialer> contacts, Context context) {
        this.contacts = contacts;
        this.filterdata = contacts;
        this.mcontext = context;
        sharedPreferences = mcontext.getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        broadcaster = LocalBroadcastManager.getInstance(mcontext);
        // Background of the plain badge used when the styled badge cannot be built.
        color = context.getResources().getColor(R.color.brown_accent_500);
        masking = sharedPreferences.getString("masking", "");

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_contact_dialer, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Contact_dialer user = filterdata.get(position);

        holder.con_name.setText(user.getC_name());

        String s_number11 = String.valueOf(user.getC_number());

        // Brackets become spaces rather than being removed, so the first entry of "[111, 222]" is
        // " 111" with a leading space; the length check below counts it, and masking strips it.
        String s_number = s_number11.replace("[", " ").replace("]", " ");
        String[] arrOfStr = s_number.split(",");
        String number = arrOfStr[0];

        try {
            // Badge text is the first character, or the first two when the trimmed name has at
            // least two characters; an empty or null name throws and falls back to "Z".
            firstChar = String.valueOf(user.getC_name().charAt(0));
            if (user.getC_name().trim().length() >= 2) {
                firstChar = "" + user.getC_name().charAt(0) + user.getC_name().charAt(1);
            }
        } catch (Exception e) {
            firstChar = "Z";
        }


        try {
            // The plain badge is built first so drawable holds something if the styled build below
            // fails, for example when the font asset cannot be loaded.
            drawable = TextDrawable.builder().beginConfig().bold()
                    .textColor(Color.BLACK).toUpperCase()
                    .endConfig()
                    .buildRound(firstChar, color);
            try {
                drawable = TextDrawable.builder()
                        .beginConfig()
                        .withBorder(5)
                        .bold()
                        .useFont(Typeface.createFromAsset(mcontext.getApplicationContext().getAssets(), "fonts/proximanovasoft_regular.ttf"))
                        .textColor(Color.rgb(152, 152, 152))// text color
                        .fontSize(60) /* size in px */
                        .toUpperCase()
                        .endConfig()
                        .buildRound(firstChar, Color.parseColor("#f4f4f4"));
            } catch (Exception e) {
                Log.e(TAG, "exception " + e.getMessage());
                drawable = TextDrawable.builder().beginConfig().bold()
                        .textColor(Color.BLACK).toUpperCase()
                        .endConfig()
                        .buildRound(firstChar, color);
            }


            holder.con_image.setImageDrawable(drawable);

        } catch (Exception e) {
            holder.con_image.setImageResource(R.drawable.ic_hippo_bg_v3);
        }

        try {
            // Contacts of type "ch" show the fixed image instead of initials; otherwise both
            // branches format the number the same way.
            if (user.getC_type().equalsIgnoreCase("ch")) {
                if (masking.equalsIgnoreCase("true")) {
                    // Only numbers longer than six characters are masked, after removing
                    // whitespace and punctuation such as hyphens and parentheses; "+" is not in
                    // the punctuation class and survives.
                    if (number.length() > 6) {

                        String s_phone_num = number.trim().replaceAll("\\s+", "").replaceAll("\\p{P}", "").replace("—", "");
                        holder.con_number.setText(maskInput(s_phone_num));
                    } else {
                        holder.con_number.setText(number);
                    }
                } else {
                    holder.con_number.setText(number);
                }
                holder.con_image.setImageResource(R.drawable.ic_hippo_bg_v3);
            } else {
                if (masking.equalsIgnoreCase("true")) {
                    if (number.length() > 6) {

                        String s_phone_num = number.trim().replaceAll("\\s+", "").replaceAll("\\p{P}", "").replace("—", "");
                        holder.con_number.setText(maskInput(s_phone_num));
                    } else {
                        holder.con_number.setText(number);
                    }
                } else {
                    holder.con_number.setText(number);
                }
                holder.con_image.setImageDrawable(drawable);
            }
        } catch (Exception e) {
            // Any failure above, such as a null type, leaves the row with the fixed image.
            try {
                holder.con_image.setImageResource(R.drawable.ic_hippo_bg_v3);
            } catch (Exception l) {
                holder.con_image.setImageResource(R.drawable.ic_hippo_bg_v3);

            }

        }


    }


    /**
     * Returns the number of the row at an adapter position in the shown list.
     */
    public String getItem(int post) {
        return filterdata.get(post).getC_number();
    }

    @Override
    public int getItemCount() {
        try {
            // A null shown list throws here and counts as zero rows.
            return filterdata.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    // Normalizes the query the same way numbers are: whitespace and punctuation
                    // go, then a leading "+" is dropped. An empty result makes charAt throw, so
                    // that check is skipped.
                    String s_con_number = constraint.toString().replaceAll("\\s+", "").replaceAll("\\p{P}", "").replace("—", "");

                    try {
                        char cs = s_con_number.charAt(0);

                        if (cs == '+') {
                            s_con_number = s_con_number.trim().substring(1);
                        }

                    } catch (Exception e) {
                    }

                    ArrayList<String> address = null;
                    try {
                        // A character with no keypad entry, such as "*", makes letterCombinations
                        // throw, so address stays null and only number matching runs.
                        address = letterCombinations(s_con_number);
                    } catch (Exception e) {

                    }

                    FilterResults results = new FilterResults();
                    //If there's nothing to filter on, return the original data for your list
                    if (contacts != null) {
                        // The empty-query test uses the raw constraint, so a query like "+" that
                        // normalizes to "" takes the other branch; since every string contains "",
                        // it matches every contact.
                        if (constraint == null || constraint.length() == 0) {
                            results.values = contacts;
                            results.count = contacts.size();
                        } else {
                            List<Contact_dialer> filterList = new ArrayList<>();
                            for (Contact_dialer data : contacts) {

                                try {
                                    // Each contact's number is normalized like the query before
                                    // the substring test; if that throws, the raw number is tested
                                    // against the raw query.
                                    if ((data.getC_number().replaceAll(" ", "").toString().replaceAll("\\s+", "").replaceAll("\\p{P}", "").replace("—", "")).contains(s_con_number)) {
                                        filterList.add(data);
                                    }
                                } catch (Exception e) {
                                    if ((data.getC_number().contains(constraint.toString()))) {
                                        filterList.add(data);
                                    }
                                }
                                // A contact is added at most once even when several letter
                                // combinations match its lowercased name; query "26" yields "am",
                                // "an", "ao", "bm" and so on, so "Anna" matches through "an".
                                if (address != null && address.size() > 0) {
                                    for (int i = 0; i < address.size(); i++) {
                                        if (!filterList.contains(data) && data.getC_name().toLowerCase().contains(address.get(i))) {
                                            filterList.add(data);
                                        }
                                    }
                                }


                            }

                            results.values = filterList;
                            results.count = filterList.size();
                        }
                    } else {
                        results.count = 0;
                    }
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    try {
                        if (contacts != null) {
                            // Broadcasts only when the result is smaller than the full list; an
                            // empty query or a result holding every contact just swaps the list
                            // and redraws.
                            if (results.count < contacts.size()) {
                                filterdata = (ArrayList<Contact_dialer>) results.values;
                                notifyDataSetChanged();

                                if (results.count == 0) {
                                    Intent intent = new Intent(COPA_RESULT1);
                                    // Extra COPA_MESSAGE1 carries "no_match" or "match".
                                    intent.putExtra(COPA_MESSAGE1, "no_match");
                                    broadcaster.sendBroadcast(intent);
                                } else {
                                    Intent intent = new Intent(COPA_RESULT1);
                                    intent.putExtra(COPA_MESSAGE1, "match");
                                    broadcaster.sendBroadcast(intent);

                                }

                            } else {
                                filterdata = (ArrayList<Contact_dialer>) results.values;
                                notifyDataSetChanged();
                            }
                        } else {
                            Log.e(TAG, "publishResults_null");
                        }
                    } catch (Exception e) {

                    }


                }
            };
        }
        return mFilter;
    }

    /**
     * Standard phone keypad letters per digit; 0 and 1 map to "" and are skipped when expanding.
     */
    final static HashMap<Character, String> map = new HashMap<Character, String>() {{
        put('1', "");
        put('2', "abc");
        put('3', "def");
        put('4', "ghi");
        put('5', "jkl");
        put('6', "mno");
        put('7', "pqrs");
        put('8', "tuv");
        put('9', "wxyz");
        put('0', "");
    }};

    private LocalBroadcastManager broadcaster;

    /**
     * Builds every string of one keypad letter per digit by extending each partial string with
     * each letter of the next digit. "23" gives ad, ae, af, bd ... cf, which is 9 strings, and the
     * count multiplies by 3 or 4 per digit, so seven 7s or 9s give 16384. Digits 0 and 1 add
     * nothing, an empty input returns [""], and a character missing from the map throws
     * NullPointerException.
     */
    public ArrayList<String> letterCombinations(String digits) {
        ArrayList<String> ans = new ArrayList<>();
        ArrayList<String> tmp = new ArrayList<>();
        ans.add("");
        for (int i = 0; i < digits.length(); i++) {
            String str = map.get(digits.charAt(i));
            if (str.length() == 0) continue;
            for (String temp : ans) {     //每次取出集合中的一个字符串 看成一个根节点
                for (int k = 0; k < str.length(); k++) {
                    //每次取出根节点后，把字符串的每个字符 加入到新集合形成新的字母组合
                    tmp.add(temp + str.charAt(k));
                }
            }
            ans = tmp;  //这里要注意 由于没结束 ans需要保存字母组合的结果集！！！
            tmp = new ArrayList<>();
        }
        return ans;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView con_name, con_number;
        public ImageView con_image;

        public MyViewHolder(final View view) {
            super(view);
            con_name = (TextView) view.findViewById(R.id.contact_name);
            con_number = (TextView) view.findViewById(R.id.contact_number);
            con_image = (ImageView) view.findViewById(R.id.img_user);

        }

    }

    /**
     * Keeps ("+" + country code).length() + 3 leading characters and the last one, with X in
     * between: "+15550001234" gives "+1555XXXXXX4", a number without "+" keeps only four
     * characters, and a number too short for the prefix gives "".
     */
    public String maskInput(String number) {
        try {
            String lastdigits = number.substring(number.length() - 1);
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
     * Returns the country code of an international-format number as a string, or "" when parsing
     * fails, for example when there is no leading "+", since no default region is given.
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
