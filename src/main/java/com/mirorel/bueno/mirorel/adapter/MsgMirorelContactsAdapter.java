/*
 * Displays a searchable contact list for composing messages. Selected contacts get a check icon,
 * and the others get an initials badge or an app icon, with phone numbers optionally masked.
 * setData must run before rows are shown: it points both the full list usersList and the displayed
 * list filterdata at the same data and stores the selection list. getFilter narrows filterdata
 * from usersList by name or number. Binding and the getName, getNumber and get_ctype lookups all
 * index filterdata, so positions refer to the filtered rows. Masking is decided once at
 * construction from shared preferences, and libphonenumber decides how many leading characters
 * stay visible.
 */
package com.mirorel.bueno.mirorel.adapter;

import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.mirorel.bueno.mirorel.R;
import com.mirorel.bueno.mirorel.Utils.RoundedImageView;
import com.mirorel.bueno.mirorel.model.Contact_v2;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.List;

public class MsgMirorelContactsAdapter extends RecyclerView.Adapter<MsgMirorelContactsAdapter.MyViewHolder> implements Filterable {

    /**
     * usersList is the full set the filter searches, filterdata holds the rows on screen, and
     * selectedusersList decides which rows get the check icon.
     */
    public ArrayList<Contact_v2> usersList, filterdata,selectedusersList;
    public static String TAG = "msgcallhippocontactadp";

    int color, primary;
    private Context context;


    /**
     * Static, so every instance shares the handle most recently set by a constructor.
     */
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;
    private final String MY_PREFERANCES = com.mirorel.bueno.mirorel.SplashActivity.MY_PREFERANCES;

    /**
     * Created lazily on the first country-code lookup and shared by all instances.
     */
    public static PhoneNumberUtil phoneNumberUtil;
    /**
     * Masking is on only when this equals "true" ignoring case. The constructor overwrites it with
     * the stored value, or with an empty string when none is stored.
     */
    String masking="false";
    private Filter mFilter;



    /**
     * Both lists alias mydata, so until a filter publishes, every contact is shown.
     * notifyDataSetChanged redraws all rows.
     */
    public void setData(ArrayList<Contact_v2> mydata, ArrayList<Contact_v2> selecteduser) {
        usersList = mydata;
        filterdata = mydata;
        selectedusersList = selecteduser;
        notifyDataSetChanged();
    }

    /**
     * Colors and the masking flag are read once here, so a later change to the stored flag is not
     * seen by this adapter.
     */
    public MsgMirorelContactsAdapter(Context context) {
        this.context = context;
        color = this.context.getResources().getColor(R.color.brown_accent_500);
        primary = this.context.getResources().getColor(R.color.colorPrimary);
        sharedPreferences = this.context.getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        masking = sharedPreferences.getString("masking","");
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textName, textPhoneNumber,contact_listname;
        public ImageView phoneImage;
        public RoundedImageView imgUserCountry;
        public LinearLayout userLinearlayout;
        public RelativeLayout contactUser; 
      

        public MyViewHolder(View view) {
            super(view);
            textName = (TextView)  view.findViewById(R.id.textviewName);
            textPhoneNumber = (TextView) view.findViewById(R.id.textviewNumber);
            contact_listname = (TextView) view.findViewById(R.id.contact_listname);
            contactUser=(RelativeLayout)view.findViewById(R.id.contactUser);
            phoneImage = (ImageView) itemView.findViewById(R.id.phone_image);
        }
    }

    @Override
    public MsgMirorelContactsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_msg_contact_v2, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Contact_v2 data = filterdata.get(position);
        holder.textName.setText(data.getName());
        // The phone text may hold several numbers in list form. Brackets become spaces and only
        // the first comma-separated part is kept, so "[+1 415, +44 20]" gives " +1 415" with a
        // leading space.
        String Phonenum = String.valueOf(data.getPhonenumber()).replace("[", " ").replace("]", " ");
        String[] arousername = Phonenum.split(",");
        String arousernametostring = arousername[0];
        Log.e(TAG,"aaaaaaaaaaaaaaaaaaaa "+arousernametostring);

        // Every case, including the default, hides the section header, so it is hidden on all
        // rows.
        switch (position) {
            case  0:
                holder.contact_listname.setVisibility(View.GONE);
                break;
            case 50:
                holder.contact_listname.setVisibility(View.GONE);
                break;
            case 150:
                holder.contact_listname.setVisibility(View.GONE);
                break;
            default:
                holder.contact_listname.setVisibility(View.GONE);
                break;
        }


