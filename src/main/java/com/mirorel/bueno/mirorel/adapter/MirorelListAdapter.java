/*
 * Backs a scrollable contact list. setData stores the full list and the displayed list,
 * onBindViewHolder draws each row with a round lettered badge, and a tap on a row opens
 * Contact_details with the contact's fields as extras. getFilter narrows the displayed list by
 * name, and the scrollbar interfaces read names from that same displayed list. The constructor
 * fills static state that the two nested bottom sheets read: the activity context, the
 * CommManager, the connection checker, the preferences, the blocked home prefix and the user's own
 * numbers. An adapter must therefore be built before either sheet is shown. ContactUserFragment
 * offers call, message, edit and delete for one contact; its call path cleans and checks the
 * number, then opens UserNumberFragment, which picks one of the user's own numbers and places the
 * call through CommManager.
 */
package com.mirorel.bueno.mirorel.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.mirorel.bueno.mirorel.ComposeMessageActivity;
import com.mirorel.bueno.mirorel.Contact_details;
import com.mirorel.bueno.mirorel.DialerActivity;
import com.mirorel.bueno.mirorel.EditContactActivity;
import com.mirorel.bueno.mirorel.R;
import com.mirorel.bueno.mirorel.Utils.CommManager;
import com.mirorel.bueno.mirorel.Utils.InternetConnectionManager;
import com.mirorel.bueno.mirorel.Utils.RoundedImageView;
import com.mirorel.bueno.mirorel.Utils.TinyDB;
import com.mirorel.bueno.mirorel.fragment.Contacts_Fragment;
import com.mirorel.bueno.mirorel.helpers.EndPointListner;
import com.mirorel.bueno.mirorel.model.Contact;
import com.mirorel.bueno.mirorel.model.Delete_Contact_Response;
import com.mirorel.bueno.mirorel.model.UserNumber;
import com.mirorel.bueno.mirorel.model.WebService;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.plivo.endpoint.Incoming;
import com.plivo.endpoint.Outgoing;
import com.turingtechnologies.materialscrollbar.ICustomAdapter;
import com.turingtechnologies.materialscrollbar.INameableAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The constructor registers this adapter as the CommManager listener. Every endpoint callback
 * below is empty, so call and login events that reach it change nothing in the list.
 */
public class MirorelListAdapter extends RecyclerView.Adapter<MirorelListAdapter.MyViewHolder> implements INameableAdapter,ICustomAdapter,Filterable,EndPointListner {
    public static String TAG="MirorelAdapter";
    /**
     * Refreshed from preferences just before each outgoing call in UserNumberFragment. A call is
     * placed only while this value is above zero.
     */
    public static float available_credits = 1f;
    /**
     * Set by the constructor and read by the static nested fragments, which hold no reference to
     * an adapter instance.
     */
    public static CommManager mCommManager;
    public static String fromNumber;
    /**
     * Two-digit prefix that a dialled number may not start with. It is "91" when the network
     * country is "in"; otherwise it is "0", which no two-character prefix can equal, so nothing is
     * blocked.
     */
    public static String isIndia;
    /**
     * A plus sign followed by 10 to 13 digits. Because the plus is required, any number that
     * passes is 11 to 14 characters long.
     */
    public static String MobilePattern = "^[+][0-9]{10,13}$";
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;
    /**
     * The signed-in user's own numbers. They are loaded once in the constructor and shown as
     * caller choices in UserNumberFragment.
     */
    static ArrayList<UserNumber> userNumberslist;
    /**
     * Theme accent colour, used as the badge background in the default and fallback drawables.
     */
    int color;
    Activity activity;
    /**
     * The full, unfiltered list. Filtering always searches this list, never the displayed one.
     */
    private ArrayList<Contact> usersList;
    private Filter mFilter;
    /**
     * Rows currently shown. Row binding, the item count and both scrollbar labels all index into
     * this list, not into usersList.
     */
    private ArrayList<Contact> filterdata;
    /**
     * Holds the Activity passed to the constructor. The static dialogs build their AlertDialogs on
     * it, so it must be an Activity context.
     */
    private static Context context;
    private final String MY_PREFERANCES = com.mirorel.bueno.mirorel.SplashActivity.MY_PREFERANCES;
    /**
     * Sets no fields. setData must run before the list is measured or bound, because getItemCount
     * reads filterdata.
     */
    public MirorelListAdapter(){}
    public static InternetConnectionManager internetConnection;

