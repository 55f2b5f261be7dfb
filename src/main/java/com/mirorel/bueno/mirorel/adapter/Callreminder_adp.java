/*
 * Shows scheduled call reminders in a RecyclerView and lets each row place a call or delete its
 * reminder. Binding fills the name, masked or raw number and due time, and highlights overdue
 * reminders. The call button sends numbers under six characters to ext_calling, which dials a team
 * extension through the Twilio Voice SDK. Other numbers go to click_callling4, which checks
 * credits, caller-id country and a blocked-country list, then routes the call to Twilio, to Plivo
 * through CommManager, or to lp_call_2. Most steps share state through the SharedPreferences file
 * named by MY_PREFERANCES. The delete button confirms first, calls the web service, and removes
 * the row only after an HTTP 200 reply.
 */
package com.mirorel.bueno.mirorel.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.mirorel.bueno.mirorel.DialerActivity;
import com.mirorel.bueno.mirorel.R;
import com.mirorel.bueno.mirorel.Utils.CommManager;
import com.mirorel.bueno.mirorel.Utils.TinyDB;
import com.mirorel.bueno.mirorel.fragment.Call_reminder_f;
import com.mirorel.bueno.mirorel.fragment.Dialer_Fragment;
import com.mirorel.bueno.mirorel.helpers.EndPointListner;
import com.mirorel.bueno.mirorel.helpers.ProviderDatabase;
import com.mirorel.bueno.mirorel.model.ActiveSubUsers;
import com.mirorel.bueno.mirorel.model.CallReminder_Response;
import com.mirorel.bueno.mirorel.model.Reminder_model;
import com.mirorel.bueno.mirorel.model.UserNumber;
import com.mirorel.bueno.mirorel.model.WebService;
import com.mirorel.bueno.mirorel.service.LinphoneService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.hbb20.CountryCodePicker;
import com.plivo.endpoint.Incoming;
import com.plivo.endpoint.Outgoing;
import com.twilio.voice.Call;
import com.twilio.voice.ConnectOptions;
import com.twilio.voice.Voice;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as a CommManager endpoint listener, which is why it implements EndPointListner; every
 * callback from that interface is empty here.
 */
public class Callreminder_adp extends RecyclerView.Adapter<Callreminder_adp.MyViewHolder> implements EndPointListner {

    Context mcontext;
    private static final String TAG = "reminder_adpt";
    /**
     * The constructor stores the caller's list reference as given, so the removal in
     * confirmation_msg changes that same list object.
     */
    private ArrayList<Reminder_model> remin_sc_call;

    /**
     * Uses the same preferences file name as SplashActivity, so keys such as "masking",
     * "fromnumber", "twilio_access_token" and "authToken" are read from the values stored there.
     */
    private final String MY_PREFERANCES = com.mirorel.bueno.mirorel.SplashActivity.MY_PREFERANCES;
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    public CommManager mCommManager;


    /**
     * Despite its name, the only shown call site of l_callOnclick is in confirmation_msg, after
     * the server confirms a reminder deletion.
     */
    public interface callBtnClicklistener {
        void l_callOnclick();
    }

    public callBtnClicklistener OnClickListener;
    ArrayList<UserNumber> userNumberslist;


    private FirebaseAnalytics mFirebaseAnalytics;
    private static final String TAG_twilio = "twilio_Callreminder";
    private String networkStrength = "";

    /**
     * Static, so its value is shared by every adapter instance; each call path writes it and also
     * copies it into the "last_call_ext" preference, "true" for an extension call and "false" for
     * any other.
     */
    public static String last_call_ext = "";


    /**
     * is_lp is set only from the "is_lp" preference in the constructor, so a later write of that
     * key in lp_call_2 is not seen until a new adapter is built.
     */
    Boolean is_lp = false, is_valid = true;