        // Badge text is the first character of the name, or its first two characters when the
        // trimmed name has at least two, so "Ann" gives "An". A null or empty name throws and
        // falls back to "Z".
        String text = "Z";
        try {
            text = String.valueOf(data.getName().charAt(0));
            if (data.getName().trim().length() < 2) {

            } else {
                text = "" + data.getName().charAt(0) + data.getName().charAt(1);
                text = String.valueOf(text);
            }
        } catch (Exception e) {
            text = "Z";
        }
        try{
            // Selected contacts get the check icon and skip the rest of this branch. Membership
            // uses ArrayList.contains, so it depends on Contact_v2's equals.
            if(selectedusersList.contains(data)){
                holder.phoneImage.setBackgroundResource(R.drawable.circle_outline_contactimage);
                holder.phoneImage.setImageResource(R.drawable.ic_done_small_select);
            }else{

                TextDrawable drawable;

                // The styled badge loads a font from assets. If building it throws, a plain bold
                // badge on the brown accent color is used instead.
                try {
                    TextDrawable drawth = TextDrawable.builder()
                            .beginConfig()
                            .bold()
                            .textColor(Color.WHITE)
                            .toUpperCase()
                            .endConfig()
                            .buildRound(text, Color.parseColor("#c7c8ca"));


                    drawable = TextDrawable.builder()
                            .beginConfig()
                            .withBorder(5)
                            .bold()
                            .useFont(Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/proximanovasoft_regular.ttf"))
                            .textColor(Color.rgb(152,152,152))
                            .fontSize(40)
                            .toUpperCase()
                            .endConfig()
                            .buildRound(text, Color.parseColor("#f4f4f4"));
                } catch (Exception e) {
                    drawable = TextDrawable.builder()
                            .beginConfig()
                            .bold()
                            .toUpperCase()
                            .endConfig()
                            .buildRound(text, color);
                }


                // An empty contact id marks a device contact and a non-empty one an app contact,
                // matching get_ctype. A null id gets the initials badge, and no number text is set
                // for it.
                if (filterdata.get(position).getContactId() != null) {
                    if (filterdata.get(position).getContactId().equalsIgnoreCase("")) {
                        Log.e(TAG,"phone_contact");
                        // Only numbers longer than six characters are masked. Whitespace, Unicode
                        // punctuation and em dashes are stripped first, so maskInput counts only
                        // the remaining characters.
                        if (masking.equalsIgnoreCase("true")) {
                            if (arousernametostring.length() > 6) {
                                String hidename = arousernametostring.trim();
                                hidename = hidename.replaceAll("\\s+", ""); //remove space
                                hidename = hidename.replaceAll("\\p{P}", "");//removes punctuation
                                hidename = hidename.replace("\u2014", "");
                                hidename = maskInput(hidename);
                                holder.textPhoneNumber.setText(hidename);
                            } else {
                                holder.textPhoneNumber.setText(arousernametostring);
                            }
                        } else {
                            holder.textPhoneNumber.setText(arousernametostring);
                        }

                        holder.phoneImage.setBackgroundResource(R.drawable.circle_outline_contactimnullage);
                        holder.phoneImage.setImageDrawable(drawable);
                    } else {
                        Log.e(TAG,"ch_contact");
                        if (masking.equalsIgnoreCase("true")) {
                            if (arousernametostring.length() > 6) {
                                String hidename = arousernametostring.trim();
                                hidename = hidename.replaceAll("\\s+", ""); //remove space
                                hidename = hidename.replaceAll("\\p{P}", "");//removes punctuation
                                hidename = hidename.replace("\u2014", "");
                                hidename = maskInput(hidename);
                                holder.textPhoneNumber.setText(hidename);
                            } else {
                                holder.textPhoneNumber.setText(arousernametostring);
                            }
                        } else {
                            holder.textPhoneNumber.setText(arousernametostring);
                        }
                        // The background is cleared so the app icon is drawn without the outline
                        // that device contacts get.
                        holder.phoneImage.setBackgroundResource(0);
                        holder.phoneImage.setImageResource(R.drawable.ic_hippo_bg_v33);
                    }
                } else {
                    holder.phoneImage.setBackgroundResource(R.drawable.circle_outline_contactimnullage);
                    holder.phoneImage.setImageDrawable(drawable);
                }
            }
        }catch (Exception e){

        }


    }

