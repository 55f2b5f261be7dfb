/*
 * Shows the device's phone contacts in a RecyclerView, with name search, initials avatars and
 * letter labels for a fast scrollbar, and hosts two bottom sheets for acting on one contact. The
 * constructor fills static fields that the nested static fragments and static dialog helpers read:
 * context, shared preferences, the call manager, the connection checker, the blocked home prefix
 * and the user's own numbers. An adapter must therefore be built before either sheet is shown. The
 * contact sheet cleans the number, then checks permission, connectivity, login, format and blocked
 * prefixes before opening the number-picker sheet. Picking one of the user's numbers saves the
 * call details and starts an outgoing call if credits and verification allow. Rows come from
 * filterdata, which setData and the filter replace.
 */
package com.mirorel.bueno.mirorel.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import com.mirorel.bueno.mirorel.R;
import com.mirorel.bueno.mirorel.Utils.CommManager;
import com.mirorel.bueno.mirorel.Utils.InternetConnectionManager;
import com.mirorel.bueno.mirorel.Utils.RoundedImageView;
import com.mirorel.bueno.mirorel.Utils.TinyDB;
import com.mirorel.bueno.mirorel.helpers.EndPointListner;
import com.mirorel.bueno.mirorel.model.PhoneContact;
import com.mirorel.bueno.mirorel.model.UserNumber;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.plivo.endpoint.Incoming;
import com.plivo.endpoint.Outgoing;
import com.turingtechnologies.materialscrollbar.ICustomAdapter;
import com.turingtechnologies.materialscrollbar.INameableAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every position-based method (binding, counting, scrollbar labels) reads filterdata. The filter
 * reads usersList, which stays the full sorted list.
 */
public class PhoneListAdapter extends RecyclerView.Adapter<PhoneListAdapter.MyViewHolder> implements INameableAdapter, ICustomAdapter, Filterable, EndPointListner {

    /**
     * Static so the nested static fragments and static dialog methods can reach it; each new
     * adapter overwrites it. The call sheet casts it to DialerActivity before showing the number
     * picker, so it must be that activity when calling.
     */
    private static Context context;
    /**
     * After setData both fields point at the same list; a non-empty search makes filterdata a new
     * sublist while usersList keeps the whole list.
     */
    private ArrayList<PhoneContact> usersList, filterdata;
    /**
     * Holds "91" when the network country is "in" and "0" otherwise. It is compared with a
     * two-digit prefix, so "0" never matches and no call is blocked by it.
     */
    public static String isIndia;
    /**
     * Created on the first getFilter call and reused afterwards.
     */
    private Filter mFilter;

    //    Userlist related field
    static ArrayList<UserNumber> userNumberslist;

    // Plivo Platform and status classes
    public static CommManager mCommManager;
    /**
     * Consulted only on the call path; when offline the call click does nothing beyond re-enabling
     * the button.
     */
    public static InternetConnectionManager internetConnection;

    // Sahred preferance related bvariable
    public final String MY_PREFERANCES = com.mirorel.bueno.mirorel.SplashActivity.MY_PREFERANCES;
    /**
     * Shared store for call details, login credentials, user id and credits; assigned in the
     * constructor.
     */
    public static SharedPreferences sharedPreferences;
    /**
     * Reassigned from sharedPreferences each time a number is picked in the number picker.
     */
    public static SharedPreferences.Editor editor;

    public static String TAG = "PhoneListAdapter";
    Activity activity;
    /**
     * Starts at 1 so a missing preference still lets a call go ahead.
     */
    public static float available_credits = 1f;
    public static String fromNumber;
    /**
     * The whole string must be a '+' followed by 10 to 13 digits, so accepted numbers are 11 to 14
     * characters long; "+919876543210" (13 characters) passes.
     */
    public static String MobilePattern = "^[+][0-9]{10,13}$";

    /**
     * Resource colour used as the avatar background when the styled avatar cannot be built.
     */
    int color;

    /**
     * Bottom sheet for a single contact offering call and message; the edit and delete rows are
     * hidden.
     */
    public static class PhoneContactUserFragment extends BottomSheetDialogFragment {
        LinearLayout usercall, useredit, usermessage, userdelete;
        TextView contactNumber, contactName;
        public ArrayList<String> outcallcountries = null;
        private long contactid;
        private String username, phonenumber;