    /**
     * Reads the masking flag, telephony provider and is_lp flag once, so changing those
     * preferences later has no effect on an existing adapter. It also takes the user's assigned
     * numbers from CommManager once, at construction time.
     */
    public Callreminder_adp(ArrayList<Reminder_model> remin_sc_call, Context mcontext, callBtnClicklistener clicklistener) {
        this.remin_sc_call = remin_sc_call;
        this.mcontext = mcontext;
        sharedPreferences = mcontext.getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        // Passes this adapter as the listener when it gets the CommManager instance.
        mCommManager = CommManager.getInstance(mcontext, this);
        userNumberslist = mCommManager.getUserNumberlist();
        extensionNumber = new ArrayList<>();
        OnClickListener = clicklistener;

        masking = sharedPreferences.getString("masking", "");
        telephonyProvider = sharedPreferences.getString("telephonyprovider", "");

        try {
            // Any stored value other than "true" or "false" (including a missing key, which gives
            // "") leaves is_lp at its default of false.
            String flag = sharedPreferences.getString("is_lp", "");
            if (flag.equalsIgnoreCase("true")) {
                is_lp = true;
            } else if (flag.equalsIgnoreCase("false")) {
                is_lp = false;
            }
            Log.e(TAG, "is_lp_flag " + is_lp);
            Log.e(TAG, "is_lp_flag " + is_lp);
        } catch (Exception e) {

        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_reminder, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        if (remin_sc_call != null) {

            final Reminder_model reminder = remin_sc_call.get(position);

            holder.t_remin_name.setText(reminder.getRemin_name());
            // When masking is on, numbers shorter than six characters are shown as they are,
            // because maskInput keeps up to five leading characters plus the last one and would
            // hide almost nothing.
            if (masking.equalsIgnoreCase("true")) {
                if (reminder.getRemin_number().length() < 6) {
                    holder.t_remin_number.setText(reminder.getRemin_number());
                } else {
                    holder.t_remin_number.setText(maskInput(reminder.getRemin_number()));
                }
            } else {
                holder.t_remin_number.setText(reminder.getRemin_number());
            }

            holder.t_remin_time.setText(reminder.getRemin_date());

            String queary = "";
            queary = reminder.getRemin_name();

            // With an empty name, the number (masked by the same rule) takes the name slot and the
            // number line is hidden. A non-empty name shows the number line again, which matters
            // because recycled rows may have hidden it.
            if (reminder != null) {
                if (queary != null) {
                    if (queary.equalsIgnoreCase("")) {
                        if (masking.equalsIgnoreCase("true")) {
                            if (reminder.getRemin_number().length() < 6) {
                                holder.t_remin_name.setText(reminder.getRemin_number());
                            } else {
                                holder.t_remin_name.setText(maskInput(reminder.getRemin_number()));
                            }
                        } else {
                            holder.t_remin_name.setText(reminder.getRemin_number());
                        }
                        holder.t_remin_number.setVisibility(View.GONE);
                    } else {
                        holder.t_remin_number.setVisibility(View.VISIBLE);
                    }
                }
            }

            try {

                // The reminder date must match the pattern yyyy-MM-dd'T'HH:mm:ss.SSSX, with
                // milliseconds and a zone offset, for the overdue check below to work.
                String date = reminder.getDate();

                final String currentDate_utc_form2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX", Locale.getDefault()).format(Calendar.getInstance().getTime());

                Date c = Calendar.getInstance().getTime();
                Log.e(TAG, "current_Date_____:" + c);

                DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX", Locale.getDefault());
                DateFormat df3 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX", Locale.getDefault());

                Date d2 = null;

                // A date that fails to parse leaves d2 null, so the row falls through to the
                // normal colour and is not shown as overdue.
                try {
                    d2 = df2.parse(date);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "excp_date1:" + e.getMessage());
                }

                try {
                    df3.parse(currentDate_utc_form2);
                } catch (Exception e) {

                    e.printStackTrace();
                    Log.e(TAG, "excp_date2:" + e.getMessage());
                }

                Log.e(TAG, "remider_date:" + d2);
                Log.e(TAG, "current_Date:" + c);

                // past reminders are highlighted
                if (d2 != null && d2.before(c)) {
                    holder.t_remin_time.setTextColor(mcontext.getResources().getColor(R.color.colorPrimary));
                } else {
                    holder.t_remin_time.setTextColor(mcontext.getResources().getColor(R.color.font_calllog));
                }

            } catch (Exception e) {

            }


            // Deletion always goes through the confirmation dialog; nothing is removed until the
            // server answers.
            holder.img_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String remin_id = reminder.getRemin_id();
                    confirmation_msg(remin_id, position);
                }
            });


            holder.img_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // prevents double taps for one second
                    holder.img_call.setEnabled(false);
                    try {
                        // The Handler is created on the UI thread during the click, so the
                        // re-enable runnable runs on that thread one second later; if posting
                        // fails, the button is enabled again at once.
                        Handler handler22 = new Handler();
                        handler22.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.img_call.setEnabled(true);
                                Log.e(TAG, "call_button_enable");
                            }
                        }, 1000);
                    } catch (Exception e) {
                        holder.img_call.setEnabled(true);
                    }


                    String remin_id = reminder.getRemin_id();


                    String number = reminder.getRemin_number();
                    // The row's hidden CountryCodePicker is given the full number so that it
                    // selects the destination's country. The name code (for example "US") and the
                    // phone code (for example "1") are then read back from it.
                    holder.ccp.setFullNumber(number);
                    // initiatCall is a shared field, so it is reset on every tap; otherwise a
                    // restriction found on an earlier tap would keep blocking later calls.
                    initiatCall = true;
                    String countryCodeInitials = holder.ccp.getSelectedCountryNameCode();

                    String countrycode = holder.ccp.getSelectedCountryCode();
                    String fromnumber = "";


                    // Stores the destination phone code before any checks, so it is saved even
                    // when the call is refused later.
                    editor = sharedPreferences.edit();
                    editor.putString("lastdial_cc", countrycode);
                    editor.commit();

                    Call_reminder_f call_reminder_f = new Call_reminder_f();
                    try {

                        // The caller id is the reminder's department number. When that is null or
                        // empty, the user's default "fromnumber" preference is used instead.
                        fromnumber = reminder.getDepartmentNumber();
                        if (fromnumber == null) {
                            fromnumber = "";
                        }

                        if (fromnumber.equalsIgnoreCase("")) {
                            fromnumber = sharedPreferences.getString("fromnumber", "");
                        }

                    } catch (Exception e) {

                    }


                    String ext_plan = sharedPreferences.getString("extensionplan", "");

                    try {
                        // getFloat defaults to 1, so a missing credit value lets the call go
                        // ahead. A value stored under this key with another type throws, and that
                        // case also falls back to 1.
                        available_credits = sharedPreferences.getFloat("available_credits", 1);
                    } catch (Exception e) {
                        available_credits = 1.f;
                    }
                    // Boolean.valueOf is true only for "true" in any letter case, so a missing or
                    // empty "isCustomPlan" means no custom plan.
                    iscustomplan = Boolean.valueOf(sharedPreferences.getString("isCustomPlan", ""));
                    Log.e(TAG, "iscustomplan----> " + iscustomplan);
                    Log.e(TAG, "ext_plan " + ext_plan);

                    try {
                        // short numbers are internal extensions
                        if (number.length() < 6) {
                            // Extension calls need positive credits or a custom plan. Only an
                            // extension plan stored as exactly "false" (case-insensitive) blocks
                            // them; a missing value allows them.
                            if (available_credits > 0 || iscustomplan == true) {
                                if (ext_plan.equalsIgnoreCase("false")) {
                                    Toast.makeText(mcontext, "Internal team calling is not available in your plan Please Upgrade your plan", Toast.LENGTH_SHORT).show();
                                } else {
                                    ext_calling(number, remin_id, countryCodeInitials, countrycode);
                                }
                            } else {
                                Toast.makeText(mcontext, "Please add credits to your account", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {

                            if (userNumberslist != null) {
                                // An empty list of assigned numbers stops the call with a message,
                                // while a null list skips the caller-id country lookup (see the
                                // else branch below).
                                if (userNumberslist.size() < 1) {
                                    Log.e(TAG, "user_numbers0");
                                    Toast.makeText(mcontext, "You haven't been assigned any number", Toast.LENGTH_LONG).show();
                                } else {
                                    if (available_credits > 0 || iscustomplan == true) {

                                        boolean iscountrymis_match = false;
                                        String tempshortname_fromnum = "";
                                        // Takes the country of the first assigned number whose
                                        // text contains the caller id. Because contains("") is
                                        // true, an empty caller id matches the first list entry.
                                        for (UserNumber userNumber : userNumberslist) {
                                            if (userNumber.getPhonenumber().contains(fromnumber)) {
                                                tempshortname_fromnum = userNumber.getCountryShortName();
                                                Log.e(TAG, "tempshortname_fromnum " + tempshortname_fromnum);
                                                iscountrymis_match = false;
                                                break;
                                            } else {
                                                iscountrymis_match = true;
                                            }
                                        }
                                        // The flag is true only when the loop ended without a
                                        // match. In that case the caller id falls back to the
                                        // default "fromnumber" and its country stays empty, so the
                                        // same-country check below cannot match.
                                        if (iscountrymis_match) {
                                            fromnumber = sharedPreferences.getString("fromnumber", "");
                                        }

                                        String tempShort_cc_tonum = holder.ccp.getSelectedCountryNameCode();
                                        Log.e(TAG, "tempShT_cc_tonum " + tempShort_cc_tonum);
                                        // Applies the restriction table only when the caller id
                                        // and the destination are in the same country. For
                                        // example, a US caller id dialling a US number is blocked
                                        // when the table maps "US" to "true".
                                        if (tempshortname_fromnum.equalsIgnoreCase(tempShort_cc_tonum)) {
                                            boolean isRestricted = false;
                                            try {
                                                // org.json getString throws JSONException for a
                                                // missing key, so a country absent from the table
                                                // counts as not restricted.
                                                isRestricted = Dialer_Fragment.jsonObject_twilio_country_restricted.getString(tempShort_cc_tonum).equalsIgnoreCase("true");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            if (isRestricted == true) {
                                                Toast.makeText(mcontext, "Calling with the same caller id is not allowed", Toast.LENGTH_SHORT).show();
                                                initiatCall = false;
                                            } else {
                                                initiatCall = true;
                                                Log.e(TAG, "tempshort111");
                                            }
                                        }
                                        // Reached with initiatCall true unless the same-country
                                        // restriction above cleared it.
                                        if (initiatCall) {
                                            click_callling4(number, remin_id, countryCodeInitials, countrycode, fromnumber);
                                        }
                                    } else {

                                        Toast.makeText(mcontext, "Please add credits to your account", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            } else {

                                // no numbers list here: the caller id's country stays unknown
                                boolean iscountrymis_match = false;
                                String tempshortname_fromnum = "";
                                // iscountrymis_match is false here, so the caller id keeps the
                                // value chosen above. Because tempshortname_fromnum is empty, the
                                // restriction lookup only runs when the picker also returns an
                                // empty country name code.
                                if (iscountrymis_match) {
                                    fromnumber = sharedPreferences.getString("fromnumber", "");
                                }

                                String tempShort_cc_tonum = holder.ccp.getSelectedCountryNameCode();
                                Log.e(TAG, "tempShT_cc_tonum " + tempShort_cc_tonum);
                                if (tempshortname_fromnum.equalsIgnoreCase(tempShort_cc_tonum)) {
                                    boolean isRestricted = false;
                                    try {
                                        isRestricted = Dialer_Fragment.jsonObject_twilio_country_restricted.getString(tempShort_cc_tonum).equalsIgnoreCase("true");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (isRestricted == true) {
                                        Toast.makeText(mcontext, "Calling with the same caller id is not allowed", Toast.LENGTH_SHORT).show();
                                        initiatCall = false;
                                    } else {
                                        initiatCall = true;
                                        Log.e(TAG, "tempshort111");
                                    }
                                }
                                if (initiatCall) {
                                    click_callling4(number, remin_id, countryCodeInitials, countrycode, fromnumber);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Besides failures in this handler, any exception that ext_calling does
                        // not catch (it only catches JSON syntax errors) ends here and shows the
                        // "Unable to place the call" message.
                        Log.e(TAG, "excep_reminder_call " + e.getMessage());
                        Toast.makeText(mcontext, "Unable to place the call", Toast.LENGTH_SHORT).show();
                    }

                }
            });

        }
    }

    /**
     * Returns the stored number, never the masked display text; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    public String getNumber(int postition) {

        return remin_sc_call.get(postition).getRemin_number();
    }

    public String getReminID(int position) {
        return remin_sc_call.get(position).getRemin_id();
    }


    /**
     * Index of the last reminder: 0 for a null list, but -1 for an empty one, and 4 for a list of
     * five.
     */
    public int getLastId() {
        if (remin_sc_call == null) {
            return 0;
        } else {
            return remin_sc_call.size() - 1;
        }
    }

    @Override
    public int getItemCount() {
        if (remin_sc_call == null) {
            return 0;
        } else {
            return remin_sc_call.size();
        }
    }

    /**
     * Declared after the constructor, but Java runs field initializers before the constructor
     * body, so these empty defaults are replaced by the preference values read there and do not
     * undo them.
     */
    private String masking = "";
    String telephonyProvider = "";


    /**
     * Holds the row views. ccp is used only to work out the destination's country from the
     * reminder's full number.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView t_remin_name, t_remin_number, t_remin_time;
        ImageView img_call, img_del;
        CountryCodePicker ccp;

        public MyViewHolder(View view) {
            super(view);

            t_remin_name = view.findViewById(R.id.tx_remin_name);
            t_remin_number = view.findViewById(R.id.tx_remin_number);
            t_remin_time = view.findViewById(R.id.tx_remin_time);

            img_del = view.findViewById(R.id.ic_del);
            img_call = view.findViewById(R.id.l_call);
            ccp = view.findViewById(R.id.ccp_reminder_adp);

        }

    }

    /**
     * The most recent Twilio Call returned by Voice.connect from either ext_calling or
     * click_callling4; each new call replaces it.
     */
    public Call activeCall;
    /**
     * Replaced on each check by the blocked list read from TinyDB, under "tdb_outcallcountry",
     * which holds phone country codes.
     */
    public ArrayList<String> outcallcountries = null;
    Boolean iscustomplan;


    /**
     * Starts empty, since the initializer runs before the constructor replaces it; ext_calling
     * later refills it from the "extensionNumber" preference.
     */
    public ArrayList<ActiveSubUsers> extensionNumber = null;
    private float available_credits = 1.f;
    ProviderDatabase db_pro;
    Boolean initiatCall = true;

    /**
     * Dials a team member by extension. The extension is looked up among the stored sub-users, and
     * the call is sent to that user's web identity through Twilio. The two country arguments are
     * not read by this method.
     */
    public void ext_calling(String number, String remin_id, String countrycode, String shortcountryCode) {

        try {

            Log.e(TAG, "extension_called_remin_adp");
            // Removes spaces and every '+', so "+ 101" becomes "101" before it is compared with
            // the stored extensions.
            String input_number = number.replace(" ", "").replace("+", "");
            Log.e(TAG, "input_number " + input_number);


            String X_PH_REMINDERID = remin_id;
            // The extension flags are saved before validation, so they are stored even when the
            // extension is then rejected.
            last_call_ext = "true";
            editor = sharedPreferences.edit();
            editor.putString("last_dial_num_ext", input_number);
            editor.putString("last_call_ext", last_call_ext);
            editor.putString("warm_trans_ext", "false");
            editor.commit();
            Log.e(TAG, "last_dial_num_ext " + sharedPreferences.getString("last_dial_num_ext", ""));
            Log.e(TAG, "last_call_ext " + sharedPreferences.getString("last_call_ext", ""));

            // The sub-user list is parsed from JSON kept in preferences. Gson returns null for an
            // empty string, which the next check turns into an empty list, and malformed JSON
            // lands in the JsonSyntaxException handler.
            extensionNumber = new Gson().fromJson(sharedPreferences.getString("extensionNumber", ""), new TypeToken<ArrayList<ActiveSubUsers>>() {
            }.getType());
            if (extensionNumber == null)
                extensionNumber = new ArrayList<>();
            String webIdentity = "";
            String fullname = "";
            Log.e(TAG, "webIdentity " + webIdentity);
            String ownExtensionnumber = sharedPreferences.getString("ownextensionNumber", "");
            Log.e(TAG, "ownExtensionnumber " + ownExtensionnumber);

            boolean validNumber = false;
            // Dialling one's own extension is refused before the list is searched.
            if (input_number.equalsIgnoreCase(ownExtensionnumber)) {
                Toast.makeText(mcontext, " You can't dial own extension number ", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // After the loop, validNumber is false only if the last entry checked matched. For
                // extensions [102, 101] and input 101, the first pass sets it to true, and the
                // second matches, sets it to false, takes that user's web identity and name, and
                // stops.
                for (ActiveSubUsers activeSubuser : extensionNumber) {
                    String userextensionNumber = activeSubuser.getExtensionNumber();
                    if (input_number.equals(userextensionNumber)) {
                        validNumber = false;
                        webIdentity = activeSubuser.getWebIdentity();
                        fullname = activeSubuser.getFullName();
                        Log.e(TAG, "extenssssssssssssss01 " + userextensionNumber);
                        break;
                    } else {
                        validNumber = true;

                    }
                }
            }


            // An empty list also leaves validNumber false, but the identity stays empty, so the
            // call only goes ahead when a matching sub-user with a non-empty web identity was
            // found.
            if (validNumber || webIdentity.length() == 0) {
                Toast.makeText(mcontext, "please enter valid extension number", Toast.LENGTH_SHORT).show();
                return;
            }
            // "tonumber" holds the web identity rather than a phone number for extension calls,
            // and "logfromname_ext" keeps the callee's name.
            editor = sharedPreferences.edit();
            editor.putString("tonumber", webIdentity);
            editor.putString("logfromname_ext", fullname);
            editor.putString("is_tw_calling", "true");
            editor.commit();

            Log.e(TAG_twilio, "is_valid_number " + is_valid);

            if (webIdentity.length() != 0) {
                Log.e(TAG, "tempppppppppppp");
            }

            String outgong_number = webIdentity;

            // A leading '+' triggers removal of every '+' in the identity before it is sent as the
            // Twilio "To" value.
            if (outgong_number.charAt(0) == '+') {
                outgong_number = outgong_number.replace("+", "");
            }
            Log.e(TAG_twilio, "outgong_number:" + outgong_number + "from:" + sharedPreferences.getString("fromnumber", ""));
            // Extension calls send an empty caller id and network strength. The reminder id is
            // passed so that the call can be tied back to the reminder.
            HashMap<String, String> twilio_ext_key_data = new HashMap<String, String>();
            twilio_ext_key_data.put("To", outgong_number);
            twilio_ext_key_data.put("X-PH-Fromnumber", "");
            twilio_ext_key_data.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
            twilio_ext_key_data.put("X-PH-Devicetype", "android");
            twilio_ext_key_data.put("X-PH-Networkstrength", "");
            twilio_ext_key_data.put("X-PH-reminderId", X_PH_REMINDERID);

            twilio_ext_key_data.put(" X-PH-EXTENSIONCALL ", "true");
            twilio_ext_key_data.put("provider", "twilio");
            String twilio_access_token = sharedPreferences.getString("twilio_access_token", "");
            ConnectOptions connectOptions = new ConnectOptions.Builder(twilio_access_token)
                    .params(twilio_ext_key_data)
                    .build();
            // The Twilio access token comes from preferences, and call events go to the listener
            // supplied by the LinphoneService instance.
            activeCall = Voice.connect(mcontext, connectOptions, LinphoneService.getInstance().listener());

        }catch (JsonSyntaxException  e){
            Log.e(TAG, "excep_reminadp_ext "+e.getMessage() );
        }

    }

    /**
     * Routes a call to an external number. The country's SDK and backend provider are looked up by
     * the short country name, falling back to the telephony provider's default switch, and then
     * the Plivo, Twilio or lp_call_2 path is taken. Here countrycode is the phone code that is
     * checked against the blocked list.
     */
    public void click_callling4(String number, String remin_id, String shortcountryCode, String countrycode, String fromnumber) {
        Log.e(TAG_twilio, "list_click_new");

        // A null or empty number does nothing: no message, no preference writes.
        if (number == null || number.equalsIgnoreCase("")) {

        } else {

            Log.e(TAG, "out_number22 " + number + ":" + remin_id);

            String shortcountryname = shortcountryCode;
            Log.e(TAG_twilio, "country_sortname:" + shortcountryname);

            String sdk = "";
            try {
                // The SDK name comes from the static table in Dialer_Fragment, keyed by short
                // country name; a missing key or failed lookup leaves it empty.
                sdk = Dialer_Fragment.jsonObject_twilio_country.getString(shortcountryname);
                Log.e(TAG_twilio, "outgoing_sdk02:" + sdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // falls back to the provider's default switch
                if (sdk == null || sdk.equalsIgnoreCase("")) {

                    try {
                        // Only providers "A" and "B" have a fallback switch, so with any other
                        // provider the SDK stays empty and the call takes the final Twilio branch.
                        if (telephonyProvider.equalsIgnoreCase("A")) {
                            sdk = sharedPreferences.getString("frontswitch_A", "");

                        } else if (telephonyProvider.equalsIgnoreCase("B")) {
                            sdk = sharedPreferences.getString("frontswitch_B", "");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e(TAG_twilio, "outgoing_sdk03:" + sdk);
            String backendprovider_shortcountryname = "";
            try {
                // The backend provider is optional; when the lookup fails it stays empty and its
                // header is left out below.
                backendprovider_shortcountryname = Dialer_Fragment.jsonObject_tw_conytry_backendprovider.getString(shortcountryname);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (sdk == null) {
                sdk = "";
            }
            if (backendprovider_shortcountryname == null) {
                backendprovider_shortcountryname = "";
            }
            // Marks the call as not an extension call, so flags left by an earlier ext_calling do
            // not carry over.
            last_call_ext = "false";
            editor = sharedPreferences.edit();
            editor.putString("last_call_ext", last_call_ext);
            editor.putString("warm_trans_ext", "false");
            editor.commit();

            // "freeswitch" uses lp_call_2 and "plivo" uses CommManager; any other value, empty
            // included, uses the Twilio branch.
            if (sdk.equalsIgnoreCase("freeswitch")) {
                lp_call_2(number, remin_id, shortcountryname,countrycode,fromnumber, backendprovider_shortcountryname);

            } else if (sdk.equalsIgnoreCase("plivo")) {
                sharedPreferences.getString("twVerify", "");

                // Without audio permission, no call is placed; a permission request is made
                // instead.
                if (DialerActivity.isAudioPermissionGranted()) {
                    if (DialerActivity.isAudioPermissionGranted()) {

                        // When the Plivo endpoint is not logged in, only a new login is started
                        // and no call is made, so the user must tap again after login succeeds.
                        if (mCommManager.getLoginStatus() == null || mCommManager.getLoginStatus() == "failed") {
                            Log.e(TAG, "remin_outgoing_call");
                            startplivoLoginAgain();
                        } else {
                            // Strips whitespace and punctuation but keeps '+', which is a symbol
                            // and not punctuation, so "+1 (415) 555-0123" becomes "+14155550123".
                            String inputnumber = number.replaceAll("\\s+", "").replaceAll("\\p{P}", "").replace("—", "");
                            Log.e("DialerActivity", "onClick: " + inputnumber);

                            String number22 = "";
                            // Adds a '+' when there isn't one, so Plivo always gets international
                            // format.
                            if (inputnumber.charAt(0) != '+') {
                                number22 = "+" + inputnumber;
                            } else {
                                number22 = inputnumber;
                            }
                            try {

                                // Since && binds before ||, the warning shows for lengths 2 to 9
                                // or above 13, the '+' included. "+12345" (6) triggers it and
                                // "+14155550123" (12) does not; the call goes ahead either way.
                                if (number22.length() > 1 && number22.length() < 10 || number22.length() > 13)
                                    Toast.makeText(mcontext, "number you are calling might be invalid.", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {

                            }
                            outcallcountries = new ArrayList<>();
                            outcallcountries = new TinyDB(mcontext).getListString("tdb_outcallcountry");
                            if (outcallcountries != null) {
                                int size = outcallcountries.size();
                                Log.e(TAG, "onClick: " + size);
                                boolean isallow = true;
                                for (int i = 0; i < size; i++) {
                                    Log.e(TAG, "countrycode:" + countrycode + "equals to " + outcallcountries.get(i));
                                    // Matching is exact text equality on the phone code, so "1"
                                    // blocks a US number but "+1" in the list would not.
                                    if (countrycode.equals(outcallcountries.get(i))) {
                                        isallow = false;
                                    }
                                }
                                if (isallow) {
                                    if (number22.length() > 0) {

                                        editor = sharedPreferences.edit();
                                        // "tonumber" keeps the number without the added '+'.
                                        editor.putString("tonumber", inputnumber);
                                        editor.commit();

                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("X-PH-Fromnumber", fromnumber);
                                        params.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                        params.put("X-PH-Devicetype", "android");
                                        params.put("X-PH-Networkstrength", networkStrength);
                                        params.put("X-PH-reminderId", remin_id);

                                        // The backend provider header is sent only when the table
                                        // gave a non-empty value.
                                        if (!backendprovider_shortcountryname.equalsIgnoreCase("")) {
                                            params.put("X-PH-Backendprovider", backendprovider_shortcountryname);
                                        }

                                        try {
                                            // The analytics event is logged only when
                                            // makeOutgoingCall returns. A NullPointerException
                                            // from it is logged and swallowed, so the user sees no
                                            // message.
                                            mCommManager.makeOutgoingCall(number22, params);
                                            try {
                                                mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                                                Bundle params2 = new Bundle();
                                                mFirebaseAnalytics.logEvent("reminder_Call_click", params2);
                                            } catch (Exception e) {
                                            }

                                        } catch (NullPointerException ex) {
                                            Log.e(TAG, "Outgoing Call Error: " + ex);
                                            ex.printStackTrace();
                                        }


                                    }
                                } else {
                                    OutcallCountryBlockErrorDialog();
                                }

                            } else {

                                // With no stored blocked list, the call is placed with no country
                                // check, using the same parameters as above.
                                if (number22.length() > 0) {

                                    editor = sharedPreferences.edit();
                                    editor.putString("tonumber", inputnumber);
                                    editor.commit();

                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("X-PH-Fromnumber", fromnumber);
                                    params.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                    params.put("X-PH-Devicetype", "android");
                                    params.put("X-PH-Networkstrength", networkStrength);
                                    params.put("X-PH-reminderId", remin_id);

                                    if (!backendprovider_shortcountryname.equalsIgnoreCase("")) {
                                        params.put("X-PH-Backendprovider", backendprovider_shortcountryname);
                                    }

                                    try {
                                        mCommManager.makeOutgoingCall(number22, params);
                                        try {
                                            mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                                            Bundle params2 = new Bundle();
                                            mFirebaseAnalytics.logEvent("reminder_Call_click", params2);
                                        } catch (Exception e) {

                                        }
                                    } catch (NullPointerException ex) {
                                        Log.e(TAG, "Outgoing Call Error: " + ex);
                                        ex.printStackTrace();
                                    }


                                }

                            }

                        }


                    } else {
                        DialerActivity.requestAudio();
                    }
                } else {
                    DialerActivity.requestAudio();

                }


            } else {
                // Twilio path; it is also used whenever the SDK is neither "freeswitch" nor
                // "plivo".
                sharedPreferences.getString("twVerify", "");

                String input_number = number.replaceAll("\\s+", "").replaceAll("\\p{P}", "").replace("—", "");

                editor = sharedPreferences.edit();
                // "is_tw_calling" marks the active call as going through Twilio.
                editor.putString("tonumber", input_number);
                editor.putString("is_tw_calling", "true");
                editor.commit();

                Log.e(TAG_twilio, "is_valid_number_code " + countrycode);
                Log.e(TAG_twilio, "is_valid_number " + is_valid);
                // The stored "tonumber" keeps the bare digits, while Twilio's "To" gets the '+'
                // prefix added here.
                if (input_number.charAt(0) != '+') {
                    input_number = "+" + input_number;
                }
                Log.e(TAG_twilio, "outgong_number:" + input_number + "from:" + sharedPreferences.getString("fromnumber", ""));
                outcallcountries = new ArrayList<>();
                outcallcountries = new TinyDB(mcontext).getListString("tdb_outcallcountry");
                if (outcallcountries != null) {
                    int size = outcallcountries.size();
                    Log.e(TAG, "onClick: " + size);
                    boolean isallow = true;
                    for (int i = 0; i < size; i++) {
                        Log.e(TAG, "countrycode:" + countrycode + "equals to " + outcallcountries.get(i));
                        if (countrycode.equals(outcallcountries.get(i))) {
                            isallow = false;
                        }
                    }
                    if (isallow) {
                        Log.e(TAG_twilio, "outgong_number:" + input_number + "from:" + sharedPreferences.getString("fromnumber", ""));

                        Map<String, String> twilio_params = new HashMap<String, String>();
                        twilio_params.put("To", input_number);
                        twilio_params.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                        twilio_params.put("X-PH-Devicetype", "android");
                        twilio_params.put("X-PH-Networkstrength", "");
                        twilio_params.put("X-PH-reminderId", remin_id);

                        // Twilio gets the caller id with every '+' removed, whereas the Plivo path
                        // passes it unchanged.
                        twilio_params.put("X-PH-Fromnumber", fromnumber.replace("+", ""));
                        if (!backendprovider_shortcountryname.equalsIgnoreCase("")) {
                            twilio_params.put("X-PH-Backendprovider", backendprovider_shortcountryname);
                        }

                        String twilio_access_token = sharedPreferences.getString("twilio_access_token", "");
                        ConnectOptions connectOptions = new ConnectOptions.Builder(twilio_access_token)
                                .params(twilio_params)
                                .build();
                        activeCall = Voice.connect(mcontext, connectOptions, LinphoneService.getInstance().listener());

                    } else {
                        try {
                            // A failure while showing the blocked-country dialog is swallowed, so
                            // the tap simply does nothing.
                            OutcallCountryBlockErrorDialog();
                        } catch (Exception e) {
                        }

                    }

                } else {
                    // A missing blocked list means no country restriction, and the call is
                    // connected directly.
                    Log.e(TAG_twilio, "outgong_number:" + input_number + "from:" + sharedPreferences.getString("fromnumber", ""));

                    Map<String, String> twilio_params = new HashMap<String, String>();
                    twilio_params.put("To", input_number);
                    twilio_params.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                    twilio_params.put("X-PH-Devicetype", "android");
                    twilio_params.put("X-PH-Networkstrength", "");
                    twilio_params.put("X-PH-reminderId", remin_id);
                    twilio_params.put("X-PH-Fromnumber", fromnumber.replace("+", ""));


                    if (!backendprovider_shortcountryname.equalsIgnoreCase("")) {
                        twilio_params.put("X-PH-Backendprovider", backendprovider_shortcountryname);
                    }

                    String twilio_access_token = sharedPreferences.getString("twilio_access_token", "");
                    ConnectOptions connectOptions = new ConnectOptions.Builder(twilio_access_token)
                            .params(twilio_params)
                            .build();
                    activeCall = Voice.connect(mcontext, connectOptions, LinphoneService.getInstance().listener());

                }
            }

        }

    }

    /**
     * Starts a Plivo login again with the stored username, password and token. This adapter's own
     * login callbacks are empty, so nothing here retries the call afterwards.
     */
    public void startplivoLoginAgain() {
        String username = sharedPreferences.getString("username", "");
        String password = sharedPreferences.getString("password", "");
        String token = sharedPreferences.getString("token", "");
        mCommManager.loginEndpoint_v2(username, password, token);
        Log.e(TAG, "start_plivologin " + username);
    }

    /**
     * Handles countries whose SDK is "freeswitch": it normalises the number as click_callling4
     * does, records it with the phone code, and sets the "is_lp" flag.
     */
    private void lp_call_2(String number, String remin_id, String shortcountryCode, String countrycode,String fromnumber, String backendprovider_shortcountryname) {
        String input_number = number.replaceAll("\\s+", "").replaceAll("\\p{P}", "").replace("—", "");


        editor = sharedPreferences.edit();
        editor.putString("tonumber", input_number);
        editor.putString("lastdial_cc", countrycode);
        // Saves "is_lp" as "true", which a later adapter reads back in its constructor.
        editor.putString("is_lp", "true");
        editor.commit();

        Log.e(TAG, "is_valid_number_code " + countrycode);
        Log.e(TAG, "is_valid_number " + is_valid);

        // Cleaned numbers of four characters or fewer skip all the steps below, including the
        // blocked-country check.
        if (input_number.length() > 4) {

            outcallcountries = new ArrayList<>();
            outcallcountries = new TinyDB(mcontext).getListString("tdb_outcallcountry");
            if (outcallcountries != null) {
                int size = outcallcountries.size();
                Log.e(TAG, "onClick: " + size);
                boolean isallow = true;
                for (int i = 0; i < size; i++) {
                    // Exact comparison of phone codes, as in click_callling4; any match shows the
                    // restriction dialog.
                    if (countrycode.equals(outcallcountries.get(i))) {
                        isallow = false;
                    }
                }
                if (isallow) {
                    Log.e(TAG, "input_num_lp_F" + input_number);
                    editor = sharedPreferences.edit();
                    editor.putString("tonumber", input_number);
                    editor.commit();

                    Log.e("reminder_adptlp", "number_lp" + input_number);


                    String number22 = "";
                    if (input_number.charAt(0) != '+') {
                        number22 = "+" + input_number;
                    } else {
                        number22 = input_number;
                    }
                    try {
                        Log.e(TAG, "input_num_lp_FF" + number22);
                    } catch (Exception e) {

                    }
                } else {
                    OutcallCountryBlockErrorDialog();
                }
            } else {
                Log.e("reminder_adptlp", "number_lp" + input_number);


                editor = sharedPreferences.edit();
                editor.putString("tonumber", input_number);
                editor.commit();

                String number22 = "";
                if (input_number.charAt(0) != '+') {
                    number22 = "+" + input_number;
                } else {
                    number22 = input_number;
                }

            }
        }

    }

    /**
     * Cleans the number the same way as the other paths and runs the same blocked-country check,
     * then stores it as "tonumber" when allowed. A blocked country is passed over here without a
     * dialog.
     */
    public void lp_call_3(String input_number, String remin_id, String shortcountryCode, String countrycode, String fromnumber) {

        String number22 = "";
        Log.e(TAG, "input_num_lp " + input_number);
        input_number = input_number.replaceAll("\\s+", "").replaceAll("\\p{P}", "").replace("—", "");
        Log.e(TAG, "input_num_lp2 " + input_number);
        try {
            Log.e("reminder_adpt_multii", "provider_db_size " + db_pro.getAllProvider().size());

        } catch (Exception e) {
            Log.e(TAG, "excep : " + e.getMessage());
        }


        outcallcountries = new ArrayList<>();
        outcallcountries = new TinyDB(mcontext).getListString("tdb_outcallcountry");
        // A missing stored list lets the number through without any check.
        if (outcallcountries != null) {
            int size = outcallcountries.size();
            Log.e(TAG, "onClick: " + size);
            boolean isallow = true;
            for (int i = 0; i < size; i++) {
                Log.e(TAG, "countrycode:" + countrycode + "equals to " + outcallcountries.get(i));
                if (countrycode.equals(outcallcountries.get(i))) {
                    isallow = false;
                }
            }
            if (isallow) {
                Log.e(TAG, "input_num_lp_F" + input_number);
                editor = sharedPreferences.edit();
                editor.putString("tonumber", input_number);
                editor.commit();

                Log.e("reminder_adptlp", "number_lp" + input_number);

                if (input_number.charAt(0) != '+') {
                    number22 = "+" + input_number;
                } else {
                    number22 = input_number;
                }

            }
        } else {

            Log.e(TAG, "input_numF" + input_number);
            Log.e("reminder_adptlp", "number_lp" + input_number);


            editor = sharedPreferences.edit();
            editor.putString("tonumber", input_number);
            editor.commit();

            number22 = "";
            if (input_number.charAt(0) != '+') {
                number22 = "+" + input_number;
            } else {
                number22 = input_number;
            }

        }

    }

    /**
     * Asks before deleting. On YES the reminder id is sent to the delete endpoint, and the local
     * row is removed only on success.
     */
    public void confirmation_msg(final String delete_id, final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
        // Marked non-cancelable, so the user has to press YES or CANCEL.
        builder.setMessage("Are you sure you want to delete the reminder?").setCancelable(false).setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {
                    String authkey = sharedPreferences.getString("authToken", "");
                    Log.e(TAG, "authtoken__ present: " + !authkey.isEmpty());
                    String deleteid = delete_id;
                    Log.e(TAG, "deleteremnderid" + deleteid);

                    Map<String, String> parm = new HashMap<>();
                    // The id goes under "deleteReminderIds", with the stored auth token sent
                    // alongside it.
                    parm.put("deleteReminderIds", deleteid);

                    retrofit2.Call<CallReminder_Response> d = WebService.users().Delete_callreminder(authkey, parm);
                    d.enqueue(new Callback<CallReminder_Response>() {
                        @Override
                        public void onResponse(retrofit2.Call<CallReminder_Response> call, Response<CallReminder_Response> response) {
                            // Only HTTP 200 counts as success; any other status is ignored and
                            // leaves the list unchanged.
                            if (response.code() == 200) {
                                Toast.makeText(mcontext, "Reminder Deleted", Toast.LENGTH_SHORT).show();
                                Log.e(TAG, "response_checkedin" + parm);
                                Log.e(TAG, "listchacked " + remin_sc_call.size());
                                sharedPreferences.getString("_id", "");

                                editor = sharedPreferences.edit();
                                // Sets the "reminderdeleted" flag so that code reading this
                                // preference can tell a reminder was removed.
                                editor.putString("reminderdeleted", "true");
                                editor.commit();


                                // The listener is told before the local list changes.
                                OnClickListener.l_callOnclick();

                                Callreminder_adp.this.notifyDataSetChanged();
                                // only the deleted reminder leaves the list
                                remin_sc_call.remove(position);

                                // A full refresh is used instead of an item-removed notice, so
                                // every remaining row is bound again with its new position.
                                Callreminder_adp.this.notifyDataSetChanged();

                            }
                        }

                        // Network failures are ignored: no message is shown and the row stays in
                        // place.
                        @Override
                        public void onFailure(retrofit2.Call<CallReminder_Response> call, Throwable t) {

                        }
                    });

                } catch (Exception e) {
                    Log.e(TAG, "exception_onclick_delbutton " + e.getMessage());
                }

            }
        }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel closes the dialog and sends no request.
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();


    }

    /**
     * Shows the caution dialog from the caution_dialog layout with a fixed restriction message;
     * its one button dismisses it.
     */
    public void OutcallCountryBlockErrorDialog() {
        androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(mcontext).create();
        LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.caution_dialog, null);
        TextView title = (TextView) dialogView.findViewById(R.id.ctextTitleError);
        TextView error = (TextView) dialogView.findViewById(R.id.ctextError);
        Button cancel = (Button) dialogView.findViewById(R.id.cbtnErrorOk);
        alertDialog.setView(dialogView);

        title.setText("CAUTION !");
        error.setText("Calls to this country are restricted. ");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Shared by all instances and created on first use in getcountrycode_libphonenumber.
     */
    public static PhoneNumberUtil phoneNumberUtil;

    // keeps the country code plus three digits and the last digit, masks the rest with X
    public String maskInput(String number) {
        // Example: "+14155550123" (12 characters) gives country code "1", so first is "+1" and
        // replaced = 5. That keeps "+1415", adds 12 - 6 = 6 X's and appends "3", giving
        // "+1415XXXXXX3". Any exception returns "".
        String last = "", first = "", inputStr = "";
        int replaced = 0;
        try {
            last = number.substring(number.length() - 1);
            // Without a leading '+', parsing fails and the code is "", so first becomes "+" and
            // four characters are kept; for example, "4155550123" becomes "4155XXXXX3".
            first = "+" + getcountrycode_libphonenumber(number);
            replaced = first.length() + 3;
            first = number.substring(0, replaced);
            StringBuilder buffer = new StringBuilder(number.length() - (replaced + 1));
            for (int i = 0; i < number.length() - (replaced + 1); i++) {
                buffer.append("X");
                inputStr = buffer.toString();
            }
            number = first + inputStr + last;
            return number;
        } catch (Exception e) {
            return "";
        }


    }

    /**
     * Returns the number's country calling code as text, such as "1" for "+14155550123", or ""
     * when libphonenumber cannot parse the number.
     */
    private String getcountrycode_libphonenumber(String number) {
        try {
            if (phoneNumberUtil == null) {
                phoneNumberUtil = PhoneNumberUtil.getInstance();
            }

            try {
                // With a null default region, libphonenumber can only parse numbers in
                // international form with a leading '+'; other input throws NumberParseException.
                Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(number, null);
                final String countryName = phoneNumberUtil.getRegionCodeForCountryCode(phoneNumber.getCountryCode());
                // Maps the calling code to its main region and back again; for code 1 that goes to
                // "US" and back to 1.
                final int countryCode = phoneNumberUtil.getCountryCodeForRegion(countryName);
                number = String.valueOf(countryCode);

            } catch (NumberParseException e) {
                number = "";
            }
        } catch (Exception e) {
        }

        return number;
    }

    /**
     * The Plivo endpoint callbacks below are all accepted but do nothing, so login results and
     * call events do not affect this adapter.
     */
    @Override
    public void onLogin() {

    }

    @Override
    public void onLoginFailed() {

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
    public void onIncomingDigitNotification(String s) {

    }
}