    /**
     * Returns the full name of the displayed row at this position, used as the scrollbar's custom
     * label.
     */
    @Override
    public String getCustomStringForElement(int element) {
        return filterdata.get(element).getName();
    }

    /**
     * Returns the first character of the displayed row's name. An empty or null name throws inside
     * the try, and 'Z' is returned instead.
     */
    @Override
    public Character getCharacterForElement(int element) {
        Character c = null;
        try {
            c = filterdata.get(element).getName().charAt(0);
        }catch(Exception e){
            c = 'Z';
        }
        return c;
    }

    /**
     * Both fields point at the same list object, so until a filter runs the displayed rows are
     * exactly the full list. notifyDataSetChanged then redraws every row.
     */
    public void setData(ArrayList<Contact> data) {
        this.usersList = data;
        this.filterdata = data;
        notifyDataSetChanged();
    }
    /**
     * Order matters here. The context is stored first because the country lookup reads the static
     * context, and mCommManager must exist before getUserNumberlist is called. Each new
     * construction overwrites all the static fields for every reader.
     */
    public MirorelListAdapter(Activity context){
        this.context = context;
        this.activity = context;
        this.color = context.getResources().getColor(R.color.brown_accent_500);
        mCommManager = CommManager.getInstance(context,this);
        internetConnection = new InternetConnectionManager(context);
        sharedPreferences = context.getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        // Reads the network country ISO code from the telephony service. For example, "in" yields
        // "91" and "us" yields "0".
        isIndia = getNotAllowCountryCode(((TelephonyManager) MirorelListAdapter.context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso());
        userNumberslist = mCommManager.getUserNumberlist();
    }

    /**
     * Removes by index from the full list, then redraws. The index refers to usersList, so it
     * matches the displayed row only while no filter has replaced filterdata.
     */
    public void remove_contact(int position) {

        usersList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * No incoming, outgoing or login event handled here has any effect on the adapter.
     */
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

    public void onLogin() { }

    @Override
    public void onLoginFailed() {

    }

    @Override
    public void onLogout() {}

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
    public void onOutgoingCallInvalid(Outgoing outgoing) {

    }

    @Override
    public void onOutgoingCallRejected(Outgoing outgoing) {

    }

    /**
     * Holds the row views inflated from single_contact_v23. Binding uses textName,
     * textPhoneNumber, contactUser and phoneImage.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textName;
        public TextView textPhoneNumber;
        public LinearLayout userLinearlayout;
        public RelativeLayout contactUser;
        public RoundedImageView imgUserCountry;
        public ImageView phoneImage;
        public MyViewHolder(View view) {
            super(view);

            textName = (TextView) view.findViewById(R.id.textviewName);
            textPhoneNumber = (TextView) view.findViewById(R.id.textviewNumber);
            contactUser = (RelativeLayout)view.findViewById(R.id.contactUser);
            phoneImage = itemView.findViewById(R.id.phone_image);
        }
    }

    /**
     * Empties the current full and displayed lists in place, then hands the new list to setData,
     * which points both fields at it and redraws.
     */
    public void updateData(ArrayList<Contact> usersList) {
        this.usersList.clear();
        this.filterdata.clear();
        this.setData(usersList);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_contact_v23, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final @SuppressLint("RecyclerView") int position) {
        // position indexes the displayed list, which may be filtered.
        final Contact item = filterdata.get(position);
        holder.textName.setText(item.getName());

        // Badge text is the first two characters when the trimmed name has at least two, otherwise
        // the first character. For example, "anna" gives "an", which the drawable upper-cases to
        // "AN"; "J" gives "J"; a null or empty name falls through to "Z".
        String letter = null;
        try {
                letter = String.valueOf(item.getName().charAt(0));
                if(item.getName().trim().length() >= 2){
                    letter = String.valueOf("" + item.getName().charAt(0) + item.getName().charAt(1));
                }
        } catch(Exception e) {
            letter = "Z";
        }
        // Default badge, built before the try and replaced inside it.
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .bold()
                .textColor(Color.BLACK)
                .toUpperCase()
                .endConfig()
                .buildRound(letter, color);

        // Of the two drawables built in this try, only the second is shown: a bordered light
        // circle with grey text in the asset font. If loading the font or parsing a colour throws,
        // the catch rebuilds the black-on-accent badge.
        try {
            drawable = TextDrawable.builder()
                    .beginConfig()
                    .bold()
                    .textColor(Color.WHITE)
                    .toUpperCase()
                    .endConfig()
                    .buildRound(letter, Color.parseColor("#c7c8ca"));
            // Create a TextDrawable with a hollow circle shape
            drawable = TextDrawable.builder()
                    .beginConfig()
                    .withBorder(5) /* thickness in px */
                    .bold()
                    .useFont(Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/proximanovasoft_regular.ttf"))
                    .textColor(Color.rgb(152,152,152))
                    .fontSize(40)
                    .toUpperCase()
                    .endConfig()
                    .buildRound(letter, Color.parseColor("#f4f4f4"));

        } catch (Exception e) {
            drawable = TextDrawable.builder()
                    .beginConfig()
                    .bold()
                    .textColor(Color.BLACK)
                    .toUpperCase()
                    .endConfig()
                    .buildRound(letter, color);
        }

        holder.phoneImage.setImageDrawable(drawable);
        holder.textPhoneNumber.setText(item.getPhonenumber());
        // The listener captures item and position from this bind. position travels to
        // Contact_details as a string extra.
        holder.contactUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is disabled while the intent is built and sent, then re-enabled at the
                // end of the same call.
                view.setEnabled(false);
                Intent contact_intent = new Intent(context,Contact_details.class);
                contact_intent.putExtra("contact_id",item.getContactId());
                contact_intent.putExtra("user_id",item.getUserid());
                contact_intent.putExtra("contact_name",item.getName());
                contact_intent.putExtra("contact_number",item.getPhonenumber());
                contact_intent.putExtra("contact_company",item.getCompany());
                contact_intent.putExtra("contact_email",item.getEmail());
                contact_intent.putExtra("contact_thread_position",String.valueOf(position));
                // Fixed type value sent with every contact opened from this list.
                contact_intent.putExtra("contact_type","device_mirorel");
                context.startActivity(contact_intent);
                try {
                    // Plays the slide-in animation for the new screen. A failure here is ignored
                    // so the click still completes.
                    activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.nothing);
                }catch (Exception e){}
                Log.e(TAG, "onclick_item ");
                Log.e(TAG,"c_name"+item.getName());
                Log.e(TAG,"c_name"+item.getPhonenumber());
                view.setEnabled(true);
            }
        });



    }

    @Override
    public int getItemCount() {
        // Counts the displayed rows, so an active filter changes how many rows the list draws.
        return filterdata.size();
    }

    @Override
    public Filter getFilter() {
        // The filter is created once and reused, so every caller shares one Filter instance.
        if (mFilter == null) {
            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    ArrayList<Contact> filtered = new ArrayList<Contact>();
                    if (constraint == null || constraint.length() == 0) {
                        // No filter implemented we return all the list
                        results.values = usersList;
                        results.count = usersList.size();
                    } else {
                        for (Contact nlist : usersList) {
                            if (nlist.getName().toUpperCase().contains(constraint.toString().toUpperCase())) {
                                filtered.add(nlist);
                            }
                        }
                        results.values = filtered;
                        results.count = filtered.size();
                    }
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {


                    Log.e("ContactAdapter","publishResults: "+results.count);

                    if (results.count < usersList.size()) {
                        filterdata = (ArrayList<Contact>) results.values;
                        notifyDataSetChanged();
                    } else {
                        filterdata = (ArrayList<Contact>) results.values;
                        notifyDataSetChanged();
                    }
                }
            };
        }
        return mFilter;
    }
    /**
     * Logs the CommManager endpoint in again using the stored username, password and token. Any
     * missing key is sent as an empty string. The call button uses this when the login status is
     * null or "failed".
     */
    public static void startplivoLoginAgain(){
        mCommManager.loginEndpoint_v2(sharedPreferences.getString("username",""),sharedPreferences.getString("password",""),sharedPreferences.getString("token",""));
    }
    /**
     * Maps the network ISO code to the prefix that calls are blocked for. The comparison is exact
     * and case-sensitive.
     */
    public String getNotAllowCountryCode(String networkCountryIso) {
        if(networkCountryIso.equals("in")){
            return "91";
        }else{
            return "0";
        }
    }

    /**
     * Shows the caution layout with the calling notice. It is static and built on the static
     * context, so ContactUserFragment can use it, but only after an adapter has been constructed.
     */
    public static void IndiaCallingErrorDialog(){
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.caution_dialog,null);
        TextView ctextTitleError = (TextView) dialogView.findViewById(R.id.ctextTitleError);
        TextView ctextError = (TextView) dialogView.findViewById(R.id.ctextError);
        Button cbtnError = (Button) dialogView.findViewById(R.id.cbtnErrorOk);

        alertDialog.setView(dialogView);
        ctextTitleError.setText("CAUTION !");
        ctextError.setText("As per the governments rules, you are not allowed to call Indian mobile and landline sitting in India from a VOIP service like MiroRel. However, there is no restrictions on calling to other countries.");

        cbtnError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }


    /**
     * Bottom sheet of actions for one contact. It reads the contact from its arguments and relies
     * on the adapter's static CommManager, connection checker, preferences and context.
     */
    public static class ContactUserFragment extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
        TextView contactName;
        TextView contactNumber;
        LinearLayout usercall;
        LinearLayout usermessage;
        LinearLayout useredit;
        LinearLayout userdelete;
        private String contactid;
        private String userid;
        private String username;
        private String phonenumber;
        /**
         * Restricted country prefixes, reloaded from TinyDB each time the call action is tapped.
         */
        public  ArrayList<String> outcallcountries=null;
        private String position;
        private String company;
        private String email;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // With no arguments the contact fields stay null, so the sheet shows an empty name and
            // number.
            final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
            final View view = View.inflate(getContext(), R.layout.single_user_contact, null);

            Bundle bundle = getArguments();
            if (bundle != null) {
                contactid = bundle.getString("usercontacid");
                userid = bundle.getString("usernumberid");
                username = bundle.getString("username_name");
                phonenumber = bundle.getString("user_phonenumber");
                company = bundle.getString("user_company");
                email = bundle.getString("user_email");
                position = bundle.getString("mirorel_contact_position");
            }
            usercall = (LinearLayout) view.findViewById(R.id.usercall);
            usermessage = (LinearLayout) view.findViewById(R.id.usermessage);
            useredit = (LinearLayout) view.findViewById(R.id.useredit);
            userdelete = (LinearLayout) view.findViewById(R.id.userdel);
            contactName = (TextView)view.findViewById(R.id.contactName);
            contactNumber = (TextView)view.findViewById(R.id.contactNumber);
            contactName.setText(username);
            contactNumber.setText(phonenumber);


            /**
             * This is Edit Contact Only View
             */
            useredit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is disabled during the handoff to EditContactActivity, which
                    // receives the contact and its list position. The sheet closes after the
                    // activity starts.
                    v.setEnabled(false);
                    Intent intent = new Intent(getActivity(), EditContactActivity.class);
                    intent.putExtra("contactid", contactid);
                    intent.putExtra("phoneid", userid);
                    intent.putExtra("name", username);
                    intent.putExtra("phonenumber", phonenumber);
                    intent.putExtra("company", company);
                    intent.putExtra("email", email);
                    intent.putExtra("mirorel_contact_position", position);
                    getActivity().startActivity(intent);
                    dialog.dismiss();
                    v.setEnabled(true);
                }
            });
            /**
             * This is Call User Only View
             */
            usercall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both audio permission checks must pass. If either fails, the permission is
                    // requested instead and no call is attempted.
                    if (DialerActivity.isAudioPermissionAccept()) {
                        if (DialerActivity.isAudioPermissionGranted()) {
                            usercall.setEnabled(false);
                            // When offline, nothing happens beyond re-enabling the button further
                            // down.
                            if (internetConnection.isConnectingToInternet()) {
                                // A null or "failed" login status skips the call and starts a new
                                // login, so the user must tap again once that login finishes.
                                if (mCommManager.getLoginStatus() != null && mCommManager.getLoginStatus() != "failed") {
                                    // Strips whitespace, Unicode punctuation and the long dash.
                                    // The plus survives because it is a symbol, not punctuation.
                                    // For example, "+91 98765-43210" becomes "+919876543210".
                                    phonenumber = phonenumber.replaceAll("\\s+","").replaceAll("\\p{P}", "").replace("—", "");
                                    Log.e(MirorelListAdapter.TAG, "onClick: " + phonenumber );
                                    Log.e(TAG,"Connection Manager Status: "+mCommManager.getLoginStatus());
                                    // Length gate before the pattern. Any number that passes
                                    // MobilePattern also passes this check.
                                    if (phonenumber.length() >= 6 && phonenumber.length() <= 15) {
                                        if (phonenumber.matches(MobilePattern)) {
                                            String tonumber;
                                            // Drops the leading plus, so "+447700900123" becomes
                                            // "447700900123".
                                            if (phonenumber.substring(0, 1).equals("+")) {
                                                tonumber = phonenumber.substring(1);
                                                Log.e(TAG, "onCreate: Number" + tonumber);
                                            } else {
                                                tonumber = phonenumber;
                                                Log.e(TAG, "onCreate: Number" + tonumber);
                                            }
                                            // Compares the first two digits with isIndia. With
                                            // "91" and tonumber "919876543210", the caution dialog
                                            // shows and no call is made.
                                            if (tonumber.substring(0, 2).equals(isIndia)) {
                                                usercall.setEnabled(true);
                                                IndiaCallingErrorDialog();
                                            } else {
                                                /**
                                                 * Block the call if the number starts with a restricted outgoing country prefix
                                                 * */
                                                outcallcountries=new ArrayList<String>();
                                                // Each stored prefix is compared with the start of
                                                // the number, taken at the prefix's own length. For
                                                // example, prefix "44" against "447700900123" blocks
                                                // the call, while "1" does not.
                                                TinyDB tinydb= new TinyDB(getContext());
                                                outcallcountries = tinydb.getListString("tdb_outcallcountry");
                                                // Stays true unless some prefix matches. The loop
                                                // continues after a match, but one match is enough
                                                // to block.
                                                boolean isNotBlocked = true;
                                                String tab=null;
                                               if (outcallcountries != null) {
                                                    int sizechanges = outcallcountries.size();
                                                    Log.e(TAG, "onClick: " + sizechanges);
                                                    for (int i = 0; i < sizechanges; i++) {
                                                        tab = tonumber.substring(0, outcallcountries.get(i).length());
                                                        Log.e(TAG, "ToNumber Prefix: " + tab + " equals to " + outcallcountries.get(i));
                                                        if (tab.equals(outcallcountries.get(i))) {
                                                            isNotBlocked = false;
                                                        }
                                                    }
                                                    if (isNotBlocked == true) {
                                                       // Passes the digits-only number to
                                                       // UserNumberFragment, where the user picks which of
                                                       // their own numbers to call from.
                                                       final BottomSheetDialogFragment numberFragment = new UserNumberFragment();
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("user_callingnumber", tonumber);
                                                        numberFragment.setArguments(bundle);
                                                        numberFragment.show(getActivity().getSupportFragmentManager(), "BottomSheet");
                                                        Log.e(TAG, "onClick: It is not from India");
                                                        usercall.setEnabled(true);
                                                    } else {
                                                        OutcallCountryBlockErrorDialog();
                                                        usercall.setEnabled(true);
                                                    }
                                                    Log.e(TAG, "onClick: " + isNotBlocked);
                                                } else {
                                                    final BottomSheetDialogFragment numberFragment = new UserNumberFragment();
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("user_callingnumber", tonumber);
                                                    numberFragment.setArguments(bundle);
                                                    numberFragment.show(getActivity().getSupportFragmentManager(), "BottomSheet");
                                                    Log.e(TAG, "onClick: It is not from India");
                                                    usercall.setEnabled(true);
                                                }
                                            }

                                        }else {
                                            usercall.setEnabled(true);
                                            Toast.makeText(getContext(), "Please make sure. Your number is valid.", Toast.LENGTH_LONG).show();
                                        }
                                    }else {
                                        usercall.setEnabled(true);
                                        Toast.makeText(getContext(), "Please make sure. Your number is valid.", Toast.LENGTH_LONG).show();
                                    }
                                }else {
                                     startplivoLoginAgain();
                                    usercall.setEnabled(true);
                                }
                            }
                            // Re-enables the button on every path past the permission checks,
                            // including the offline one.
                            usercall.setEnabled(true);
                        } else {
                            DialerActivity.requestAudio();
                        }
                    } else {
                        DialerActivity.requestAudio();
                    }

                }
            });

            /**
             * This is SMS User Only View
             */
            usermessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setEnabled(false);
                    Intent composeMessage = new Intent(getContext(), ComposeMessageActivity.class);
                    // Stricter cleanup than the call path: besides whitespace and punctuation it
                    // strips "-.^:,", and no validity check follows. For example, "+1 (555)
                    // 010-9999" reaches ComposeMessageActivity as "+15550109999". The cleaned
                    // value also overwrites the field for later taps.
                    phonenumber = phonenumber.replaceAll("\\s+","").replaceAll("\\p{P}","").replaceAll("[-.^:,]","").replace("—","");
                    composeMessage.putExtra("thread_number", phonenumber);
                    composeMessage.putExtra("thread_name", username);
                    composeMessage.putExtra("mirorel_contact_position", position);
                    startActivity(composeMessage);
                    dialog.dismiss();
                    v.setEnabled(true);
                }
            });


            userdelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setEnabled(false);
                    try {
                        // setCancelable(false) means only Yes or No can close this confirmation.
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                        builder.setMessage("Are you sure you want to delete contact?")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int id) {

                                        try {
                                            // When offline, the delete is refused with a toast and
                                            // no request is sent.
                                            if (MirorelListAdapter.internetConnection.isConnectingToInternet()) {
                                                Log.e(TAG, "contact_id_del "+contactid );

                                                // The stored auth token is sent with the contact id.
                                                // A missing token is sent as an empty string.
                                                String authToken = sharedPreferences.getString("authToken", "");
                                                Call<Delete_Contact_Response> delete_contact_responseCall = WebService.users().deleteContact(authToken, contactid);
                                                // enqueue runs the request in the background, and
                                                // Retrofit delivers the callbacks on the main
                                                // thread.
                                                delete_contact_responseCall.enqueue(new Callback<Delete_Contact_Response>() {
                                                    @Override
                                                    public void onResponse(Call<Delete_Contact_Response> call, Response<Delete_Contact_Response> response) {

                                                        Log.e(TAG, "response_del_contact "+response.code() );
                                                        Log.e(TAG, "response_del_contact_position "+position );
                                                        // Only a body whose success flag is true counts as
                                                        // deleted. An error code, an empty body or a false
                                                        // flag just closes the sheet with no message.
                                                        if (response.body() != null && response.body().getSuccess() == true){
                                                            dialog.dismiss();
                                                            // the contact list takes the removal from these on its return (onResume)
                                                            sharedPreferences.edit().putString("del_contact", "true").putString("del_pos", position).commit();
                                                            Toast.makeText(getContext(),"Contact deleted.",Toast.LENGTH_SHORT).show();
                                                        }else {
                                                            dialog.dismiss();                                                        }
                                                        v.setEnabled(true);
                                                    }

                                                    @Override
                                                    public void onFailure(Call<Delete_Contact_Response> call, Throwable t) {
                                                        dialog.dismiss();
                                                        v.setEnabled(true);
                                                    }
                                                });
                                            } else {
                                                Toast.makeText(getContext(),"Sorry! Due to slow internet connection. You can't delete the contact.",Toast.LENGTH_SHORT).show();
                                                v.setEnabled(true);
                                            }
                                        }catch (Exception e){
                                            Log.e(TAG, "exception_api_deletebutton "+e.getMessage() );

                                        }
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        v.setEnabled(true);
                                        dialog.cancel();
                                    }
                                });
                        android.app.AlertDialog alert = builder.create();
                        alert.show();

                    } catch (Exception e) {
                        dialog.dismiss();
                        v.setEnabled(true);
                        Log.e(TAG, "Contact_delete_exception " + e.getMessage());
                    }
                }

            });
            dialog.setContentView(view);
            return dialog;

        }
        /**
         * Uses the same caution layout as IndiaCallingErrorDialog with a restricted-country
         * message, built on the adapter's static context.
         */
        public void OutcallCountryBlockErrorDialog(){
            final AlertDialog alertDialog = new AlertDialog.Builder(MirorelListAdapter.context).create();
            LayoutInflater inflater = (LayoutInflater)MirorelListAdapter.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.caution_dialog,null);
            TextView ctextTitleError = (TextView) dialogView.findViewById(R.id.ctextTitleError);
            TextView ctextError = (TextView) dialogView.findViewById(R.id.ctextError);
            Button cbtnError = (Button) dialogView.findViewById(R.id.cbtnErrorOk);

            alertDialog.setView(dialogView);
            ctextTitleError.setText("CAUTION !");
            ctextError.setText("Calls to this country are restricted. ");

            cbtnError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Bottom sheet that lists the user's own numbers. When one is picked, it places the call to
     * the number passed in its arguments.
     */
    public static class UserNumberFragment extends com.google.android.material.bottomsheet.BottomSheetDialogFragment implements ContactCall_fromNumberCLickListener {

        RecyclerView recyclerView;
        UserNumbersContactAdapter adapter;
        String tonumber;
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Reads tonumber from the "user_callingnumber" argument and shows userNumberslist in a
            // vertical list. The row adapter receives this dialog, and this fragment is its click
            // listener, so a pick comes back to itemClicked.
            final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
            final View view = View.inflate(getContext(), R.layout.usernumberlist, null);
            Bundle bundle = getArguments();
            if (bundle != null) {
                tonumber = bundle.getString("user_callingnumber");
            }
            recyclerView = (RecyclerView)view.findViewById(R.id.usernumberList);
            adapter = new UserNumbersContactAdapter(userNumberslist,getActivity(),dialog);
            adapter.setItemClickListener(this);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity().getApplicationContext(),LinearLayoutManager.VERTICAL,false);
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity().getApplicationContext(), DividerItemDecoration.HORIZONTAL_LIST));
            recyclerView.setHasFixedSize(false);
            recyclerView.setLayoutManager(llm);
            recyclerView.setAdapter(adapter);
            dialog.setContentView(view);
            return dialog;
        }

        /**
         * Saves the call's to, from and contact values to preferences first. It then places the
         * call only if credits are above zero and the picked number is not marked unverified. An
         * empty tonumber does nothing.
         */
        @Override
        public void itemClicked(String usernumbercontact,String fromNumber,String country_id,String is_number_verified) {

            if(tonumber.length() > 0) {
                editor = sharedPreferences.edit();
                editor.putString("tonumber", tonumber);
                editor.putString("fromnumber", fromNumber);
                editor.putString("usercontact", usernumbercontact);
                editor.commit();

                // Custom headers sent with the call: the from number without its first character,
                // the stored user id (empty if missing) and the device type.
                Map<String, String> extras = new HashMap<>();
                extras.put("X-PH-Fromnumber", fromNumber.substring(1));
                extras.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                extras.put("X-PH-Devicetype", "android");
                try {
                    Log.e(TAG,"number_verify "+is_number_verified);

                    try {
                        // getFloat throws if the key holds another type. Both that case and a
                        // missing key count as 1, so calling is allowed.
                        available_credits = sharedPreferences.getFloat("available_credits",1f);
                    }catch (Exception e){
                        available_credits=1f;
                    }

                    if(available_credits > 0) {
                        // Only the text "false", in any letter case, stops the call here. Any
                        // other value, such as "true", lets it through.
                        if (is_number_verified.equalsIgnoreCase("false")) {
                            try {
                                Toast.makeText(getContext(), "Number is not verified , Please contact support@voiceapp.example", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {

                            }
                        } else {
                            // Places the call to the digits-only tonumber with the header map.
                            mCommManager.makeOutgoingCall(tonumber, extras);
                        }
                    }else {
                        try {
                            Toast.makeText(getContext(), "Please add credits to your account", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {

                        }
                    }
                    Log.e("DialerActivity", "FromNumber: " + sharedPreferences.getString("fromnumber", "").substring(1));
                } catch (NullPointerException e) {
                    Log.e("DialerActivity", "Outgoing Call Error: " + e);
                    Toast.makeText(getContext(), "Temporarily Down for Maintenance. Do Login Again", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
