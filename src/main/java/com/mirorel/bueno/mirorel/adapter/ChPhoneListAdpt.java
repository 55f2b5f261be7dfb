/*
 * Backs a RecyclerView list of contacts that can be searched, indexed by letter in the fast
 * scrollbar, and tapped to open a detail screen. The constructor points three fields (contacts,
 * filterdata, compareList) at the same list. The filter searches contacts and swaps in a new
 * filterdata, and binding, counting and the scrollbar letter all read filterdata. Each row shows
 * the name, an initials avatar or a fixed icon depending on whether the contact has a user id, and
 * its first stored number. That number is passed through maskInput when the saved masking
 * preference is "true". The adapter registers itself with CommManager as an endpoint listener but
 * ignores every call event.
 */
package com.mirorel.bueno.mirorel.adapter;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.mirorel.bueno.mirorel.Contact_details;
import com.mirorel.bueno.mirorel.R;
import com.mirorel.bueno.mirorel.Utils.CommManager;
import com.mirorel.bueno.mirorel.Utils.InternetConnectionManager;
import com.mirorel.bueno.mirorel.Utils.RoundedImageView;
import com.mirorel.bueno.mirorel.helpers.EndPointListner;
import com.mirorel.bueno.mirorel.model.Contact;
import com.mirorel.bueno.mirorel.model.SubcontactNumbersArray_v2;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.plivo.endpoint.Incoming;
import com.plivo.endpoint.Outgoing;
import com.turingtechnologies.materialscrollbar.INameableAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChPhoneListAdpt extends RecyclerView.Adapter<ChPhoneListAdpt.MyViewHolder> implements Filterable, INameableAdapter, EndPointListner {

    public static String TAG = "ChPhoneListAdpt";
    Activity activity;
    private Filter mFilter;
    /**
     * Source list searched by the filter; setData replaces it.
     */
    private ArrayList<Contact> contacts;
    /**
     * List actually displayed; binding, counting, scrollbar letters and getContacts read it, and
     * the filter or setData replace it.
     */
    private ArrayList<Contact> filterdata;
    /**
     * Starts as the same list object as contacts, so hide_contact's removal here also changes
     * contacts, and filterdata until that is replaced; setData does not update this reference.
     */
    private ArrayList<Contact> compareList;
    int color;
    /**
     * Static, so every instance shares the preferences object assigned by the most recent
     * constructor.
     */
    public static SharedPreferences sharedPreferences;
    private final String MY_PREFERANCES = com.mirorel.bueno.mirorel.SplashActivity.MY_PREFERANCES;
    /**
     * Created lazily on first use in getcountrycode_libphonenumber, then shared by all instances.
     */
    public static PhoneNumberUtil phoneNumberUtil;

    public ArrayList<String> Numbersarray = null;

    static ArrayList<SubcontactNumbersArray_v2> subcontactNumbersArray_v2;

    public String contact_id = "";

    public static InternetConnectionManager internetConnection;

    public static String isIndia;
    /**
     * A '+' followed by 10 to 13 digits, e.g. "+15550001234" matches while "15550001234" does not.
     */
    public static String MobilePattern = "^[+][0-9]{10,13}$";

    public static CommManager mCommManager;
    public ArrayList<Contact> myMirorelContact_single=null;

    public static SharedPreferences.Editor editor;
    public static String fromNumber;
    public static float available_credits=1;

    /**
     * Only a value equal to "true", ignoring case, turns masking on; the constructor overwrites
     * this default with the saved preference, or with an empty string when none is saved.
     */
    String masking="false";
    public ChPhoneListAdpt(Activity activity, ArrayList<Contact> contacts) {
        this.activity = activity;
        this.contacts = contacts;
        this.filterdata = contacts;
        this.compareList = contacts;

        sharedPreferences = activity.getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        Numbersarray=new ArrayList<String>();

        // Passes this adapter as the endpoint listener; the call callbacks at the end of the class
        // all have empty bodies.
        mCommManager = CommManager.getInstance(activity, this);
        myMirorelContact_single = mCommManager.getMyMirorelContact_single();
        color = activity.getResources().getColor(R.color.black);

        masking=sharedPreferences.getString("masking","");

    }

    /**
     * Points both contacts and filterdata at the new list, which drops any active filter result,
     * and redraws every row; compareList keeps the old list.
     */
    public void setData(ArrayList<Contact> contacts) {
        this.contacts = contacts;
        this.filterdata = contacts;
        notifyDataSetChanged();
    }

    /**
     * Supplies the scrollbar's index letter for a position in filterdata: the name's first
     * character as stored, not uppercased; an empty or null name, an out-of-range position or any
     * other exception falls back to 'Z'.
     */
    @Override
    public Character getCharacterForElement(int element) {
        Character c;
        try {
            c = filterdata.get(element).getName().charAt(0);

        } catch (Exception e) {
            c = 'Z';
        }
        return c;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_contact_v23, parent, false);
        MyViewHolder mvh = new MyViewHolder(view);
        return mvh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Positions refer to filterdata, the currently filtered list, not to contacts.
        final Contact contact = filterdata.get(position);

        holder.textName.setText(contact.getName());
        contact.getContactid();
        Log.e(TAG, "kkkkkk " + contact_id);
        String phoneNumbers = String.valueOf(contact.getPhonenumber());
        Log.e(TAG, "dddddddddd " + phoneNumbers);
        // Strips brackets and keeps the text before the first comma, e.g. "[111, 222]" becomes "
        // 111", whose leading space still counts toward the length checks below.
        String number_displayin_listing = phoneNumbers.replace("[", " ").replace("]", " ").split(",")[0];

        Log.e(TAG, "number_displayin_listing " + number_displayin_listing);
        String number;
        try {
            // Initials are one character, or the first two characters of the untrimmed name when
            // the trimmed name has at least two; e.g. "ann lee" gives "an", drawn as "AN". An
            // empty or null name throws and yields "Z".
            char ch = contact.getName().charAt(0);

            number = String.valueOf(ch);

            if (contact.getName().trim().length() >= 2) {
                char ch1 = contact.getName().charAt(0);
                char ch2 = contact.getName().charAt(1);
                number = String.valueOf(("" + ch1) + ch2);
            }


        } catch (Exception e) {

            number = "Z";
        }

        TextDrawable.builder()
                .beginConfig()
                .bold()
                .textColor(Color.BLACK)
                .toUpperCase()
                .endConfig()
                .buildRound(number, color);

        TextDrawable textDrawable;
        try {
            TextDrawable.builder()
                    .beginConfig()
                    .bold()
                    .textColor(Color.WHITE)
                    .toUpperCase()
                    .endConfig()
                    .buildRound(number, Color.parseColor("#" + "c7c8ca"));
            // This is the avatar actually used; if loading the font asset or parsing the colour
            // throws, the catch builds a plain bold one in the black resource colour instead.
            textDrawable = TextDrawable.builder()
                    .beginConfig()
                    .withBorder(5)
                    .bold()
                    .useFont(Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/proximanovasoft_regular.ttf"))
                    .textColor(Color.rgb(152, 152, 152))
                    .fontSize(40)
                    .toUpperCase()
                    .endConfig()
                    .buildRound(number, Color.parseColor("#" + "f4f4f4"));

        } catch (Exception e) {
            textDrawable = TextDrawable.builder()
                    .beginConfig()
                    .bold()
                    .textColor(Color.BLACK)
                    .toUpperCase()
                    .endConfig()
                    .buildRound(number, color);

        }

        Log.e(TAG, "contact " + contact.getUserid());

        /*device contacts get a letter avatar, mirorel contacts get the hippo icon*/
        try {
            // An empty user id marks a device contact, which gets the initials avatar; any other
            // id gets the fixed icon. A null user id throws into the catch, which sets the
            // initials avatar but leaves the number text as the holder had it.
            if (contact.getUserid().length() < 1) {
                Log.e(TAG, "device_contact");

                holder.phoneImage.setImageDrawable(textDrawable);


                if(masking.equalsIgnoreCase("true")){
                    // Numbers under six characters, counting the leading space left by the split,
                    // are shown unmasked.
                    if(number_displayin_listing.length()<6){
                        holder.textPhoneNumber.setText(number_displayin_listing);
                    }else {
                        //*---------*--------- for masking numbers---------*---------*-------------
                        String type_number = number_displayin_listing;
                        String selectedNumber = type_number.trim();
                        // Removes whitespace, then Unicode punctuation such as hyphens, dots and
                        // parentheses; '+' is a math symbol, not punctuation, so it survives for
                        // the country-code lookup.
                        selectedNumber = selectedNumber.replaceAll("\\s+", "");
                        selectedNumber = selectedNumber.replaceAll("\\p{P}", "");
                        selectedNumber = selectedNumber.replace("—", "");
                        selectedNumber=maskInput(selectedNumber);
                        //*---------*--------- for masking numbers---------*---------*-------------

                        holder.textPhoneNumber.setText(selectedNumber);
                    }
                }else {
                    holder.textPhoneNumber.setText(number_displayin_listing);
                }

            } else {
                Log.e(TAG, "ch_contact");

                holder.phoneImage.setImageResource(R.drawable.ic_hippo_bg_v33);
                // Same masking rules as for device contacts.
                if(masking.equalsIgnoreCase("true")){
                    if(number_displayin_listing.length()<6){
                        holder.textPhoneNumber.setText(number_displayin_listing);
                    }else {
                        //*---------*--------- for masking numbers---------*---------*-------------
                        String type_number = number_displayin_listing;
                        String selectedNumber = type_number.trim();
                        selectedNumber = selectedNumber.replaceAll("\\s+", "");
                        selectedNumber = selectedNumber.replaceAll("\\p{P}", "");
                        selectedNumber = selectedNumber.replace("—", "");
                        selectedNumber=maskInput(selectedNumber);
                        //*---------*--------- for masking numbers---------*---------*-------------

                        holder.textPhoneNumber.setText(selectedNumber);
                    }
                }else {
                    holder.textPhoneNumber.setText(number_displayin_listing);
                }

            }
        } catch (Exception e) {
            holder.phoneImage.setImageDrawable(textDrawable);
        }

        // Holds the id of whichever contact was bound most recently, not of any particular row.
        contact_id = contact.getContactid();



        /*click a single contact to open details*/

        holder.contactUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // Disabled only while the intent is built and started; it is re-enabled
                // synchronously below, without waiting for the new screen.
                view.setEnabled(false);

                Intent intent = new Intent(activity, Contact_details.class);

                intent.putExtra("contact_id", contact.getContactId());
                intent.putExtra("user_id", contact.getUserid());
                intent.putExtra("contact_name", contact.getName());
                intent.putExtra("contact_number", contact.getPhonenumber());
                intent.putExtra("contact_company", contact.getCompany());
                intent.putExtra("contact_email", contact.getEmail());

                // Sent as a string; it is the index in filterdata at bind time.
                intent.putExtra("contact_thread_position", String.valueOf(position));

                // The same empty-user-id test that chose the avatar decides the contact type sent
                // to the detail screen.
                if (contact.getUserid().length() < 1) {
                    intent.putExtra("contact_type", "device_contact");
                } else {
                    intent.putExtra("contact_type", "device_mirorel");
                }

                activity.startActivity(intent);
                try {
                    // Has to run right after startActivity to replace the default transition for
                    // that launch.
                    activity.overridePendingTransition(R.anim.anim_slide_in_left_fast, R.anim.nothing_fast);
                } catch (Exception e) {
                    // the transition is optional
                }
                Log.e(TAG, "onclick_item ");
                Log.e(TAG, "c_name" + contact.getName());
                Log.e(TAG, "c_name" + contact.getPhonenumber());
                Log.e(TAG, "c_id" + contact.getUserid());
                view.setEnabled(true);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null filterdata throws and is reported as zero rows.
        int size;
        try {
            size = filterdata.size();
        } catch (Exception e) {
            size = 0;
        }
        return size;
    }

    /*to remove contact */

    public void hide_contact(int pos){
        // Removes from compareList, which shares its object with contacts and, until a filter or
        // setData replaces it, with filterdata; an out-of-range position is caught and only
        // logged.
        try{
            compareList.remove(pos);
            notifyDataSetChanged();
        }catch (Exception e){
            Log.e(TAG, "exp "+e.getMessage());
        }
    }

    public void remove_contact(int pos) {
        // Unlike hide_contact, an out-of-range position throws here. When filterdata is still the
        // same object as contacts, e.g. with no filter or after an empty search, this also removes
        // from contacts.
        filterdata.remove(pos);
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {

        // Built once and reused for every later search.
        if (mFilter == null) {
            mFilter = new Filter() {
                // Runs on a background thread and matches the constraint anywhere in the name or
                // the phone text, ignoring case, e.g. "55" keeps any contact whose number contains
                // 55.
                protected FilterResults performFiltering(CharSequence constraint) {
                    Log.e(TAG, " constraint " + constraint);
                    FilterResults filterResults = new FilterResults();

                    if (contacts != null) {

                        if (constraint != null && constraint.length() != 0) {

                            List<Contact> filterList = new ArrayList<Contact>();

                            for (Contact contact : contacts) {
                                if (contact.getName().toUpperCase().contains(constraint.toString().toUpperCase()) ||
                                        contact.getPhonenumber().toUpperCase().contains(constraint.toString().toUpperCase())) {
                                    filterList.add(contact);
                                }
                            }
                            filterResults.values = filterList;
                            filterResults.count = filterList.size();
                        } else {

                            // An empty or null constraint restores the contacts list object
                            // itself, not a copy.
                            filterResults.values = contacts;
                            filterResults.count = contacts.size();
                        }

                    } else {
                        // values stays null here; publishResults leaves filterdata unchanged while
                        // contacts is null.
                        filterResults.count = 0;
                    }

                    return filterResults;
                }

                // Runs on the main thread, replaces filterdata with the result and redraws every
                // row.
                protected void publishResults(CharSequence constraint, FilterResults results) {


                    Log.e(TAG, "publishResults: " + results.count);


                    if (contacts != null) {


                        if (results.count < contacts.size()) {
                            filterdata = (ArrayList<Contact>) results.values;
                            notifyDataSetChanged();
                        } else {
                            filterdata = (ArrayList<Contact>) results.values;
                            notifyDataSetChanged();
                        }

                    } else {
                        Log.e(TAG, "publishResults_null");
                    }


                }
            };
        }

        return mFilter;
    }


    /**
     * Returns the displayed list object itself, so changes made by the caller affect the rows.
     */
    public ArrayList<Contact> getContacts() {
        return filterdata;
    }

    /**
     * Caches the name, number, row container and avatar views looked up in the inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textName, textPhoneNumber;
        public RoundedImageView imgUserCountry;
        public RelativeLayout contactUser;
        public LinearLayout userLinearlayout;
        public ImageView phoneImage;

        public MyViewHolder(View itemView) {
            super(itemView);

            textName = (TextView) itemView.findViewById(R.id.textviewName);
            textPhoneNumber = (TextView) itemView.findViewById(R.id.textviewNumber);
            contactUser = (RelativeLayout) itemView.findViewById(R.id.contactUser);
            phoneImage = (ImageView) itemView.findViewById(R.id.phone_image);

        }
    }
    /*change number format for masking*/

    public String maskInput(String message) {
        // Keeps the '+', the country code and three more characters, then replaces all but the
        // last character with X. For "+915550001234" the code is "91", giving 3+3=6 kept, a prefix
        // of "+91555", 13-7=6 Xs and the result "+91555XXXXXX4". Without a '+' the code is empty,
        // so 4 characters are kept and "5550001234" becomes "5550XXXXX4". Empty input, or input
        // shorter than the kept prefix, throws and returns "".
        try{
            // keep the last char
            String lastchar = message.substring(message.length()-1);
            String country_code=getcountrycode_libphonenumber(message);
            int maskedCharCount = 3+("+"+country_code).length();
            String maskedString = message.substring(0, maskedCharCount);

            // If the input is exactly maskedCharCount long, this count is -1 and the StringBuilder
            // capacity throws, which also returns "".
            int finalMaskedCharCount = message.length()-(maskedCharCount+1);
            StringBuilder builder = new StringBuilder(finalMaskedCharCount);
            for(int i=0;i<finalMaskedCharCount;i++){
                builder.append("X");
                builder.toString();
            }
            maskedString+=builder+lastchar;
            return maskedString;
        }catch (Exception e){
            return "";
        }
    }

    /*returns an empty code when it can't be parsed*/
    private String getcountrycode_libphonenumber(String number) {
        // Starts as the input, so an unexpected exception other than a parse failure returns the
        // whole number. That makes maskInput's prefix longer than its input, and its result empty.
        String countryCode_code=number;
        try {
            if (phoneNumberUtil == null) {
                phoneNumberUtil = PhoneNumberUtil.getInstance();
            }
            try {
                // With no default region, only numbers starting with '+' parse; any other input
                // throws NumberParseException.
                Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(number, null);

                int countryCode = phoneNumber.getCountryCode();
                // Maps the code to its main region and back, e.g. 91 to "IN" to 91, and returns
                // the calling code as text.
                String regionCode = phoneNumberUtil.getRegionCodeForCountryCode(countryCode);
                countryCode_code=String.valueOf(phoneNumberUtil.getCountryCodeForRegion(regionCode));
            } catch (NumberParseException e) {
                countryCode_code="";
            }
        } catch (Exception e) {
            // keep the input
        }
        return countryCode_code;
    }

    /**
     * Endpoint callbacks required by EndPointListner; each has an empty body, so this adapter
     * reacts to no login or call event.
     */
    @Override
    public void onLoginFailed() {

    }

    @Override
    public void onLogin() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onIncomingCall(Incoming incoming) {

    }

    @Override
    public void onIncomingCallHangup(Incoming incoming) {

    }

    @Override
    public void onIncomingCallRejected(Incoming incoming) {

    }

    @Override
    public void onIncomingDigitNotification(String s) {

    }

    @Override
    public void onOutgoingCall(Outgoing outgoing) {

    }

    @Override
    public void onOutgoingCallAnswered(Outgoing outgoing) {

    }

    @Override
    public void onOutgoingCallHangup(Outgoing outgoing) {

    }

    @Override
    public void onOutgoingCallRejected(Outgoing outgoing) {

    }

    @Override
    public void onOutgoingCallInvalid(Outgoing outgoing) {

    }
}