    @Override
    public int getItemCount() {
        // Returns 0 while filterdata is still null, that is, before setData has run.
        try {
            return filterdata.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public Filter getFilter() {
        // The filter is built once and reused. Per android.widget.Filter, performFiltering runs on
        // a worker thread and publishResults on the main thread.
        if (mFilter == null) {
            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    // A contact matches when the query is a case-insensitive substring of its
                    // name, or else of its phone text, so "an" matches "Dana". The else keeps a
                    // contact from being added twice. A null or empty query restores the whole
                    // usersList.
                    if (constraint != null && constraint.length() != 0) {
                        ArrayList<Contact_v2> tempList = new ArrayList<Contact_v2>();
                        // search content in friend list
                        for (Contact_v2 user : usersList) {
                            if (user.getName().toUpperCase().contains(constraint.toString().toUpperCase())) {
                                tempList.add(user);
                            }
                            else if (user.getPhonenumber().toUpperCase().contains(constraint.toString().toUpperCase())) {
                                tempList.add(user);
                            }
                        }
                        results.values = tempList;
                        results.count = tempList.size();
                    } else {
                        results.values = usersList;
                        results.count = usersList.size();
                    }
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint,
                                              FilterResults results) {
                    try {
                        Log.e("ComposeMessageActivity", "publishResults: " + results.count);
                        // Both branches do the same thing: filterdata takes the result list and
                        // every row is redrawn, while usersList stays unchanged.
                        if (results.count < usersList.size()) {
                            filterdata = (ArrayList<Contact_v2>) results.values;
                            notifyDataSetChanged();
                        } else {
                            filterdata = (ArrayList<Contact_v2>) results.values;
                            notifyDataSetChanged();
                        }
                    } catch (Exception e) {

                    }
                }
            };
        }
        return mFilter;
    }

    /**
     * Lookups read filterdata so they match the rows on screen. Any failure, such as an
     * out-of-range position, yields an empty string.
     */
    public String getName(int mPosition) {
        String name = "";
        try {
            name = filterdata.get(mPosition).getName();
        } catch (Exception e) {
            name = "";
        }
        return name;
    }

    public String getNumber(int mPosition) {
        String number = "";
        try {
            number = filterdata.get(mPosition).getPhonenumber();
        } catch (Exception e) {
            number = "";
        }
        return number;
    }

    /**
     * Unlike getName and getNumber, this has no guard, so a bad position throws. A null id counts
     * as "ch", the same as a non-empty one.
     */
    public String get_ctype(int mPosition) {
        String type = "";

        if (filterdata.get(mPosition).getContactId() != null) {
            if (filterdata.get(mPosition).getContactId().equalsIgnoreCase("")) {
                type = "device";
            } else {
                type = "ch";
            }
        } else {
            type = "ch";
        }
        return type;
    }

    // Keeps the "+country code" prefix length plus three digits and the last digit, masks the rest with X.
    public String maskInput(String temp) {
        try {
            // For "+14155552671" (12 characters) the prefix is "+1", so cc = 5 and firstPart is
            // "+1415". That leaves i = 12 − 6 = 6 X's plus the last "1", giving "+1415XXXXXX1",
            // the same length as the input. If parsing fails the prefix is just "+", so four
            // characters are kept. Any exception, such as input shorter than the kept part,
            // returns an empty string.
            String lastChar = temp.substring(temp.length() - 1);
            String countryCodePrefix = "+" + getcountrycode_libphonenumber(temp);
            int cc = countryCodePrefix.length() + 3;
            String firstPart = temp.substring(0, cc);
            int i = temp.length() - (cc + 1);
            StringBuilder mask = new StringBuilder(i);
            for (int k = 0; k < i; k++) {
                mask.append("X");
                mask.toString();
            }

            String maskString = firstPart + mask + lastChar;
            return maskString;

        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Parsing with a null region succeeds only for numbers in international form with a leading
     * plus. The calling code is mapped to its main region and back, then returned as digits, such
     * as "1" for "+14155552671". A parse failure returns an empty string, and any other exception
     * returns the input unchanged.
     */
    private String getcountrycode_libphonenumber(String phoneNumb) {
        String countryCode = null;
        String phoneNuber=phoneNumb;
        try {
            if (phoneNumberUtil == null)
                phoneNumberUtil = PhoneNumberUtil.getInstance();
            try {
                Phonenumber.PhoneNumber numberProto = phoneNumberUtil.parse(phoneNumb, null);
                int cntryCd = numberProto.getCountryCode();
                countryCode = phoneNumberUtil.getRegionCodeForCountryCode(cntryCd);

                int countryCode1 = phoneNumberUtil.getCountryCodeForRegion(countryCode);
                phoneNuber=String.valueOf(countryCode1);
            } catch (NumberParseException e) {
                phoneNuber = "";

            }

        } catch (Exception e) {
        }
        return phoneNuber;
    }

}