        @SuppressLint("RestrictedApi")
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
            View contentView = View.inflate(getContext(), R.layout.single_user_contact, null);

            Bundle bundle = getArguments();

            if (bundle != null) {
                // The "usercontacid" argument must be a numeric string, or parsing throws
                // NumberFormatException.
                contactid = Long.parseLong(bundle.getString("usercontacid"));
                username = bundle.getString("username_name");
                phonenumber = bundle.getString("user_phonenumber");
            }

            usercall = (LinearLayout) contentView.findViewById(R.id.usercall);
            useredit = (LinearLayout) contentView.findViewById(R.id.useredit);
            usermessage = (LinearLayout) contentView.findViewById(R.id.usermessage);
            userdelete = (LinearLayout) contentView.findViewById(R.id.userdel);
            userdelete.setVisibility(View.GONE);
            contactName = (TextView) contentView.findViewById(R.id.contactName);
            contactNumber = (TextView) contentView.findViewById(R.id.contactNumber);

            contactName.setText(username);

            // A number of zero or one character is shown as "(No Number)" instead.
            if (phonenumber.length() <= 1) {
                contactNumber.setText("(No Number)");
            } else {
                contactNumber.setText(phonenumber);
            }

            useredit.setVisibility(View.GONE);

            dialog.setContentView(contentView);

            useredit.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("RestrictedApi")
                @Override
                public void onClick(View v) {
                    v.setEnabled(false);
                    v.setEnabled(true);
                }
            });

            // Runs the checks in order: audio permission, connectivity, login status, length,
            // pattern, home-country prefix, then stored blocked prefixes. Only when all pass is
            // the number picker opened.
            usercall.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("RestrictedApi")
                @Override
                public void onClick(View v) {
                    // Both permission checks must pass; otherwise audio permission is requested
                    // and no call is attempted.
                    if (DialerActivity.isAudioPermissionAccept()) {
                        if (DialerActivity.isAudioPermissionGranted()) {
                            // Disabled while the checks run so repeated taps do nothing; each
                            // branch re-enables it, and the call below re-enables it after every
                            // path.
                            usercall.setEnabled(false);

                            if (internetConnection.isConnectingToInternet()) {
                                // With no usable login status the endpoint logs in again from
                                // stored credentials, and the user has to tap call again.
                                if (mCommManager.getLoginStatus() != null && mCommManager.getLoginStatus() != "failed") {
                                    // Removes whitespace, every Unicode punctuation character
                                    // (hyphens, brackets, dots) and em dashes. '+' is a math
                                    // symbol, not punctuation, so it survives: "+91 (98765) 43210"
                                    // becomes "+919876543210".
                                    phonenumber = phonenumber.replaceAll("\\s+", "").replaceAll("\\p{P}", "").replace("—", "");

                                    Log.e(TAG, "onClick: " + phonenumber);
                                    Log.e(TAG, "Connection Manager Status: " + mCommManager.getLoginStatus());

                                    // Coarse length gate of 6 to 15 characters before the stricter
                                    // pattern below.
                                    if ((phonenumber.length() >= 6) && (phonenumber.length() <= 15)) {
                                        if (phonenumber.matches(MobilePattern)) {
                                            String ToNumber = "";

                                            // Drops the leading '+' so the prefix checks compare
                                            // digits only.
                                            if (phonenumber.substring(0, 1).equals("+")) {
                                                ToNumber = phonenumber.substring(1);
                                                Log.e(TAG, "onCreate: NUmber" + ToNumber);
                                            } else {
                                                ToNumber = phonenumber;
                                                Log.e(TAG, "onCreate: Number" + ToNumber);
                                            }
                                            // First two digits of the dialled number:
                                            // "919876543210" gives "91", which is blocked when the
                                            // network country is "in".
                                            String tonumbercode = ToNumber.substring(0, 2);

                                            if (tonumbercode.equals(isIndia)) {
                                                IndiaCallingErrorDialog();
                                                usercall.setEnabled(true);
                                            } else {
                                                outcallcountries = new ArrayList<>();
                                                TinyDB tinyDB = new TinyDB(getContext());

                                                // Blocked dialling prefixes are stored as a string
                                                // list under "tdb_outcallcountry"; a null result
                                                // means no list, and the call is allowed.
                                                outcallcountries = tinyDB.getListString("tdb_outcallcountry");

                                                if (outcallcountries != null) {
                                                    int totalCount = outcallcountries.size();

                                                    Log.e(TAG, "onClick: " + totalCount);

                                                    // Starts true and is only ever set to false, so a
                                                    // single matching prefix blocks the call.
                                                    boolean calling_allow_or_block = true;

                                                    for (int i = 0; i < totalCount; i++) {
                                                        int prefix_character_size = outcallcountries.get(i).length();
                                                        // Takes as many leading digits as the stored prefix
                                                        // has: prefix "44" against "447700900123" compares
                                                        // "44" and blocks.
                                                        String to_number_prefix = ToNumber.substring(0, prefix_character_size);

                                                        Log.e(TAG, "ToNumber Prefix: " + to_number_prefix + " equals to " + outcallcountries.get(i));
                                                        if (to_number_prefix.equals(outcallcountries.get(i))) {
                                                            calling_allow_or_block = false;
                                                        }
                                                    }
                                                    if (calling_allow_or_block) {
                                                        // Allowed: opens the picker of the user's own
                                                        // numbers, passing the digits without '+' as
                                                        // "user_callingnumber".
                                                        BottomSheetDialogFragment bottomSheetDialogFragment = new PhoneListAdapter.UserNumberFragment();

                                                        final Bundle bundle1 = new Bundle();
                                                        bundle1.putString("user_callingnumber", ToNumber);
                                                        bottomSheetDialogFragment.setArguments(bundle1);
                                                        bottomSheetDialogFragment.show(((DialerActivity) context).getSupportFragmentManager(), "BottomSheet");
                                                        Log.e(TAG, "onClick: " + "It is not from India");
                                                        usercall.setEnabled(true);
                                                    } else {
                                                        OutcallCountryBlockErrorDialog();
                                                        usercall.setEnabled(true);
                                                    }
                                                    Log.e(TAG, "onClick: " + calling_allow_or_block);
                                                } else {
                                                    BottomSheetDialogFragment bottomSheetDialogFragment = new PhoneListAdapter.UserNumberFragment();

                                                    final Bundle bundle1 = new Bundle();
                                                    bundle1.putString("user_callingnumber", ToNumber);
                                                    bottomSheetDialogFragment.setArguments(bundle1);
                                                    bottomSheetDialogFragment.show(((DialerActivity) context).getSupportFragmentManager(), "BottomSheet");
                                                    Log.e(TAG, "onClick: " + "It is not from India");
                                                    usercall.setEnabled(true);
                                                }
                                            }
                                        } else {
                                            usercall.setEnabled(true);
                                            Toast.makeText(getContext(), "Please make sure. Your number is valid.", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        usercall.setEnabled(true);
                                        Toast.makeText(getContext(), "Please make sure. Your number is valid.", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    startplivoLoginAgain();
                                    usercall.setEnabled(true);
                                }
                            }
                            usercall.setEnabled(true);
                        } else {
                            // Permission is not yet granted, so it is requested again; the user
                            // must tap call once more afterwards.
                            DialerActivity.requestAudio();
                        }
                    } else {
                        DialerActivity.requestAudio();
                    }
                }
            });

            // Opens the compose screen for this number and closes the sheet.
            usermessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setEnabled(false);

                    Intent intent = new Intent(getContext(), ComposeMessageActivity.class);

                    // Same cleaning as for calls plus removal of hyphens, dots, carets, colons and
                    // commas; the name extra is left empty.
                    phonenumber = phonenumber.replaceAll("\\s+", "").replaceAll("\\p{P}", "").replaceAll("[-.^:,]", "").replace("—", "");

                    Log.e(TAG, "onClick: trim number" + phonenumber);

                    intent.putExtra("thread_number", phonenumber);
                    intent.putExtra("thread_name", "");

                    startActivity(intent);

                    dialog.dismiss();
                    v.setEnabled(true);
                }
            });

            return dialog;
        }

        /**
         * Builds the caution dialog with the outer static context, not the fragment's own, and
         * shows the restricted-country text.
         */
        public void OutcallCountryBlockErrorDialog() {
            final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.caution_dialog, null);
            TextView titleText = (TextView) layout.findViewById(R.id.ctextTitleError);
            TextView errorText = (TextView) layout.findViewById(R.id.ctextError);
            Button dialogBtnOk = (Button) layout.findViewById(R.id.cbtnErrorOk);
            alertDialog.setView(layout);
            titleText.setText("CAUTION !");
            dialogBtnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            errorText.setText("Calls to this country are restricted. ");
            alertDialog.show();
        }
    }


    /**
     * Bottom sheet listing the user's own numbers to call from; the fragment is the adapter's
     * click listener and receives the chosen number in itemClicked.
     */
    public static class UserNumberFragment extends BottomSheetDialogFragment implements ContactCall_fromNumberCLickListener {
        RecyclerView recyclerView;
        UserNumbersContactAdapter adapter;
        String tonumber;

        @SuppressLint("RestrictedApi")
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

            View contentView = View.inflate(getContext(), R.layout.usernumberlist, null);

            final Bundle bundle = getArguments();
            if (bundle != null) {
                // Destination digits prepared by the contact sheet, without a leading '+'.
                tonumber = bundle.getString("user_callingnumber");
            }

            recyclerView = (RecyclerView) contentView.findViewById(R.id.usernumberList);
            // Uses the list captured when the adapter was constructed and hands the dialog to the
            // row adapter.
            adapter = new UserNumbersContactAdapter(userNumberslist, getActivity(), dialog);
            adapter.setItemClickListener(this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity().getApplicationContext(), DividerItemDecoration.HORIZONTAL_LIST));
            recyclerView.setHasFixedSize(false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
            dialog.setContentView(contentView);
            return dialog;
        }

        @SuppressLint("LongLogTag")
        @Override
        public void itemClicked(String usercontact, String fromNumber, String name, String numberVerified) {
            // An empty destination leaves everything unchanged.
            if (tonumber.length() > 0) {
                editor = sharedPreferences.edit();
                editor.putString("tonumber", tonumber);
                editor.putString("fromnumber", fromNumber);
                editor.putString("usercontact", usercontact);

                // commit writes synchronously, so the "fromnumber" read near the end of this
                // method sees the value just stored.
                editor.commit();
                //        ********************** Make an Outgoingcall **************************

                Map<String, String> extraHeaders = new HashMap<>();
                // The from-number header drops the number's first character; the user id comes
                // from "_id" and defaults to an empty string.
                extraHeaders.put("X-PH-Fromnumber", fromNumber.substring(1));
                extraHeaders.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                extraHeaders.put("X-PH-Devicetype", "android");

                try {
                    try {
                        // A read that throws, for example because the key holds a non-float value,
                        // falls back to 1 so the call is still allowed.
                        available_credits = sharedPreferences.getFloat("available_credits", 1f);
                    } catch (Exception e) {
                        available_credits = 1f;
                    }
                    Log.e(TAG, "number_verify " + numberVerified);

                    // Credits must be strictly positive; zero or less only shows a toast.
                    if (available_credits > 0) {
                        // Only the text "false", in any letter case, blocks the call; every other
                        // value, including an empty string, lets it go ahead.
                        if (!numberVerified.equalsIgnoreCase("false")) {
                            mCommManager.makeOutgoingCall(tonumber, extraHeaders);
                        } else {
                            try {
                                Toast.makeText(getContext(), "Number is not verified , Please contact support@voicelink.example", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        try {
                            Toast.makeText(getContext(), "Please add credits to your account", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }

                    Log.e("DialerActivity", "FromNumber: " + sharedPreferences.getString("fromnumber", "").substring(1));
                } catch (NullPointerException e) {
                    Log.e("DialerActivity", "Outgoing Call Error: " + e);
                    Toast.makeText(getContext(),"Temporarily Down for Maintenance. Do Login Again",Toast.LENGTH_SHORT).show();
                }

            }
        }
    }


    /**
     * Fills the static fields shared with the fragments and registers this adapter as the call
     * manager's event listener. The home-country prefix and the user's numbers are read once here
     * and not refreshed later.
     */
    @SuppressLint("CommitPrefEdits")
    public PhoneListAdapter(final Activity context) {
        this.context = context;
        this.activity = context;
        color = context.getResources().getColor(R.color.brown_accent_500);

        sharedPreferences = this.context.getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        mCommManager = CommManager.getInstance(this.context.getApplicationContext(), this);
        internetConnection = new InternetConnectionManager(context);
        TelephonyManager tm = (TelephonyManager) PhoneListAdapter.context.getSystemService(Context.TELEPHONY_SERVICE);
        // getNetworkCountryIso returns the lower-case ISO country code of the current network, or
        // an empty string when there is none; anything but "in" leads to "0".
        String countryCodeValue = tm.getNetworkCountryIso();
        isIndia = getNotAllowCountryCode(countryCodeValue);
        userNumberslist = mCommManager.getUserNumberlist();
    }

    /**
     * Logs the endpoint in again with the username, password and token from preferences, each
     * defaulting to an empty string.
     */
    public static void startplivoLoginAgain() {
        mCommManager.loginEndpoint_v2(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""), sharedPreferences.getString("token", ""));
    }

    /**
     * Shows the caution dialog used when the dialled number starts with the home-country prefix;
     * uses the static context.
     */
    public static void IndiaCallingErrorDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.caution_dialog, null);
        TextView titleText = (TextView) layout.findViewById(R.id.ctextTitleError);
        TextView errorText = (TextView) layout.findViewById(R.id.ctextError);
        Button dialogBtnOk = (Button) layout.findViewById(R.id.cbtnErrorOk);
        alertDialog.setView(layout);
        titleText.setText("CAUTION !");
        errorText.setText("As per the governments rules, you are not allowed to call Indian mobile and landline sitting in India from a VOIP service like VoiceLink. However, there is no restrictions on calling to other countries.");
        dialogBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    @Override
    public String getCustomStringForElement(int element) {
        return filterdata.get(element).getName();
    }

    @Override
    public Character getCharacterForElement(int element) {
        Character c = null;
        try {
            c = filterdata.get(element).getName().charAt(0);
        } catch (Exception e) {
            c = 'Z';
        }
        return c;
    }

    /**
     * Sorts the caller's list in place by name, and both fields then share that one list, so an
     * empty search brings back the full sorted list. A null list makes getItemCount return 0. No
     * notify call is made here.
     */
    public void setData(ArrayList<PhoneContact> usersList) {
        if (usersList != null) {
            this.usersList = usersList;
            Collections.sort(usersList, PhoneContact.NameComparator);

            this.filterdata = usersList;
        } else {
            this.usersList = usersList;

            this.filterdata = usersList;
        }

    }

    /**
     * Caches the row views that onBindViewHolder fills.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textName;
        public TextView textPhoneNumber;
        public ImageView phoneImage;
        public LinearLayout userLinearlayout;
        public RoundedImageView imgUserCountry;
        public RelativeLayout contactUser;

        public MyViewHolder(View view) {
            super(view);
            textName = (TextView) view.findViewById(R.id.textviewName);
            textPhoneNumber = (TextView) view.findViewById(R.id.textviewNumber);
            contactUser = (RelativeLayout) view.findViewById(R.id.contactUser);
            phoneImage = (ImageView) itemView.findViewById(R.id.phone_image);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_contact_v23, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Getting single data from list with index position
        PhoneContact phoneContact = filterdata.get(position);
        holder.textName.setText(phoneContact.getName());

        String nameWithoutSpace = "";
        String name = "";
        String firstLetter = "";
        String secondLetter = "";
        String combineTwoLetter = "";
        String temp = "";
        try {
            temp = String.valueOf((phoneContact.getName()).charAt(0));

            // Names whose trimmed length is at least 2 use their first two raw characters,
            // otherwise the first one: "Jo" gives "JO" once upper-cased and "J" gives "J". An
            // empty name throws at charAt and becomes "Z".
            if (phoneContact.getName().trim().length() >= 2) {

                firstLetter = String.valueOf((phoneContact.getName()).charAt(0));
                secondLetter = String.valueOf((phoneContact.getName()).charAt(1));
                combineTwoLetter = firstLetter + secondLetter;
                name = String.valueOf(combineTwoLetter);

            } else {
                nameWithoutSpace = String.valueOf((phoneContact.getName()).charAt(0));
                name = String.valueOf(nameWithoutSpace);

            }
            TextDrawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .bold()
                    .textColor(Color.BLACK)
                    .toUpperCase()
                    .endConfig()
                    .buildRound(name, color);
        } catch (Exception e) {
            name = "Z";
        }

        TextDrawable drawable2 = null;

        // Defining Alphabet Images with Background color
        try {
            TextDrawable alphabetImage = TextDrawable.builder()
                    .beginConfig()
                    .bold()
                    .textColor(Color.WHITE)
                    .toUpperCase()
                    .endConfig()
                    .buildRound(name, Color.parseColor("#c7c8ca"));

            // Styled avatar: bordered circle, bold text from a bundled font at size 40. If loading
            // the font asset or building throws, the fallback below uses black text on the
            // resource colour.
            drawable2 = TextDrawable.builder()
                    .beginConfig()
                    .withBorder(5)
                    .bold()
                    .useFont(Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/proximanovasoft_regular.ttf"))
                    .textColor(Color.rgb(152, 152, 152))
                    .fontSize(40)
                    .toUpperCase()
                    .endConfig()
                    .buildRound(name, Color.parseColor("#f4f4f4"));
        } catch (Exception e) {
            drawable2 = TextDrawable.builder()
                    .beginConfig()
                    .bold()
                    .textColor(Color.BLACK)
                    .toUpperCase()
                    .endConfig()
                    .buildRound(name, color);
        }

        //set to the view
        holder.phoneImage.setImageDrawable(drawable2);
        holder.textPhoneNumber.setText(phoneContact.getPhonenumber());

        // The listener captures this row's contact. It opens the details screen with its id, name
        // and number, marked "device_contact".
        holder.contactUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, Contact_details.class);
                intent.putExtra("contact_id", phoneContact.getContactId());
                intent.putExtra("contact_name", phoneContact.getName());
                intent.putExtra("contact_number", phoneContact.getPhonenumber());
                intent.putExtra("contact_type", "device_contact");

                activity.startActivity(intent);

                try {
                    // The slide-in transition is applied after starting the activity; any
                    // exception from it is ignored.
                    activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.nothing);

                } catch (Exception e) {
                }
                Log.e(TAG, "onclick_item ");
                Log.e(TAG, "c_name" + phoneContact.getName());
                Log.e(TAG, "c_name" + phoneContact.getPhonenumber());

            }
        });

    }

    @Override
    public int getItemCount() {
        if (filterdata != null) {
            return filterdata.size();
        }
        return 0;
    }

    @Override
    public Filter getFilter() {

        if (mFilter == null) {

            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    FilterResults results = new FilterResults();

                    if (usersList != null) {
                        if (constraint != null && constraint.length() != 0) {

                            final List<PhoneContact> list = new ArrayList<>();
                            for (PhoneContact user : usersList) {
                                if (user.getName().toUpperCase().contains(constraint.toString().toUpperCase())) {
                                    list.add(user);
                                }
                            }
                            results.values = list;
                            results.count = list.size();
                        } else {
                            results.values = usersList;
                            results.count = usersList.size();
                        }
                    } else {
                        results.count = 0;
                    }
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {

                    Log.e("PhoneContactAdapter", "publishResults: " + results.count);

                    if (usersList != null) {
                        if (results.count < usersList.size()) {
                            filterdata = (ArrayList<PhoneContact>) results.values;
                            notifyDataSetChanged();
                        } else {
                            filterdata = (ArrayList<PhoneContact>) results.values;
                            notifyDataSetChanged();
                        }
                    }

                }

            };

        }
        return mFilter;
    }

    /**
     * This and the other call-event callbacks below are empty, so events delivered to this adapter
     * as the registered listener are ignored.
     */
    @Override
    public void onLogin() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onLoginFailed() {

    }

    @Override
    public void onIncomingDigitNotification(String digit) {

    }

    @Override
    public void onOutgoingCall(Outgoing outgoing) {

    }

    @Override
    public void onOutgoingCallAnswered(Outgoing outgoing) {

    }

    @Override
    public void onOutgoingCallRejected(Outgoing outgoing) {

    }

    @Override
    public void onOutgoingCallHangup(Outgoing outgoing) {

    }

    @Override
    public void onOutgoingCallInvalid(Outgoing outgoing) {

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

    /**
     * Maps the network country code to the dialling prefix that is blocked: "in" gives "91" and
     * anything else gives "0". A null code would throw at equals.
     */
    public String getNotAllowCountryCode(String cCode) {
        String countryCode;
        if (cCode.equals("in")) {
            countryCode = "91";
        } else {
            countryCode = "0";
        }
        return countryCode;
    }


}
