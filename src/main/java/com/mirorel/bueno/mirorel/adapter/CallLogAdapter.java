/*
 * Renders call-history rows in a RecyclerView and lets a tap on a row call the other party back
 * through one of several calling paths. setData must run before any row is bound. It stores the
 * list, context and preferences, gets the user's own numbers from CommManager and counts the
 * provider and endpoint database rows, and the bind code and the dial methods later read all of
 * these from shared fields. onBindViewHolder fills each row by call direction and attaches
 * listeners. The row body checks credits and passes the numbers to Call_extnorm, Call_normal,
 * warm_callext or warm_callnormal, and the arrows open Calllog_detail with the row's data as
 * extras. Call_normal and warm_callnormal choose a route per dialed country: "freeswitch" goes to
 * lp_call_2, "plivo" to CommManager.makeOutgoingCall, and anything else to Twilio Voice.connect,
 * each after checking a blocked-country list kept in TinyDB.
 */
package com.mirorel.bueno.mirorel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.mirorel.bueno.mirorel.Calllog_detail;
import com.mirorel.bueno.mirorel.DialerActivity;
import com.mirorel.bueno.mirorel.R;
import com.mirorel.bueno.mirorel.Utils.CommManager;
import com.mirorel.bueno.mirorel.Utils.InternetConnectionManager;
import com.mirorel.bueno.mirorel.Utils.RecyclerViewClickListener;
import com.mirorel.bueno.mirorel.Utils.TinyDB;
import com.mirorel.bueno.mirorel.fragment.Dialer_Fragment;
import com.mirorel.bueno.mirorel.helpers.EndPointListner;
import com.mirorel.bueno.mirorel.helpers.EndpointDatabase;
import com.mirorel.bueno.mirorel.helpers.ProviderDatabase;
import com.mirorel.bueno.mirorel.model.ActiveSubUsers;
import com.mirorel.bueno.mirorel.model.CallLog;
import com.mirorel.bueno.mirorel.model.TagNames;
import com.mirorel.bueno.mirorel.model.UserNumber;
import com.mirorel.bueno.mirorel.model.ViewCredit;
import com.mirorel.bueno.mirorel.model.ViewCredit_Response;
import com.mirorel.bueno.mirorel.model.WebService;
import com.mirorel.bueno.mirorel.service.LinphoneService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import retrofit2.Response;

/**
 * Implements EndPointListner so setData can pass this adapter to CommManager.getInstance; every
 * callback of that interface at the end of the class has an empty body. Much of the state lives in
 * fields that both the bind pass and the dial methods write. So values such as detail_call_type,
 * firstchar or contacttype hold whatever the most recent bind or tap left, not the data of any
 * fixed row.
 */
public class CallLogAdapter extends RecyclerView.Adapter<CallLogAdapter.MyViewHolder> implements EndPointListner {

    private static final String TAG = "CallLogAdapter";
    /**
     * The same preferences file name that SplashActivity defines, so credits, tokens, flags and
     * caller-ID values stored under that name elsewhere are the ones read and written here.
     */
    private final String MY_PREFERANCES = com.mirorel.bueno.mirorel.SplashActivity.MY_PREFERANCES;
    /**
     * The what code that the credit refresh callback posts to handler1 when the refreshed balance
     * is zero or below.
     */
    private static final int LOW_CREDIT = 1;
    public String recordingstart = "";
    private final Handler handler = new Handler();
    /**
     * The list behind the adapter. It stays null until setData assigns it; getItemCount treats
     * null as an empty list and getLastId returns 0 for it.
     */
    private ArrayList<CallLog> callLogs;
    Activity activity;
    public ArrayList<TagNames> tagNames;
    public Context context;

    /**
     * Static, so every CallLogAdapter instance shares the one value; MyViewHolder.onClick writes
     * the adapter position of the tapped holder into it.
     */
    private static int mSelectedItem = -1;

    // plivo utils
    public CommManager mCommManager;

    private AdapterView.OnItemClickListener onItemClickListener;

    private String date;


    private RecyclerViewClickListener mListener;

    Boolean isvisible = false;


    private String device_info = "", version_info = "";
    /**
     * Starts at 1.0 so that calls are allowed before any balance has been read. Each row tap
     * reloads it from the "available_credits" preference, and a successful credit refresh response
     * overwrites it with the server value.
     */
    private float available_credits = 1.0f;


    /**
     * Detail values shared across rows. The bind pass overwrites several of them for every row, so
     * the detail arrow listener recomputes type, caller, department, duration, recording URL and
     * status from callLogs.get(i) before sending them.
     */
    String detail_caller_name = "", detail_caller_number = "", detail_call_duration = "", detail_call_type = "", detail_department = "", detail_recording_url = "", departNum = "", detail_call_status = "";
    /**
     * Holds up to two leading characters of the name or number shown for the row; the "mobile"
     * contact type turns it into the text of a round letter avatar.
     */
    String firstchar = "";
    String net_speed = "";
    /**
     * is_lp is loaded from the "is_lp" preference in setData, which lp_call_2 sets to "true".
     * is_warmtransfer_flag is reloaded from the tapped row on each row or detail tap.
     */
    Boolean is_lp = false, is_warmtransfer_flag = false;

    //provider and endpoint db
    EndpointDatabase db_endpoint;
    ProviderDatabase db_pro;
    /**
     * Row counts taken once in setData. lp_call_2 walks provider rows only up to size_provider_db,
     * so providers added to the database later are not seen until setData runs again.
     */
    int size_provider_db = 0, size_endpoint_db = 0;

    private FirebaseAnalytics mFirebaseAnalytics;

    // Create a PhoneNumberUtil instance
    public PhoneNumberUtil phoneNumberUtil;

    /**
     * The adapter does not create this picker. Each MyViewHolder constructor assigns its own
     * R.id.ccp_cl view here, so every dial method works with the picker of the most recently
     * created holder, and at least one holder must exist before dialing.
     */
    private CountryCodePicker ccp;

    AlertDialog alertDialog_trdetail;

    TextDrawable drawable;

    /**
     * Result of the latest validateUsing_libphonenumber call in a Twilio path. When that call
     * throws, the catch around it keeps the previous value.
     */
    Boolean is_valid = true;

    /**
     * String sent to the detail screen as "low_credit_flag". It is the inverse of the row's device
     * low-credit flag: a flag of true gives "false" and false gives "true", and a null flag leaves
     * the value from an earlier row.
     */
    String low_credit = "false";

    /**
     * Overwritten with each bound row's contact type, so after a bind pass it holds the value of
     * the last row bound.
     */
    public String contacttype = "";

    /**
     * The user's own numbers, taken from CommManager in setData. The row click handler searches it
     * to pick the caller ID and that number's country.
     */
    ArrayList<UserNumber> userNumberslist;

    /**
     * Extension directory. Call_extnorm replaces it from the "extensionNumber" preference JSON
     * each time it handles a short number.
     */
    public ArrayList<ActiveSubUsers> extensionNumber = null;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private Context mcontext;

    int mediaFileLengthInMilliseconds;

    /**
     * "true" after an extension dial and "false" after a normal one. Each dial method also writes
     * it to the "last_call_ext" preference.
     */
    public String last_call_ext = "";

    /**
     * Reloaded on each row tap from the "isCustomPlan" preference. When true, the credit checks
     * let calls through even with zero or negative credits.
     */
    Boolean iscustomplan = true;

    /**
     * telephonyProvider is read from preferences in setData. A value of "A" or "B" picks which
     * frontswitch preference supplies the route when the per-country map has none.
     */
    String telephonyProvider = "", isIndia = "";

    /**
     * Blocked country codes, loaded from TinyDB key "tdb_outcallcountry" right before each dial. A
     * null list skips the block check and dials directly.
     */
    public ArrayList<String> outcallcountries = null;

    Boolean recordingToogle = false;

    /**
     * Only "true" (in any case) turns on maskInput for non-extension numbers shown in rows.
     */
    String masking = "false";

    /**
     * Set to true before each same-country caller-ID check and to false when the
     * restricted-country map forbids the call; the normal or warm call runs only while it is true.
     */
    Boolean initiatCall = true;

    /**
     * The Twilio Voice Call returned by the latest Voice.connect in any of the dial methods; each
     * new connect replaces it.
     */
    public Call activeCall;
    /**
     * Created in setData. The Plivo and lp_call_2 paths first ask it whether the device is online
     * and place nothing when it is null or reports no connection.
     */
    InternetConnectionManager internetConnection;
    private static final String TAG_twilio = "twilio_CallLogAdapter";

    // shows the low credit toast on the main thread
    final Handler handler1 = new Handler() {
        // The no-argument Handler constructor binds to the looper of the thread that constructs
        // the adapter, so the toast is shown there. Only LOW_CREDIT messages produce output; other
        // codes just reach the superclass.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == LOW_CREDIT) {
                Toast.makeText(mcontext, "Please add credits to your account", Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Must run before rows are bound or tapped. It sets the context, preferences, CommManager,
     * own-number list and database counts that the bind and dial code read. cont becomes both
     * context and mcontext, act is kept for starting activities and for IndiaCallingErrorDialog,
     * and c replaces the listener given to the constructor. calllog must be non-null because its
     * size is logged at once.
     */
    public void setData(Activity act, ArrayList<CallLog> calllog, ArrayList<TagNames> tagName, Context cont, String f, RecyclerViewClickListener c) {
        callLogs = calllog;
        this.tagNames=tagName;
        this.context=cont;
        mcontext = cont;

        // plivo register
        mCommManager = CommManager.getInstance(cont, this);

        Log.e(TAG, "setData: " + callLogs.size());

        internetConnection = new InternetConnectionManager(mcontext);

        // The reset of "lastPosition" to -1 uses commit, which writes synchronously.
        // notifyDataSetChanged then makes the RecyclerView rebind against the newly assigned list.
        sharedPreferences = mcontext.getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            editor = sharedPreferences.edit();
            editor.putInt("lastPosition", -1);
            editor.commit();
            notifyDataSetChanged();
        }

        // These own numbers are the caller-ID candidates that each row tap searches; an empty list
        // makes a tap show the "haven't been assigned any number" toast instead of dialing.
        userNumberslist = mCommManager.getUserNumberlist();

        extensionNumber = new ArrayList<>();

        telephonyProvider = sharedPreferences.getString("telephonyprovider", "");


        // With the empty default, or any value other than "true", the row numbers stay unmasked.
        masking = sharedPreferences.getString("masking", "");
        if (masking == null)
            masking = "false";


        // is_lp flag
        try {
            // Only "true" or "false" (in any case) changes is_lp. Any other stored value,
            // including the empty default, leaves its initial false.
            String lp_flag = sharedPreferences.getString("is_lp", "");
            if (lp_flag.equalsIgnoreCase("true")) {
                is_lp = true;
            } else if (lp_flag.equalsIgnoreCase("false")) {
                is_lp = false;
            }
            Log.e("CallLogAdapter", "is_lp_flag " + is_lp);
        } catch (Exception e) {
        }

        // provider db
        db_pro = new ProviderDatabase(mcontext);
        // Loads every provider row just to count them; lp_call_2 later reloads the list on each
        // loop pass and uses this count as the bound.
        size_provider_db = db_pro.getAllProvider().size();
        Log.e("CallLogAdapter_pro", "size_provider_db " + size_provider_db);

        //endpoint db
        db_endpoint = new EndpointDatabase(mcontext);
        size_endpoint_db = db_endpoint.getAllEndpoints().size();
        Log.e("CallLogAdapter_pro", "size_endpoint_db " + size_endpoint_db);

        // Overwrites any listener passed to the constructor; the transfer recording play button
        // sends its taps to this listener.
        mListener = c;
        activity = act;
    }

    /**
     * Appends a further page of rows and rebinds everything. callLogs must already have been set
     * by setData, because the constructor leaves it null.
     */
    public void addData(ArrayList<CallLog> data_calllogs, String flag) {
        callLogs.addAll(data_calllogs);
        notifyDataSetChanged();
    }


    /**
     * Stores only the click listener. setData must still be called before the adapter is used, and
     * it replaces this listener with its own argument.
     */
    public CallLogAdapter(RecyclerViewClickListener c) {
        mListener = c;
    }


    /**
     * Receives taps forwarded by MyViewHolder.onClick, which is attached only to each holder's
     * btnrecording_play view.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void onItemHolderClick(CallLogAdapter.MyViewHolder itemHolder) {

        // Passes null as the parent view argument, so listeners must not use it. The id comes from
        // getItemId, which this adapter does not override, so it is RecyclerView.NO_ID.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(null, itemHolder.itemView, itemHolder.getAdapterPosition(), itemHolder.getItemId());
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches each row view itself.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.new_calllog_v33, viewGroup, false);

        // The holder keeps this adapter so its click handler can call onItemHolderClick.
        return new MyViewHolder(v, this);
    }

    /**
     * A row is either a date header (isDatelayoutShow) or a call entry. Header rows hide the
     * detail and transfer blocks and get no listeners. Call rows fill every widget and attach
     * listeners that look the row up again through the position i captured here, so the list must
     * be rebound, as setData and addData do, whenever it changes.
     */
    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int i) {

        Log.e(TAG, "onBindViewHolder");
        CallLog log = callLogs.get(i);
        // Captured per row because both detail listeners send it, under different extra names.
        String extension_call = log.getExtensionCall();

        contacttype = log.getContactType();

        Log.e(TAG, "contactType " + contacttype);

        Log.e(TAG, "is_warmtransfer_flag " + log.isWarmTransferFlag() + " " + log.getWarmTransferTo());

        if (log.isDatelayoutShow()) {
            viewHolder.loglayoutDate.setVisibility(View.VISIBLE);
            viewHolder.txtDate.setText(log.getDate());

            viewHolder.l_transfer_detail.setVisibility(View.GONE);
            viewHolder.l_detail_v2.setVisibility(View.GONE);

        }
        if (!log.isDatelayoutShow()) {
            viewHolder.loglayoutDate.setVisibility(View.GONE);
            viewHolder.l_detail_v2.setVisibility(View.VISIBLE);
            // getTime() is expected to hold two space-separated parts. For example "10:30 AM" puts
            // "10:30" in callTime and "AM" in calltimehour.
            String time[] = log.getTime().split(" ");
            viewHolder.callTime.setText(time[0]);
            viewHolder.calltimehour.setText(time[1]);

            // A duration of exactly "00:00" is shown as "-" instead of a zero time.
            if (log.getCallDuration().equals("00:00")) {
                viewHolder.callduration.setText("-");
            } else {
                viewHolder.callduration.setText(log.getCallDuration());
            }

            viewHolder.callstatus.setText(log.getCallstatus());
            viewHolder.txt_calltype.setText(log.getCallstatus());
            detail_call_duration = log.getCallDuration();


            // A null disturbance flag hides the weak-network icon, the same as false; any
            // exception leaves the icon as it was.
            try {
                if (log.getNetworkDisturbance() != null) {
                    if (log.getNetworkDisturbance()) {
                        viewHolder.img_netlow.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.img_netlow.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.img_netlow.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }

            Log.e(TAG, "position_t:" + i + ":" + log.getTime());

            // for incoming call
            if (log.getCallType().equals("Incoming")) {

                detail_call_type = "Incoming Call";
                // This check ignores case, but the imgcallstatus choice further down compares with
                // "Missed" exactly, so the two icons can differ for other spellings.
                if (log.getCallstatus().equalsIgnoreCase("Missed")) {
                    viewHolder.img_incoming_arrow.setImageResource(R.drawable.ic_status_missed_v3);

                } else {
                    viewHolder.img_incoming_arrow.setImageResource(R.drawable.icon_in_arrow_v2);
                }

                // With no caller name the number itself is shown, masked when masking is on;
                // otherwise the name is shown, and the number is still kept for the detail fields.
                if (log.getFromName().equals("")) {

                    // Masking applies only to non-extension rows; extension call numbers are
                    // always shown in full.
                    if (masking.equalsIgnoreCase("true")) {

                        if (log.getExtensionCall().equalsIgnoreCase("true")) {
                            viewHolder.callnumber1.setText(log.getFrom());
                        } else {
                            // maskInput keeps the country code plus three digits and the last
                            // digit. For example "+14155550123" is shown as "+1415XXXXXX3".
                            viewHolder.callnumber1.setText(maskInput(log.getFrom()));

                        }


                    } else {
                        viewHolder.callnumber1.setText(log.getFrom());
                    }

                    try {
                        // Math.min keeps the substring inside short values. For example
                        // "+14155550123" gives "+1" and "Al" stays "Al"; the avatar builder
                        // upper-cases the text later.
                        firstchar = log.getFrom().substring(0, Math.min(2, log.getFrom().length()));
                    }catch (Exception e)
                    {


                    }
                    detail_caller_number = log.getFrom();

                } else {
                    viewHolder.callnumber1.setText(log.getFromName());

                    try {
                        firstchar = log.getFromName().substring(0, Math.min(2, log.getFromName().length()));
                    }catch (Exception e)
                    {


                    }
                    detail_caller_name = log.getFromName();

                    detail_caller_number = log.getFrom();
                }


                // The "via" label names the own line that took an incoming call. Extension calls
                // hide the label, the separator and the dot instead. A null toName skips this
                // block.
                if (log.getToName() != null) {
                    if (log.getExtensionCall().equalsIgnoreCase("true")) {

                        viewHolder.callhipponumber.setVisibility(View.GONE);
                        viewHolder.seperator.setVisibility(View.GONE);
                        viewHolder.txt_dot.setVisibility(View.GONE);
                    } else if (log.getToName().equals("")) {
                        viewHolder.callhipponumber.setText("via " + log.getTo());

                        // The dot is shown only when the label text is longer than six characters;
                        // it is the same rule in every direction branch.
                        if (log.getTo().length() > 6) {
                            viewHolder.txt_dot.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.txt_dot.setVisibility(View.GONE);
                        }

                        detail_department = log.getTo();
                    } else {
                        viewHolder.callhipponumber.setText("via " + log.getToName());

                        if (log.getToName().length() > 6) {
                            viewHolder.txt_dot.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.txt_dot.setVisibility(View.GONE);
                        }

                        detail_department = log.getToName();
                    }
                }

                // Exact match on "Missed" picks the missed-call icon; any other status gets the
                // incoming icon.
                if (log.getCallstatus().equals("Missed")) {

                    viewHolder.imgcallstatus.setImageResource(R.drawable.missedcall);

                } else {

                    viewHolder.imgcallstatus.setImageResource(R.drawable.incoming);

                }

                if (log.getTransfer_callstatus().equals("Missed")) {

                    viewHolder.tr_imgcallstatus.setImageResource(R.drawable.outgoing);

                } else {

                    viewHolder.tr_imgcallstatus.setImageResource(R.drawable.outgoing);

                }

                // outgoing call
            } else if (log.getCallType().equals("Outgoing")) {
                detail_call_type = "Outgoing Call";


                // Outgoing rows use the same missed arrow, chosen case-insensitively, and
                // otherwise the outgoing arrow.
                if (log.getCallstatus().equalsIgnoreCase("Missed")) {
                    viewHolder.img_incoming_arrow.setImageResource(R.drawable.ic_status_missed_v3);

                } else {
                    viewHolder.img_incoming_arrow.setImageResource(R.drawable.icon_out_arrow_v2);
                }


                // For outgoing rows the "via" label shows the own line the call left from (the
                // from side), while the remote party comes from the to side below.
                if (log.getExtensionCall().equalsIgnoreCase("true")) {

                    viewHolder.callhipponumber.setVisibility(View.GONE);
                    viewHolder.seperator.setVisibility(View.GONE);
                    viewHolder.txt_dot.setVisibility(View.GONE);
                } else if (log.getFromName().equals("")) {

                    viewHolder.callhipponumber.setText("via " + log.getFrom());

                    if (log.getFrom().length() > 6) {
                        viewHolder.txt_dot.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.txt_dot.setVisibility(View.GONE);
                    }
                    detail_department = log.getFrom();
                } else {

                    viewHolder.callhipponumber.setText("via " + log.getFromName());

                    if (log.getFromName().length() > 6) {
                        viewHolder.txt_dot.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.txt_dot.setVisibility(View.GONE);
                    }
                    detail_department = log.getFromName();
                }

                // The remote party of an outgoing call is on the to side, so the name or number,
                // masking and avatar letters mirror the incoming branch with to and from swapped.
                if (log.getToName() != null) {
                    if (log.getToName().equals("")) {

                        if (masking.equalsIgnoreCase("true")) {

                            if (log.getExtensionCall().equalsIgnoreCase("true")) {
                                viewHolder.callnumber1.setText(log.getTo());
                            } else {
                                viewHolder.callnumber1.setText(maskInput(log.getTo()));

                            }


                        } else {
                            viewHolder.callnumber1.setText(log.getTo());
                        }

                        try {
                            firstchar = log.getTo().substring(0, Math.min(2, log.getTo().length()));
                        }catch (Exception e)
                        {


                        }
                        detail_caller_number = log.getTo();

                    } else {
                        viewHolder.callnumber1.setText(log.getToName());

                        try {
                            firstchar = log.getToName().substring(0, Math.min(2, log.getToName().length()));
                        }catch (Exception e)
                        {


                        }
                        detail_caller_name = log.getToName();
                        detail_caller_number = log.getTo();
                    }
                }

                viewHolder.imgcallstatus.setImageResource(R.drawable.outgoing);

                viewHolder.tr_imgcallstatus.setImageResource(R.drawable.outgoing);


            }

            // Status "1" shows the recording indicator, except when the duration is "00:00" and
            // the status is "Voice Mail"; then the indicator is only hidden.
            if (log.getRecordingStatus().equals("1")) {
                if (log.getCallDuration().equals("00:00")) {
                    if (log.getCallstatus().equals("Voice Mail")) {
                        viewHolder.call_recording.setVisibility(View.INVISIBLE);
                    }
                    else {
                        viewHolder.call_recording.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    viewHolder.call_recording.setVisibility(View.VISIBLE);
                }
            } else if (log.getRecordingStatus().equals("0")) {
                viewHolder.call_recording.setVisibility(View.INVISIBLE);
            }

            // An empty type and any unmatched type get logo_drawer_user_v2, one fixed type gets
            // ic_hippo_bg_v33, and "mobile" gets a round letter avatar; the outer catch leaves the
            // recycled image if any of this throws.
            try {
                if (log.getContactType().equalsIgnoreCase("")) {

                    viewHolder.img_caller.setImageResource(R.drawable.logo_drawer_user_v2);
                } else if (log.getContactType().equalsIgnoreCase("mirorel")) {

                    viewHolder.img_caller.setImageResource(R.drawable.ic_hippo_bg_v33);

                } else if (log.getContactType().equalsIgnoreCase("mobile")) {
                    try {


                        // An empty firstchar, for example from an empty number, falls back to the
                        // fixed drawable instead of a blank avatar.
                        if (firstchar.length() > 0)
                        {
                            // The font is loaded from assets on every bind; if loading fails or
                            // the builder throws, the catch below shows the fixed drawable
                            // instead.
                            drawable = TextDrawable.builder().beginConfig().withBorder(5)
                                    .bold().useFont(Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/proximanovasoft_regular.ttf")).textColor(Color.rgb(152, 152, 152)).fontSize(40).toUpperCase().endConfig().buildRound(firstchar, Color.parseColor("#f4f4f4"));

                            viewHolder.img_caller.setImageDrawable(drawable);
                        }
                        else {
                            viewHolder.img_caller.setImageResource(R.drawable.ic_hippo_bg_v33);

                        }

                    } catch (Exception e) {

                        viewHolder.img_caller.setImageResource(R.drawable.ic_hippo_bg_v33);

                    }


                } else {
                    viewHolder.img_caller.setImageResource(R.drawable.logo_drawer_user_v2);

                }
            } catch (Exception e) {

            }


            // Row body tap: refreshes credits in the background, turns the row's to and from into
            // the user's own line and the party to call, checks credits and plan, and calls one of
            // the four dial methods. The row is disabled until a delayed task enables it again.
            viewHolder.l_log_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disabled at once so repeated taps are ignored until the postDelayed task at
                    // the end of this handler enables the row again after one second.
                    viewHolder.l_log_detail.setEnabled(false);
                    Log.e(TAG, "calllog_adpcalling_enabled");

                    try {
                        // Sent with the credit request as "MODEL->BRAND(RELEASE)->SDK_INT"; if
                        // reading any of these throws, both values become "NA".
                        device_info = Build.MODEL + "->" + Build.BRAND + "(" + Build.VERSION.RELEASE + ")" + "->" + Build.VERSION.SDK_INT;
                        version_info = "2.27";
                    } catch (Exception e) {
                        device_info = "NA";
                        version_info = "NA";
                    }


                    try {
                        // Defaults to 1.0 when the preference is missing, so a device with no
                        // stored balance is still allowed to call.
                        available_credits = sharedPreferences.getFloat("available_credits", 1.0f);
                    } catch (Exception e) {
                        available_credits = 1.0f;
                    }

                    try {
                        // Network speed from preferences; the Plivo paths send it as
                        // X-PH-Networkstrength, while the Twilio paths send an empty value.
                        net_speed = sharedPreferences.getString("network_speed", "");
                    } catch (Exception e) {
                        net_speed = "";
                    }

                    //logcredit api hit

                    try {
                        // The thread only enqueues an asynchronous Retrofit call, and the credit
                        // check further down does not wait for it. This tap decides with the value
                        // read from preferences above, and the response updates the field and
                        // preferences for later taps.
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The refresh runs only while the stored balance is positive; at
                                // zero or below no request is sent from this handler.
                                if (available_credits > 0) {


                                    try {
                                        // Reloads the preferences if the field is null, and skips
                                        // the request when they still cannot be obtained.
                                        if (sharedPreferences == null)

                                            sharedPreferences = mcontext.getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);

                                    } catch (Exception e) {

                                    }

                                    if (sharedPreferences != null)


                                    {

                                        String userId = sharedPreferences.getString("_id", "");
                                        String authToken = sharedPreferences.getString("authToken", "");
                                        Log.e(TAG, "id :" + userId);
                                        String login_token = sharedPreferences.getString("token", "");
                                        // The request body carries the user id, device and version
                                        // strings and login token; the auth token and user id
                                        // travel as separate call arguments.
                                        ViewCredit viewCredit = new ViewCredit(userId, device_info, version_info, login_token);

                                        retrofit2.Call<ViewCredit_Response> _calll = WebService.users().viewCredit(authToken, userId, viewCredit);
                                        // Retrofit on Android delivers these callbacks on the main
                                        // thread. A failure is only logged and leaves the stored
                                        // balance unchanged.
                                        _calll.enqueue(new retrofit2.Callback<ViewCredit_Response>() {
                                            @Override
                                            public void onResponse(retrofit2.Call<ViewCredit_Response> call, Response<ViewCredit_Response> response) {
                                                Log.e(TAG, "onResponse: " + response.code());
                                                if (response != null) {
                                                    try {
                                                        // A null body, which Retrofit gives for non-success
                                                        // HTTP codes, or a credit string that does not
                                                        // parse, throws into the empty catch and leaves
                                                        // credits unchanged.
                                                        if (response.body().getSuccess()) {
                                                            String credits_plan = response.body().getCredit();

                                                            // store credits in shared preference
                                                            available_credits = Float.parseFloat(credits_plan);

                                                            Log.e(TAG, "credits " + credits_plan);

                                                            // A zero or negative balance posts LOW_CREDIT to
                                                            // handler1 so the "add credits" toast appears; the
                                                            // new value is still saved below.
                                                            if (available_credits <= 0) {
                                                                Message message = handler1.obtainMessage();
                                                                message.what = LOW_CREDIT;
                                                                handler1.sendMessage(message);

                                                                Log.e(TAG, "credits " + credits_plan);

                                                            }

                                                            // Both forms are stored: the raw string under
                                                            // "existing_credits" and the parsed float under
                                                            // "available_credits", the key this handler reads on
                                                            // the next tap.
                                                            editor = sharedPreferences.edit();
                                                            editor.putString("existing_credits", credits_plan);
                                                            editor.putFloat("available_credits", available_credits);
                                                            editor.commit();
                                                        }
                                                    } catch (Exception e) {

                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(retrofit2.Call<ViewCredit_Response> call, Throwable t) {
                                                Log.e(TAG, "onFailure: " + t.getMessage());
                                            }
                                        });
                                    }
                                }
                            }
                        });
                        t.start();
                    } catch (Exception e) {

                    }


                    try {
                        // The flag picks between the warm transfer branch and the normal branch
                        // below.
                        is_warmtransfer_flag = log.isWarmTransferFlag();
                    } catch (Exception e) {
                    }

                    // Inverted into low_credit: true gives "false" and false gives "true"; null
                    // leaves the previous value.
                    Boolean lc_flag = log.getDeviceLowCreditFlage();
                    Log.e(TAG, "is_warmtransfer_flag " + is_warmtransfer_flag);
                    // Boolean.valueOf is true only for "true" in any case, so the empty default
                    // means no custom plan.
                    iscustomplan = Boolean.valueOf(sharedPreferences.getString("isCustomPlan", ""));


                    Log.e(TAG, "iscustomplan----> " + iscustomplan + " lc_flag " + lc_flag + " credit " + available_credits);
                    if (lc_flag != null) {
                        try {
                            if (lc_flag) {
                                low_credit = "false";
                            } else {
                                low_credit = "true";
                            }
                        } catch (Exception e) {
                        }
                    }

                    // After this block, to is the user's own line and from is the party to call
                    // back. An incoming row keeps to and from as stored, and an outgoing row swaps
                    // them. Other call types leave all three empty, which sends the normal branch
                    // to the short-number path.
                    String to = "", toname = "", from = "";
                    if (log.getCallType().equals("Incoming")) {

                        to = log.getTo();
                        toname = log.getToName();
                        from = log.getFrom();


                    } else if (log.getCallType().equals("Outgoing")) {

                        to = log.getFrom();
                        toname = log.getFromName();
                        from = log.getTo();

                    }


                    // Only "false" (in any case) blocks internal team calls; any other value,
                    // including the empty default, allows them.
                    String ext_plan = sharedPreferences.getString("extensionplan", "");
                    Log.e(TAG, "ext_plan " + ext_plan);

                    // Warm transfer rows redial the transfer target instead of the logged party.
                    if (is_warmtransfer_flag) {


                        // A positive balance or a custom plan lets the call through; otherwise
                        // only the "add credits" toast is shown.
                        if (available_credits > 0 || iscustomplan) {
                            Log.e(TAG, "iscustomplan01  " + iscustomplan);
                            String hippo_number = "";
                            // Outgoing warm transfers take the transfer endpoints: the
                            // transfer-from number is used as the own line and the transfer-to
                            // number as the target, and the logged to number becomes the name
                            // argument of warm_callext. Incoming warm rows keep the earlier values
                            // with an empty hippo_number.
                            if (log.getCallType().equals("Outgoing")) {

                                to = log.getWarmTransferFrom();
                                toname = log.getFromName();
                                from = log.getWarmTransferTo();
                                hippo_number = log.getTo();


                            }


                            // Rows of contact type "SubUser" go to the extension warm path,
                            // subject to the extension plan.
                            if (log.getContactType().equals("SubUser")) {
                                Log.e(TAG, "calllog_warmext");
                                if (ext_plan.equalsIgnoreCase("false")) {
                                    Toast.makeText(mcontext, "Internal team calling is not available in your plan Please Upgrade your plan", Toast.LENGTH_SHORT).show();
                                } else {

                                    warm_callext(to, hippo_number, from);

                                }

                            } else {

                                if (userNumberslist != null) {
                                    // With no own numbers assigned there is no caller ID, so only
                                    // the toast is shown and nothing is dialed.
                                    if (userNumberslist.size() < 1) {
                                        Log.e(TAG, "user_numbers0");
                                        Toast.makeText(mcontext, "You haven't been assigned any number", Toast.LENGTH_LONG).show();

                                    } else {
                                        String tempshortname = "", conditta = "";
                                        initiatCall = true;
                                        // Finds the first own number that contains to as a
                                        // substring (for example "+14155550123" contains
                                        // "4155550123") and takes its country. A mismatch sets
                                        // conditta to "not", and a match clears it and stops the
                                        // loop, so "not" after the loop means no entry matched.
                                        for (UserNumber temp : userNumberslist) {

                                            String num = temp.getPhonenumber();
                                            if (num.contains(to)) {
                                                // get user numbers assigned countrycode
                                                tempshortname = temp.getCountryShortName();

                                                Log.e(TAG, "tempshortname_fromnum " + tempshortname);
                                                conditta = "";
                                                break;
                                            } else {
                                                conditta = "not";
                                            }

                                        }
                                        // fall back to the default caller id when no user number matches
                                        if (conditta.equalsIgnoreCase("not")) {
                                            // With no matching own number, the default caller ID
                                            // and contact name from preferences are used, and
                                            // tempshortname stays empty, so the same-country check
                                            // below cannot match.
                                            to = sharedPreferences.getString("fromnumber", "");
                                            toname = sharedPreferences.getString("usercontact", "");

                                        }

                                        // get dilled number countrycode
                                        ccp.setFullNumber(from);

                                        // setFullNumber lets the picker select the country of the
                                        // dialed number, so this is its ISO code (for example "GB"
                                        // for a "+44" number), compared with the caller ID's
                                        // country.
                                        String tempShT_cc_tonum = ccp.getSelectedCountryNameCode();
                                        Log.e(TAG, "tempShT_cc_tonum " + ccp.getSelectedCountryNameCode());
                                        if (tempshortname.equalsIgnoreCase(tempShT_cc_tonum)) {
                                            String us_result = "";

                                            try {
                                                // The restricted map is keyed by ISO code. A missing
                                                // key throws JSONException, which leaves us_result
                                                // empty and allows the call; only the value "true"
                                                // blocks it.
                                                us_result = Dialer_Fragment.jsonObject_twilio_country_restricted.getString(tempShT_cc_tonum);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            if (us_result.equalsIgnoreCase("true")) {
                                                Toast.makeText(mcontext, "Calling with the same caller id is not allowed", Toast.LENGTH_SHORT).show();
                                                initiatCall = false;
                                            } else {

                                                initiatCall = true;
                                                Log.e(TAG, "tempshort111");
                                            }
                                        }

                                        if (initiatCall) {
                                            Log.e(TAG, "calllog_warmnormal");

                                            warm_callnormal(to, toname, from);
                                        }
                                    }

                                }
                            }
                        } else {

                            try {
                                Toast.makeText(mcontext, "Please add credits to your account", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        // The normal branch uses the same credit rule as the warm branch above.
                        if (available_credits > 0 || iscustomplan) {
                            Log.e(TAG, "iscustomplan00  " + iscustomplan);
                            // from ext call
                            if (from.length() < 6) {


                                // A remote number shorter than six characters is treated as an
                                // internal extension and goes to Call_extnorm, subject to the
                                // extension plan.
                                if (ext_plan.equalsIgnoreCase("false")) {
                                    Toast.makeText(mcontext, "Internal team calling is not available in your plan Please Upgrade your plan", Toast.LENGTH_SHORT).show();
                                } else {

                                    Log.e(TAG, "calllog_normal_ext");

                                    // from ext call from recent or fav tab
                                    Call_extnorm(to, toname, from);
                                }

                            } else {

                                // from normal number from recent or fav tab
                                if (userNumberslist != null) {
                                    if (userNumberslist.size() < 1) {
                                        Log.e(TAG, "user_numbers0");
                                        Toast.makeText(mcontext, "You haven't been assigned any number", Toast.LENGTH_LONG).show();

                                    } else {

                                        // Same caller-ID choice and same-country restriction as in
                                        // the warm branch, ending in Call_normal instead of
                                        // warm_callnormal.
                                        String tempshortname = "", conditta = "";
                                        initiatCall = true;
                                        for (UserNumber temp : userNumberslist) {

                                            String num = temp.getPhonenumber();
                                            if (num.contains(to)) {
                                                // get user numbers assigned countrycode
                                                tempshortname = temp.getCountryShortName();

                                                Log.e(TAG, "tempshortname_fromnum " + tempshortname);
                                                conditta = "";
                                                break;
                                            } else {
                                                conditta = "not";
                                            }

                                        }
                                        // fall back to the default caller id when no user number matches
                                        if (conditta.equalsIgnoreCase("not")) {
                                            to = sharedPreferences.getString("fromnumber", "");
                                            toname = sharedPreferences.getString("usercontact", "");

                                        }

                                        // get dilled number countrycode
                                        ccp.setFullNumber(from);

                                        String tempShT_cc_tonum = ccp.getSelectedCountryNameCode();
                                        Log.e(TAG, "tempShT_cc_tonum " + ccp.getSelectedCountryNameCode());
                                        if (tempshortname.equalsIgnoreCase(tempShT_cc_tonum)) {
                                            String us_result = "";

                                            try {
                                                us_result = Dialer_Fragment.jsonObject_twilio_country_restricted.getString(tempShT_cc_tonum);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            if (us_result.equalsIgnoreCase("true")) {
                                                Toast.makeText(mcontext, "Calling with the same caller id is not allowed", Toast.LENGTH_SHORT).show();
                                                initiatCall = false;
                                            } else {

                                                initiatCall = true;
                                                Log.e(TAG, "tempshort111");
                                            }
                                        }


                                        if (initiatCall) {
                                            Log.e(TAG, "calllog_normal");
                                            // from normal call from recent or fav tab
                                            Call_normal(to, toname, from);
                                        }
                                    }

                                }
                            }
                        } else {

                            try {
                                Toast.makeText(mcontext, "Please add credits to your account", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                            }
                        }
                    }


                    //enabling the button again after performing action
                    try {
                        // Enables the row again one second after the tap, whatever the dial
                        // outcome; if posting the task throws, the row is enabled at once.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                viewHolder.l_log_detail.setEnabled(true);
                                Log.e(TAG, "call_button_enable");
                            }
                        }, 1000);
                    } catch (Exception e) {
                        viewHolder.l_log_detail.setEnabled(true);
                    }

                }
            });

            //******* transfer data or warm transfer data show in recent or fav tab

            try {

                // A null transfer-from name means the row has no transfer data to show, so the
                // transfer widgets are left untouched.
                if (log.getTransfer_fromname() != null) {
                    // Any transfer_data other than "0" shows the transfer block and the forward
                    // icon instead of the plain status icon; "0" hides the block again.
                    if (!log.getTransfer_data().equalsIgnoreCase("0")) {


                        String tr_from_name = log.getTransfer_fromname();

                        viewHolder.imgcallstatus.setVisibility(View.GONE);
                        viewHolder.imgcall_forward.setVisibility(View.VISIBLE);

                        viewHolder.l_transfer_detail.setVisibility(View.VISIBLE);

                        viewHolder.tr_callstatus.setText(log.getTransfer_callstatus());

                        viewHolder.txt_transfername.setText(log.getTransfer_fromname() + " transferred call to " + log.getTransfer_toname());

                        viewHolder.txt_transfertype.setText(log.getTransfer_type());


                        // Rejected or missed transfer legs have nothing recorded, so their
                        // recording indicator is hidden.
                        if (log.getTransfer_callstatus().equalsIgnoreCase("Rejected") || log.getTransfer_callstatus().equalsIgnoreCase("Missed")) {

                            viewHolder.tr_call_recording.setVisibility(View.INVISIBLE);
                        } else {

                            viewHolder.tr_call_recording.setVisibility(View.VISIBLE);

                        }

                        Log.e(TAG, "transfer_name");


                    } else {

                        viewHolder.imgcallstatus.setVisibility(View.VISIBLE);
                        viewHolder.imgcall_forward.setVisibility(View.GONE);

                        viewHolder.l_transfer_detail.setVisibility(View.GONE);

                        Log.e(TAG, "transfer_data_0");
                    }
                } else {
                    Log.e(TAG, "transfer_name_null");
                }


                // Both fields are bound to R.id.tr_call_recording in MyViewHolder, so this sets
                // the visibility of the play icon and of that one shared container.
                if (log.getRecordingDisplay()) {
                    viewHolder.tr_btnrecording_play.setVisibility(View.VISIBLE);
                    viewHolder.l_tr_recording_play.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tr_btnrecording_play.setVisibility(View.GONE);
                    viewHolder.l_tr_recording_play.setVisibility(View.GONE);
                }


                // Hands playback to the listener given to setData with the bind position, the
                // transfer recording URL and the two transfer names. The transfer-from name goes
                // as the fourth argument and the transfer-to name as the fifth, each null replaced
                // by an empty string.
                viewHolder.tr_btnrecording_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String recordingUrl = log.getTransfer_recordingurl();
                        Log.e(TAG, "record_url " + recordingUrl);
                        String transfertoname = log.getTransfer_fromname();
                        String transferfromname = log.getTransfer_toname();


                        if (transfertoname == null)
                            transfertoname = "";
                        if (transferfromname == null)
                            transferfromname = "";


                        // sending data to fragment for recording play
                        mListener.onClick(view, i, recordingUrl, transfertoname, transferfromname);


                    }
                });

            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }


            //for transfer detail of recent or favorite
            viewHolder.l_tr_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Reads the row again through the captured position at tap time, so the values
                    // reflect the list as it is when the user taps.
                    String transfertoname = callLogs.get(i).getTransfer_fromname();
                    String transferfromname = callLogs.get(i).getTr_from();
                    String tr_toName = callLogs.get(i).getToName();
                    String tr_callername = callLogs.get(i).getCallerName();
                    String tr_toname = callLogs.get(i).getTransfer_toname();
                    String tr_to = callLogs.get(i).getTr_to();
                    String c_tdag_title = callLogs.get(i).getFromName();
                    String c_tdag_callername = callLogs.get(i).getCallerName();

                    Log.e(TAG, "tr_data_1" + callLogs.get(i).getTr_duration() + c_tdag_title);


                    // For incoming rows the title is the to name. For outgoing rows it is the from
                    // name, and an empty from name falls back to the to name below.
                    if (!callLogs.get(i).getCallType().equalsIgnoreCase("Outgoing")) {
                        c_tdag_title = callLogs.get(i).getToName();
                    }

                    if (c_tdag_title.equalsIgnoreCase("")) {
                        c_tdag_title = callLogs.get(i).getToName();
                    }


                    // for transferred name diffrent no
                    if (tr_to.equalsIgnoreCase(tr_toname)) {
                        // When the transfer number and the transfer name are the same string, the
                        // name is sent empty.
                        tr_toname = "";
                    }


                    // An exception while building the intent or starting the activity is
                    // swallowed, so the tap then does nothing.
                    try {
                        // for transfer detail of call
                        Intent intent = new Intent(activity, Calllog_detail.class);
                        intent.putExtra("detail_duration_tr", callLogs.get(i).getTr_duration());
                        intent.putExtra("call_notes_tr", callLogs.get(i).getTr_notes());
                        intent.putExtra("detail_record_url_tr", callLogs.get(i).getTransfer_recordingurl());
                        intent.putExtra("detail_call_status_tr", callLogs.get(i).getTransfer_callstatus());
                        intent.putExtra("detail_calltype_tr", callLogs.get(i).getCallType());


                        intent.putExtra("detail_name_tr", tr_toname);
                        intent.putExtra("detail_number_tr", tr_to);
                        intent.putExtra("detail_department_tr", c_tdag_title);
                        intent.putExtra("detail_calllername_tr", c_tdag_callername);
                        intent.putExtra("detail_calltime_tr", callLogs.get(i).getDate() + " " + callLogs.get(i).getTime());
                        // This listener always sends "true" for detail_isblind and an empty
                        // tagNames. It sends the extension flag under "ExtensionCall", while the
                        // call detail listener below uses "Extensioncall".
                        intent.putExtra("detail_isblind", "true");
                        intent.putExtra("ExtensionCall", extension_call);
                        intent.putExtra("tagNames", "");
                        intent.putExtra("from_inbox", "false");

                        Log.e(TAG, "ExtensionCall_1" + extension_call);

                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        viewHolder.l_detail_arrow.setEnabled(true);
                        activity.startActivity(intent);

                        // Replaces the default transition with a fast slide-in from the left.
                        activity.overridePendingTransition(R.anim.anim_slide_in_left_fast, R.anim.nothing_fast);
                    } catch (Exception e) {
                    }

                }
            });

            // for detail page
            viewHolder.l_detail_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disabled to ignore repeated taps while the intent is built; it is enabled
                    // again just before startActivity.
                    viewHolder.l_detail_arrow.setEnabled(false);
                    Log.e(TAG, "position" + i);
                    String notes, callSid, creditFlag;
                    // Caller and department depend on direction. Incoming rows take the caller
                    // from the from side and the department from the to side, outgoing rows the
                    // reverse. departNum is always the own line's raw number.
                    if (callLogs.get(i).getCallType().equalsIgnoreCase("Incoming")) {
                        detail_call_type = "Incoming Call";
                        departNum = callLogs.get(i).getTo();
                        Log.e(TAG, "incoming");
                        if (callLogs.get(i).getFromName().equals("")) {
                            detail_caller_number = callLogs.get(i).getFrom();
                            detail_caller_name = "";
                        } else {
                            detail_caller_name = callLogs.get(i).getFromName();
                            detail_caller_number = callLogs.get(i).getFrom();
                        }

                        if (callLogs.get(i).getToName().equals("")) {
                            detail_department = callLogs.get(i).getTo();
                        } else {
                            detail_department = callLogs.get(i).getToName();
                        }

                    } else if (callLogs.get(i).getCallType().equalsIgnoreCase("Outgoing")) {
                        detail_call_type = "Outgoing Call";
                        departNum = callLogs.get(i).getFrom();
                        Log.e(TAG, "Outgoing" + callLogs.get(i).getToName());
                        if (callLogs.get(i).getToName().equals("")) {
                            detail_caller_number = callLogs.get(i).getTo();
                            detail_caller_name = "";
                        } else {
                            detail_caller_name = callLogs.get(i).getToName();
                            detail_caller_number = callLogs.get(i).getTo();
                        }
                        if (callLogs.get(i).getFromName().equals("")) {
                            detail_department = callLogs.get(i).getFrom();
                        } else {
                            detail_department = callLogs.get(i).getFromName();
                        }
                    }

                    // These come straight from the row because the shared detail fields may still
                    // hold values from another row's bind.
                    detail_call_duration = callLogs.get(i).getCallDuration();
                    detail_recording_url = callLogs.get(i).getRecordingUrl();
                    detail_call_status = callLogs.get(i).getCallstatus();
                    is_warmtransfer_flag = callLogs.get(i).isWarmTransferFlag();

                    Log.e(TAG, "detail_duration " + detail_call_duration);
                    Log.e(TAG, "detail_type " + detail_call_type);
                    Log.e(TAG, "detail_name " + detail_caller_number);
                    Log.e(TAG, "detail_number " + detail_caller_number);
                    Log.e(TAG, "detail_department " + detail_department);

                    Log.e(TAG, "detail_contactid " + callLogs.get(i).getContactId());
                    Log.e(TAG, "detail_contactcompany " + callLogs.get(i).getContactCompany());
                    Log.e(TAG, "detail_contactemail " + callLogs.get(i).getContactEmail());
                    Log.e(TAG, "detail_department " + callLogs.get(i).getTo());


                    //firebase report
                    try {
                        // Logs a "ch_CallDetail_calllogs" event with an empty bundle; an analytics
                        // failure does not stop the detail screen from opening.
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                        Bundle params = new Bundle();
                        mFirebaseAnalytics.logEvent("ch_CallDetail_calllogs", params);
                    } catch (Exception e) {

                    }

                    // *********** call time
                    String time = "";

                    try {

                        // Null date or time parts become empty strings, so a row missing both
                        // gives " " instead of "null null".
                        String date_time = callLogs.get(i).getDate();
                        String time_c = callLogs.get(i).getTime();

                        if (date_time == null)
                            date_time = "";

                        if (time_c == null)
                            time_c = "";


                        time = date_time + " " + time_c;

                    } catch (Exception e) {
                    }

                    String number_id = "";
                    try {
                        number_id = callLogs.get(i).getChNumberId();

                        if (number_id == null)
                            number_id = "";
                    } catch (Exception e) {

                    }

                    String ch_callerName = "";
                    try {
                        ch_callerName = callLogs.get(i).getCallerName();
                    } catch (Exception e) {

                    }

                    // *********** notes
                    notes = "";
                    try {
                        notes = callLogs.get(i).getCallNotes();
                    } catch (Exception e) {

                    }

                    // *********** call sid
                    callSid = "";
                    try {
                        callSid = callLogs.get(i).getCallSid();
                    } catch (Exception e) {

                    }

                    // *********** credit flag
                    creditFlag = "true";
                    // Only an explicit false gives "false"; a null flag counts as "true".
                    try {
                        Boolean credit_flag = callLogs.get(i).getCreditFlage();

                        if (credit_flag != null && !credit_flag) {
                            creditFlag = "false";
                        } else {
                            creditFlag = "true";
                        }
                    } catch (Exception e) {
                    }

                    // Same inversion as in the row tap: a device low-credit flag of true is sent
                    // as "false".
                    Boolean lc_flag = callLogs.get(i).getDeviceLowCreditFlage();

                    Log.e(TAG, "lc_flag:" + lc_flag);

                    if (lc_flag != null) {
                        try {
                            if (lc_flag) {
                                low_credit = "false";
                            } else {
                                low_credit = "true";
                            }
                        } catch (Exception e) {
                        }
                    }


                    // The extra names below are the keys the detail screen receives. They differ
                    // from the transfer listener's names (for example "detail_duration" against
                    // "detail_duration_tr"), so each must be kept as written.
                    try {
                        Intent intent = new Intent(activity, Calllog_detail.class);
                        intent.putExtra("detail_duration", detail_call_duration);
                        intent.putExtra("detail_type", detail_call_type);
                        intent.putExtra("detail_name", detail_caller_name);
                        intent.putExtra("detail_number", detail_caller_number);
                        intent.putExtra("detail_department", detail_department);
                        intent.putExtra("detail_record_url", detail_recording_url);
                        intent.putExtra("detail_call_status", detail_call_status);

                        // getto,gettoname,fromname, getfromname
                        intent.putExtra("calling_getto", callLogs.get(i).getTo());
                        intent.putExtra("calling_gettoname", callLogs.get(i).getToName());
                        intent.putExtra("calling_getfrom", callLogs.get(i).getFrom());
                        intent.putExtra("calling_getfromname", callLogs.get(i).getFromName());

                        intent.putExtra("detail_contact_id", callLogs.get(i).getContactId());
                        intent.putExtra("detail_contact_email", callLogs.get(i).getContactEmail());
                        intent.putExtra("detail_contact_company", callLogs.get(i).getContactCompany());
                        intent.putExtra("detail_page_position", callLogs.get(i).getPage_position());
                        intent.putExtra("is_warmtransfer_flag", is_warmtransfer_flag);
                        intent.putExtra("call_time", time);
                        intent.putExtra("ch_numberID", number_id);

                        intent.putExtra("ch_callerName", ch_callerName);
                        intent.putExtra("call_notes", notes);
                        intent.putExtra("call_sid", callSid);
                        intent.putExtra("credit_flag", creditFlag);
                        intent.putExtra("low_credit_flag", low_credit);
                        intent.putExtra("department_number", departNum);
                        intent.putExtra("transcription_text", callLogs.get(i).getTranscriptionText());
                        intent.putExtra("Extensioncall", extension_call);

                        Log.e(TAG, "ExtensionCall_2" + extension_call);

                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("from_inbox", "false");
                        // Multi-tag names go only with this intent; the transfer listener sends an
                        // empty "tagNames".
                        intent.putExtra("tagNames", callLogs.get(i).getTagNameMulti());

                        // Enabling the arrow before startActivity means a failed start does not
                        // leave it disabled.
                        viewHolder.l_detail_arrow.setEnabled(true);
                        activity.startActivity(intent);

                        activity.overridePendingTransition(R.anim.anim_slide_in_left_fast, R.anim.nothing_fast);
                    } catch (Exception e) {
                    }

                }
            });


        }


    }

    /**
     * Places an internal extension call over Twilio. from is the own line whose first character is
     * dropped for X-PH-Fromnumber, fromnamee its display name, and to_my the dialed extension. The
     * row click passes (to, toname, from), so to_my is the remote extension.
     */
    public void Call_extnorm(String from, String fromnamee, String to_my) {

        // A positive balance or a custom plan lets the call through; otherwise only the "add
        // credits" toast is shown.
        if (available_credits > 0 || iscustomplan) {

            if (DialerActivity.isAudioPermissionAccept()) {
                // Both permission checks must pass; if either fails, DialerActivity.requestAudio
                // is called and nothing is dialed on this tap.
                if (DialerActivity.isAudioPermissionGranted()) {

                    Log.e(TAG, "input_calllog_tab_ext " + to_my);


                    // Removes whitespace and Unicode punctuation such as "(", ")", "-" and ".";
                    // "+" is a math symbol, not punctuation, so it stays. For example "+1 (415)
                    // 555-0123" becomes "+14155550123".
                    String number = to_my.replaceAll("\\s+", "").replaceAll("\\p{P}", "").replace("—", "");

                    ccp.setFullNumber(number);
                    String number_test = to_my;


                    // Only input shorter than six characters is handled; longer input falls
                    // through without dialing or any message.
                    if (number_test.length() < 6) {

                        // Removes spaces and "+" so the number matches the stored extension
                        // strings. For example "+101" becomes "101".
                        number = number_test.replace(" ", "");
                        number = number.replace("+", "");
                        Log.e(TAG, "input_number " + number);

                        last_call_ext = "true";
                        editor = sharedPreferences.edit();
                        editor.putString("last_dial_num_ext", number);
                        editor.putString("last_call_ext", last_call_ext);
                        editor.putString("warm_trans_ext", "false");
                        editor.commit();

                        Log.e(TAG, "last_dial_num_ext " + sharedPreferences.getString("last_dial_num_ext", ""));
                        Log.e(TAG, "last_call_ext " + sharedPreferences.getString("last_call_ext", ""));


                        // Reloads the extension directory from the JSON in preferences each time;
                        // a missing or empty string makes Gson return null, which becomes an empty
                        // list.
                        Gson gson = new Gson();
                        String json = sharedPreferences.getString("extensionNumber", "");
                        Type type = new TypeToken<ArrayList<ActiveSubUsers>>() {
                        }.getType();
                        extensionNumber = gson.fromJson(json, type);
                        if (extensionNumber == null)
                            extensionNumber = new ArrayList<>();

                        String savednumber = sharedPreferences.getString("ownextensionNumber", "");
                        Log.e(TAG, "ownExtensionnumber " + savednumber);

                        String condition = "";
                        String webIdentity = "";
                        String ext_number = "";
                        String fullname = "";

                        Log.e(TAG, "webIdentity " + webIdentity);

                        // check for own extension(dial)
                        if (number.equalsIgnoreCase(savednumber)) {
                            Toast.makeText(mcontext, " You can't dial own extension number ", Toast.LENGTH_SHORT).show();

                        } else {

                            //check for ext is correct or not
                            for (ActiveSubUsers activeSubUsers : extensionNumber) {
                                // Stops at the first matching extension and keeps its web identity
                                // and full name. "not" after the loop means no match, and an empty
                                // directory leaves the condition empty, so no toast appears.
                                ext_number = activeSubUsers.getExtensionNumber();
                                if (number.equals(ext_number)) {
                                    condition = "equal";
                                    webIdentity = activeSubUsers.getWebIdentity();
                                    fullname = activeSubUsers.getFullName();
                                    Log.e(TAG, "extenssssssssssssss01 " + ext_number);
                                    break;
                                } else {
                                    condition = "not";
                                }
                            }

                            if (condition.equalsIgnoreCase("not")) {
                                Toast.makeText(mcontext, "please enter valid extension number", Toast.LENGTH_SHORT).show();
                            }

                        }

                        // The dial target becomes the web identity. For the own extension or an
                        // unknown one it stays empty and fails the length check below, so nothing
                        // is dialed.
                        number = webIdentity;


                        // Country values from the picker as last set by setFullNumber above, for
                        // example cc "1" and shortname "US"; they are saved and used for the block
                        // check.
                        String cc = ccp.getSelectedCountryCode();
                        String shortname = ccp.getSelectedCountryNameCode();

                        editor = sharedPreferences.edit();
                        editor.putString("logfromname_ext", fullname);
                        editor.putString("lastdial_cc", cc);
                        editor.putString("tonumber", number);
                        editor.putString("is_tw_calling", "true");
                        editor.putString("logfromnumber", from);
                        editor.putString("logfromname", fromnamee);
                        editor.commit();

                        ccp.setCountryForNameCode(shortname);


                        Log.e(TAG_twilio, "is_valid_number_code " + cc);

                        try {
                            // Only a warning comes from this result; an invalid number is still
                            // dialed if the country is not blocked.
                            is_valid = validateUsing_libphonenumber(cc, number);
                        } catch (Exception e) {
                        }

                        Log.e(TAG_twilio, "is_valid_number " + is_valid);

                        // Targets of four characters or fewer, including the empty one left by a
                        // failed lookup, place no call.
                        if (number.length() > 4) {


                            if (!is_valid) {
                                Toast.makeText(mcontext, "The dialed number might be Invalid", Toast.LENGTH_SHORT).show();
                            }

                            outcallcountries = new ArrayList<>();
                            TinyDB tdb = new TinyDB(mcontext);
                            outcallcountries = tdb.getListString("tdb_outcallcountry");


                            if (outcallcountries != null) {

                                int outcall_size = outcallcountries.size();
                                Log.e(TAG_twilio, "onClick: " + outcall_size);

                                boolean isAllowed = true;
                                // Blocks when the picker's calling code equals any stored entry,
                                // comparing whole strings, and stops at the first match.
                                for (int i = 0; i < outcall_size; i++) {

                                    if (cc.equals(outcallcountries.get(i))) {
                                        isAllowed = false;
                                        break;
                                    }
                                }

                                if (isAllowed) {

                                    Log.e(TAG_twilio, "outgong_number:" + number + "from:" + sharedPreferences.getString("fromnumber", ""));

                                    // charAt(0) is reachable only after the length check above, so
                                    // the number is non-empty; the extension path sends "To"
                                    // without a leading "+".
                                    if (number.charAt(0) == '+') {
                                        number = number.replace("+", "");
                                    }

                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("To", number);

                                    // substring(1) drops the own line's first character, so
                                    // "+14155550123" is sent as "14155550123"; an empty from would
                                    // throw StringIndexOutOfBoundsException.
                                    params.put("X-PH-Fromnumber", from.substring(1));
                                    params.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                    params.put("X-PH-Devicetype", "android");
                                    params.put("X-PH-Networkstrength", "");

                                    params.put(" X-PH-EXTENSIONCALL ", "true");

                                    params.put("provider", "twilio");


                                    String acces_token = sharedPreferences.getString("twilio_access_token", "");

                                    // Each put inside these log calls writes the same value again
                                    // and logs the value it replaced, so the map sent below is
                                    // unchanged.
                                    Log.e(TAG, "x_ph_from " + params.put("X-PH-Fromnumber", from.substring(1)));
                                    Log.e(TAG, "x_ph_userid " + params.put("X-PH-Userid", sharedPreferences.getString("_id", "")));
                                    Log.e(TAG, "x_ph_devictype " + params.put("X-PH-Devicetype", "android"));
                                    Log.e(TAG, "x_ph_network" + params.put("X-PH-Networkstrength", ""));
                                    Log.e(TAG, "x_ph_ext " + params.put(" X-PH-EXTENSIONCALL ", "true"));
                                    Log.e(TAG, "x_ph_provider " + params.put("provider", "twilio"));

                                    ConnectOptions connectOptions = new ConnectOptions.Builder(acces_token)
                                            .params(params)
                                            .build();


                                    // Connects with the access token from preferences and the
                                    // listener from LinphoneService; the returned Call is kept in
                                    // activeCall.
                                    activeCall = Voice.connect(mcontext, connectOptions, LinphoneService.getInstance().listener());
                                } else {

                                    try {
                                        OutcallCountryBlockErrorDialog();
                                    } catch (Exception e) {
                                    }
                                }
                            } else {


                                // Without a stored blocked list the call goes ahead with the same
                                // parameters and no country check.
                                Log.e(TAG_twilio, "outgong_number:" + number + "from:" + sharedPreferences.getString("fromnumber", ""));

                                if (number.charAt(0) == '+') {
                                    number = number.replace("+", "");
                                }


                                HashMap<String, String> params = new HashMap<>();
                                params.put("To", number);

                                params.put("X-PH-Fromnumber", from.substring(1));
                                params.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                params.put("X-PH-Devicetype", "android");
                                params.put("X-PH-Networkstrength", "");

                                params.put(" X-PH-EXTENSIONCALL ", "true");

                                params.put("provider", "twilio");


                                String acces_token = sharedPreferences.getString("twilio_access_token", "");

                                Log.e(TAG, "x_ph_from " + params.put("X-PH-Fromnumber", from.substring(1)));
                                Log.e(TAG, "x_ph_userid " + params.put("X-PH-Userid", sharedPreferences.getString("_id", "")));
                                Log.e(TAG, "x_ph_devictype " + params.put("X-PH-Devicetype", "android"));
                                Log.e(TAG, "x_ph_network" + params.put("X-PH-Networkstrength", ""));
                                Log.e(TAG, "x_ph_ext " + params.put(" X-PH-EXTENSIONCALL ", "true"));
                                Log.e(TAG, "x_ph_provider " + params.put("provider", "twilio"));

                                ConnectOptions connectOptions = new ConnectOptions.Builder(acces_token)
                                        .params(params)
                                        .build();


                                activeCall = Voice.connect(mcontext, connectOptions, LinphoneService.getInstance().listener());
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

            try {
                Toast.makeText(mcontext, "Please add credits to your account", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
        }


    }

    /**
     * Calls an external number. from is the own line used as caller ID, fromnamee its name, and
     * to_my the party to call. The dialed country's route in the Dialer_Fragment map, or the
     * frontswitch preference fallback, selects lp_call_2, the Plivo CommManager path or the Twilio
     * Voice path.
     */
    public void Call_normal(String from, String fromnamee, String to_my) {
        if (available_credits > 0 || iscustomplan) {
            if (DialerActivity.isAudioPermissionAccept()) {
                if (DialerActivity.isAudioPermissionGranted()) {
                    Log.e(TAG, "input_calllog_tab " + to_my);

                    // Same clean-up as in Call_extnorm: whitespace and punctuation go, a leading
                    // "+" stays.
                    String number = to_my.replaceAll("\\s+", "").replaceAll("\\p{P}", "").replace("—", "");

                    // Lets the picker select the country of the dialed number, so the ISO code
                    // below (for example "GB" for "+44…") is the key for the route and
                    // backend-provider maps.
                    ccp.setFullNumber(number);

                    String shortname_dialeed = ccp.getSelectedCountryNameCode();
                    Log.e(TAG_twilio, "country_sortname:" + shortname_dialeed);


                    String country_sdks = "";
                    try {
                        // A country missing from the route map makes getString throw, and the
                        // catch leaves the route empty for the fallback below.
                        country_sdks = Dialer_Fragment.jsonObject_twilio_country.getString(shortname_dialeed);
                        Log.e(TAG_twilio, "outgoing_sdk02:" + country_sdks);

                    } catch (Exception e) {

                        e.printStackTrace();

                    }

                    try {
                        // With no country route, telephonyProvider "A" or "B" reads the matching
                        // frontswitch preference; any other provider value leaves the route empty,
                        // which later means the Twilio path.
                        if (country_sdks == null || country_sdks.equalsIgnoreCase("")) {

                            if (telephonyProvider.equalsIgnoreCase("A")) {
                                country_sdks = sharedPreferences.getString("frontswitch_A", "");
                            } else if (telephonyProvider.equalsIgnoreCase("B")) {
                                country_sdks = sharedPreferences.getString("frontswitch_B", "");
                            }


                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }


                    Log.e(TAG_twilio, "outgoing_sdk03:" + country_sdks);
                    // backend provider
                    String get_bckendprovider = "";

                    try {
                        // An optional backend provider for the country; when present, the Plivo
                        // and Twilio paths send it as X-PH-Backendprovider.
                        get_bckendprovider = Dialer_Fragment.jsonObject_tw_conytry_backendprovider.getString(shortname_dialeed);


                    } catch (Exception e) {

                        e.printStackTrace();
                    }


                    // Marks the last call as a normal, non-warm call in preferences before any
                    // route is tried.
                    last_call_ext = "false";

                    editor = sharedPreferences.edit();
                    editor.putString("last_call_ext", last_call_ext);
                    editor.putString("warm_trans_ext", "false");

                    editor.commit();


                    if (country_sdks == null) {
                        country_sdks = "";
                    }

                    if (get_bckendprovider == null) {
                        get_bckendprovider = "";
                    }
                    // "freeswitch" is handed to lp_call_2 with the uncleaned number; "plivo" uses
                    // CommManager; any other value, including empty, uses Twilio.
                    if (country_sdks.equalsIgnoreCase("freeswitch")) {
                        lp_call_2(from, fromnamee, to_my, get_bckendprovider);
                    } else {

                        // The Twilio path below replaces this token with "twilio_access_token"
                        // before connecting.
                        String acces_token = sharedPreferences.getString("twVerify", "");


                        if (country_sdks.equalsIgnoreCase("plivo")) {
                            Log.e(TAG, "Call Click: " + mCommManager);

                            Log.e(TAG, "onClick: " + fromnamee);


                            //internet connection check
                            if (internetConnection != null && internetConnection.isConnectingToInternet()) {


                                // With no login or a "failed" status, this tap only starts a new
                                // login with the stored credentials and places no call.
                                if (mCommManager.getLoginStatus() == null || mCommManager.getLoginStatus() == "failed") {

                                    // plivo login again
                                    startplivoLoginAgain();


                                } else {

                                    // Repeats the clean-up already applied to number, so
                                    // number_prefix equals it.
                                    String number_prefix = number.replaceAll("\\s+", "");
                                    number_prefix = number_prefix.replaceAll("\\p{P}", "");

                                    number_prefix = number_prefix.replace("—", "");

                                    //original dialed number
                                    number = number_prefix;

                                    Log.e(TAG, "Connection Manager Status: " + mCommManager.getLoginStatus());
                                    // An empty cleaned number skips dialing without a message.
                                    if (number_prefix.length() > 0) {

                                        // Stores the dialed number without its first character,
                                        // for example "+14155550123" as "14155550123".
                                        editor = sharedPreferences.edit();
                                        editor.putString("tonumber", number_prefix.substring(1));
                                        editor.putString("logfromnumber", from);
                                        editor.putString("logfromname", fromnamee);
                                        editor.commit();

                                        String fromnumber1 = from;
                                        //original dialed number
                                        String tonumber1 = number_prefix;

                                        // The four fixed strings checked below are rejected with a
                                        // toast before any dialing. A NullPointerException
                                        // anywhere in this block ends in the maintenance toast
                                        // instead of a call.
                                        try {
                                            Log.e(TAG, "fromnumber: " + fromnumber1);
                                            Log.e(TAG, "tonumber: " + tonumber1);

                                            // validating ID(to number)

                                            if (tonumber1.equals("+Restricted")) {
                                                Toast.makeText(context, "This is not valid number.", Toast.LENGTH_LONG).show();
                                            } else if (tonumber1.equals("+Anonymous")) {
                                                Toast.makeText(context, "This is not valid number.", Toast.LENGTH_LONG).show();
                                            } else if (tonumber1.equals("+anonymous")) {
                                                Toast.makeText(context, "This is not valid number.", Toast.LENGTH_LONG).show();
                                            } else if (tonumber1.equals("+sipRestrictedphoneplivocom")) {
                                                Toast.makeText(context, "This is not valid number.", Toast.LENGTH_LONG).show();
                                            } else {


                                                try {


                                                    // Invalid numbers only produce a warning; validation
                                                    // does not stop the call.
                                                    Log.e(TAG, "validation_check:" + validateUsing_libphonenumber(ccp.getSelectedCountryCode(), tonumber1));

                                                    if (!validateUsing_libphonenumber(ccp.getSelectedCountryCode(), tonumber1)) {

                                                        Toast.makeText(mcontext, "number you are calling might be invalid", Toast.LENGTH_SHORT).show();
                                                    }
                                                } catch (Exception e) {
                                                }


                                                // Both numbers lose their first character, the
                                                // leading "+" in normal input, so the block check
                                                // compares bare digits.
                                                String fromnumber = from.substring(1);
                                                String to = number_prefix.substring(1);


                                                Log.e(TAG, "Number: " + to);

                                                outcallcountries = new ArrayList<>();
                                                TinyDB tdb = new TinyDB(context);
                                                outcallcountries = tdb.getListString("tdb_outcallcountry");

                                                if (outcallcountries != null) {

                                                    int outcall_size = outcallcountries.size();
                                                    Log.e(TAG, "onClick: " + outcall_size);

                                                    boolean isAllowed = true;
                                                    // Compares the number's prefix, cut to each entry's
                                                    // length, with that entry and checks every entry.
                                                    // For example, with entries "91" and "44",
                                                    // "447911123456" gives "44" on the second pass and
                                                    // is blocked.
                                                    for (int i = 0; i < outcall_size; i++) {


                                                        // compare the to number prefix with the blocked country codes
                                                        String trans = to.substring(0, outcallcountries.get(i).length());

                                                        Log.e(TAG, "ToNumber Prefix: " + trans + " equals to " + outcallcountries.get(i));


                                                        if (trans.equals(outcallcountries.get(i))) {

                                                            isAllowed = false;


                                                        }


                                                    }

                                                    Log.e(TAG, "onClick: " + isAllowed);

                                                    if (isAllowed) {

                                                        Log.e(TAG, "XPH Number" + fromnumber);

                                                        Map<String, String> params = new HashMap<>();
                                                        params.put("X-PH-Fromnumber", fromnumber);
                                                        params.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                                        params.put("X-PH-Devicetype", "android");
                                                        params.put("X-PH-Networkstrength", net_speed);

                                                        // The backend provider header is added only when the
                                                        // map gave a non-empty value.
                                                        if (!get_bckendprovider.equalsIgnoreCase("")) {

                                                            params.put("X-PH-Backendprovider", get_bckendprovider);
                                                        }

                                                        // CommManager receives the dialed number without its
                                                        // first character plus the X-PH headers built above.
                                                        mCommManager.makeOutgoingCall(number.substring(1), params);

                                                        //plivo
                                                        try {
                                                            mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                                                            Bundle params1 = new Bundle();
                                                            mFirebaseAnalytics.logEvent("ch_call_calllogs", params1);
                                                        } catch (Exception e) {
                                                        }
                                                    } else {

                                                        try {
                                                            OutcallCountryBlockErrorDialog();
                                                        } catch (Exception e) {
                                                            Toast.makeText(mcontext, "Calls to this country are restricted.", Toast.LENGTH_SHORT).show();

                                                        }
                                                    }

                                                } else {

                                                    Log.e(TAG, "XPH Number" + fromnumber);

                                                    Map<String, String> params = new HashMap<>();
                                                    params.put("X-PH-Fromnumber", fromnumber);
                                                    params.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                                    params.put("X-PH-Devicetype", "android");
                                                    params.put("X-PH-Networkstrength", net_speed);

                                                    if (!get_bckendprovider.equalsIgnoreCase("")) {

                                                        params.put("X-PH-Backendprovider", get_bckendprovider);
                                                    }

                                                    mCommManager.makeOutgoingCall(number.substring(1), params);


                                                    //plivo
                                                    try {
                                                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                                                        Bundle params1 = new Bundle();
                                                        mFirebaseAnalytics.logEvent("ch_call_calllogs", params1);
                                                    } catch (Exception e) {
                                                    }
                                                }

                                            }
                                        } catch (NullPointerException e) {
                                            Log.e(TAG, "Outgoing Call Error: " + e);
                                            Toast.makeText(context, "Temporarily Down for Maintenance. Do Login Again", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }


                        } else {


                            // Same normalisation as above; the result keeps a leading "+" if the
                            // input had one.
                            String number_prefix = number.replaceAll("\\s+", "");
                            number_prefix = number_prefix.replaceAll("\\p{P}", "");

                            number_prefix = number_prefix.replace("—", "");

                            // Uses the picker as set from the dialed number at the top of this
                            // method.
                            String cc = ccp.getSelectedCountryCode();
                            String shortname = ccp.getSelectedCountryNameCode();

                            editor = sharedPreferences.edit();
                            editor.putString("lastdial_cc", cc);
                            editor.putString("tonumber", number_prefix);
                            editor.putString("is_tw_calling", "true");
                            editor.putString("logfromnumber", from);
                            editor.putString("logfromname", fromnamee);
                            editor.commit();

                            ccp.setCountryForNameCode(shortname);

                            Log.e(TAG_twilio, "is_valid_number_code " + cc);

                            try {
                                // Validation uses the cleaned number; an invalid result only shows
                                // a toast further down.
                                is_valid = validateUsing_libphonenumber(cc, number);
                            } catch (Exception e) {
                            }

                            Log.e(TAG_twilio, "is_valid_number " + is_valid);


                            // Numbers of four characters or fewer place no call and show no
                            // message.
                            if (number_prefix.length() > 4) {


                                if (!is_valid) {
                                    Toast.makeText(mcontext, "The dialed number might be Invalid", Toast.LENGTH_SHORT).show();
                                }


                                outcallcountries = new ArrayList<>();
                                TinyDB tdb = new TinyDB(mcontext);
                                outcallcountries = tdb.getListString("tdb_outcallcountry");


                                if (outcallcountries != null) {
                                    int outcall_size = outcallcountries.size();
                                    Log.e(TAG_twilio, "onClick: " + outcall_size);

                                    boolean isAllowed = true;
                                    for (int i = 0; i < outcall_size; i++) {

                                        // Unlike the Plivo path, the Twilio path compares the
                                        // picker's calling code with each entry as a whole string
                                        // and stops at the first match.
                                        if (cc.equals(outcallcountries.get(i))) {
                                            isAllowed = false;
                                            break;
                                        }
                                    }

                                    if (isAllowed) {

                                        Log.e(TAG_twilio, "outgong_number:" + number_prefix + "from:" + sharedPreferences.getString("fromnumber", ""));

                                        // The Twilio path needs a leading "+": "14155550123" is
                                        // sent as "+14155550123", while input that already has one
                                        // is left as is.
                                        if (number_prefix.charAt(0) != '+') {
                                            number_prefix = "+" + number_prefix;
                                        }


                                        // The own line loses its first character for
                                        // X-PH-Fromnumber, and the network strength header is sent
                                        // empty here.
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("To", number_prefix);
                                        params.put("X-PH-Fromnumber", from.substring(1));
                                        params.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                        params.put("X-PH-Devicetype", "android");
                                        params.put("X-PH-Networkstrength", "");

                                        if (!get_bckendprovider.equalsIgnoreCase("")) {

                                            params.put("X-PH-Backendprovider", get_bckendprovider);
                                        }


                                        // The real connect token comes from "twilio_access_token";
                                        // the "twVerify" value read earlier is dropped.
                                        acces_token = sharedPreferences.getString("twilio_access_token", "");

                                        Log.e(TAG, "x_ph_to " + number_prefix);
                                        Log.e(TAG, "x_ph_formnumner " + from.substring(1));
                                        Log.e(TAG, "x_ph_userid " + sharedPreferences.getString("_id", ""));
                                        Log.e(TAG, "x_ph_devicetype " + params.put("X-PH-Devicetype", "android"));
                                        Log.e(TAG, "x_ph_networkstrength " + " " + "");


                                        ConnectOptions connectOptions = new ConnectOptions.Builder(acces_token)
                                                .params(params)
                                                .build();


                                        // The returned Call replaces activeCall.
                                        activeCall = Voice.connect(mcontext, connectOptions, LinphoneService.getInstance().listener());
                                    } else {

                                        try {
                                            OutcallCountryBlockErrorDialog();
                                        } catch (Exception e) {
                                        }
                                    }
                                } else {


                                    Log.e(TAG_twilio, "outgong_number:" + number_prefix + "from:" + sharedPreferences.getString("fromnumber", ""));

                                    if (number_prefix.charAt(0) != '+') {
                                        number_prefix = "+" + number_prefix;
                                    }

                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("To", number_prefix);
                                    params.put("X-PH-Fromnumber", from.substring(1));
                                    params.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                    params.put("X-PH-Devicetype", "android");
                                    params.put("X-PH-Networkstrength", "");

                                    if (!get_bckendprovider.equalsIgnoreCase("")) {

                                        params.put("X-PH-Backendprovider", get_bckendprovider);
                                    }


                                    acces_token = sharedPreferences.getString("twilio_access_token", "");

                                    Log.e(TAG, "x_ph_to " + number_prefix);
                                    Log.e(TAG, "x_ph_formnumner " + from.substring(1));
                                    Log.e(TAG, "x_ph_userid " + sharedPreferences.getString("_id", ""));
                                    Log.e(TAG, "x_ph_devicetype " + params.put("X-PH-Devicetype", "android"));
                                    Log.e(TAG, "x_ph_networkstrength " + " " + "");


                                    ConnectOptions connectOptions = new ConnectOptions.Builder(acces_token)
                                            .params(params)
                                            .build();


                                    activeCall = Voice.connect(mcontext, connectOptions, LinphoneService.getInstance().listener());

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

            try {
                Toast.makeText(mcontext, "Please add credits to your account", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
        }

    }

    /**
     * Places a warm transfer extension call over Twilio. from is the own line, whose first
     * character is dropped for X-PH-Fromnumber; fromnamee is the logged number passed by the row
     * tap; to_my is the transfer target, used as given without clean-up.
     */
    public void warm_callext(String from, String fromnamee, String to_my) {

        // A positive balance or a custom plan lets the call through; otherwise only the "add
        // credits" toast is shown.
        if (available_credits > 0 || iscustomplan) {

            if (DialerActivity.isAudioPermissionAccept()) {
                if (DialerActivity.isAudioPermissionGranted()) {

                    Log.e(TAG, "input_number " + to_my);

                    // warm_trans_ext is set to "true" here, the only place in this class that
                    // stores that value.
                    last_call_ext = "true";
                    editor = sharedPreferences.edit();
                    editor.putString("last_dial_num_ext", to_my);
                    editor.putString("last_call_ext", last_call_ext);
                    editor.putString("warm_trans_ext", "true");
                    editor.commit();

                    Log.e(TAG, "last_dial_num_ext " + sharedPreferences.getString("last_dial_num_ext", ""));
                    Log.e(TAG, "last_call_ext " + sharedPreferences.getString("last_call_ext", ""));

                    // No setFullNumber runs first, so cc and shortname are whatever country the
                    // picker last held from an earlier call or bind.
                    String cc = ccp.getSelectedCountryCode();
                    String shortname = ccp.getSelectedCountryNameCode();

                    editor = sharedPreferences.edit();
                    editor.putString("logfromname_ext", fromnamee);
                    editor.putString("lastdial_cc", cc);
                    editor.putString("tonumber", to_my);
                    editor.putString("is_tw_calling", "true");
                    editor.putString("logfromnumber", from);
                    editor.putString("logfromname", fromnamee);
                    editor.commit();

                    ccp.setCountryForNameCode(shortname);

                    Log.e(TAG_twilio, "is_valid_number_code " + cc);

                    try {
                        // Validates the raw target against that picker country; the result only
                        // produces a warning.
                        is_valid = validateUsing_libphonenumber(cc, to_my);
                    } catch (Exception e) {
                    }

                    // Targets of four characters or fewer place no call.
                    if (to_my.length() > 4) {


                        if (!is_valid) {
                            Toast.makeText(mcontext, "The dialed number might be Invalid", Toast.LENGTH_SHORT).show();
                        }

                        outcallcountries = new ArrayList<>();
                        TinyDB tdb = new TinyDB(mcontext);
                        outcallcountries = tdb.getListString("tdb_outcallcountry");


                        if (outcallcountries != null) {

                            int outcall_size = outcallcountries.size();
                            Log.e(TAG_twilio, "onClick: " + outcall_size);

                            boolean isAllowed = true;
                            // Blocks when the picker's calling code equals a stored entry.
                            for (int i = 0; i < outcall_size; i++) {

                                if (cc.equals(outcallcountries.get(i))) {
                                    isAllowed = false;
                                    break;
                                }
                            }

                            if (isAllowed) {
                                Log.e(TAG_twilio, "outgong_number:" + to_my + "from:" + sharedPreferences.getString("fromnumber", ""));

                                String toNumber = to_my;

                                // Removes every "+" from the target when it starts with one, so
                                // "To" is sent without the plus, as in Call_extnorm.
                                if (to_my.charAt(0) == '+') {
                                    toNumber = to_my.replace("+", "");

                                }

                                // Parameters match Call_extnorm's, including the extension flag
                                // and the twilio provider entry.
                                HashMap<String, String> params = new HashMap<>();
                                params.put("To", toNumber);
                                params.put("X-PH-Fromnumber", from.substring(1));
                                params.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                params.put("X-PH-Devicetype", "android");
                                params.put("X-PH-Networkstrength", "");

                                params.put(" X-PH-EXTENSIONCALL ", "true");

                                params.put("provider", "twilio");


                                String acces_token = sharedPreferences.getString("twilio_access_token", "");

                                Log.e(TAG, "x_ph_from " + params.put("X-PH-Fromnumber", from.substring(1)));
                                Log.e(TAG, "x_ph_userid " + params.put("X-PH-Userid", sharedPreferences.getString("_id", "")));
                                Log.e(TAG, "x_ph_devictype " + params.put("X-PH-Devicetype", "android"));
                                Log.e(TAG, "x_ph_network" + params.put("X-PH-Networkstrength", ""));
                                Log.e(TAG, "x_ph_ext " + params.put(" X-PH-EXTENSIONCALL ", "true"));
                                Log.e(TAG, "x_ph_provider " + params.put("provider", "twilio"));

                                ConnectOptions connectOptions = new ConnectOptions.Builder(acces_token)
                                        .params(params)
                                        .build();


                                activeCall = Voice.connect(mcontext, connectOptions, LinphoneService.getInstance().listener());
                            } else {

                                try {
                                    OutcallCountryBlockErrorDialog();
                                } catch (Exception e) {
                                }
                            }
                        } else {

                            // Without a stored blocked list the call goes ahead with no country
                            // check.
                            String toNumber = to_my;
                            Log.e(TAG_twilio, "outgong_number:" + to_my + "from:" + sharedPreferences.getString("fromnumber", ""));

                            if (to_my.charAt(0) == '+') {
                                toNumber = to_my.replace("+", "");

                            }


                            HashMap<String, String> params = new HashMap<>();
                            params.put("To", toNumber);
                            params.put("X-PH-Fromnumber", from.substring(1));
                            params.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                            params.put("X-PH-Devicetype", "android");
                            params.put("X-PH-Networkstrength", "");

                            params.put(" X-PH-EXTENSIONCALL ", "true");

                            params.put("provider", "twilio");


                            String acces_token = sharedPreferences.getString("twilio_access_token", "");

                            Log.e(TAG, "x_ph_from " + params.put("X-PH-Fromnumber", from.substring(1)));
                            Log.e(TAG, "x_ph_userid " + params.put("X-PH-Userid", sharedPreferences.getString("_id", "")));
                            Log.e(TAG, "x_ph_devictype " + params.put("X-PH-Devicetype", "android"));
                            Log.e(TAG, "x_ph_network" + params.put("X-PH-Networkstrength", ""));
                            Log.e(TAG, "x_ph_ext " + params.put(" X-PH-EXTENSIONCALL ", "true"));
                            Log.e(TAG, "x_ph_provider " + params.put("provider", "twilio"));

                            ConnectOptions connectOptions = new ConnectOptions.Builder(acces_token)
                                    .params(params)
                                    .build();


                            activeCall = Voice.connect(mcontext, connectOptions, LinphoneService.getInstance().listener());

                        }
                    }
                } else {
                    DialerActivity.requestAudio();
                }
            } else {

                DialerActivity.requestAudio();
            }
        } else {

            try {
                Toast.makeText(mcontext, "Please add credits to your account", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
        }

    }

    /**
     * Mirrors Call_normal step for step but has no credit check of its own; the row tap checks
     * credits before calling it. from is the caller ID chosen for the warm transfer and to_my the
     * transfer target.
     */
    public void warm_callnormal(String from, String fromnamee, String to_my) {

        if (DialerActivity.isAudioPermissionAccept()) {
            if (DialerActivity.isAudioPermissionGranted()) {

                Log.e(TAG, "input_calllog_tab " + to_my);

                // Same clean-up and country detection as Call_normal, so the ISO code below keys
                // the route maps.
                String number = to_my.replaceAll("\\s+", "").replaceAll("\\p{P}", "").replace("—", "");

                ccp.setFullNumber(number);

                String shortname_dialeed = ccp.getSelectedCountryNameCode();
                Log.e(TAG_twilio, "country_sortname:" + shortname_dialeed);


                String country_sdks = "";
                try {
                    // A missing country entry throws and is caught, leaving the route empty for
                    // the fallback.
                    country_sdks = Dialer_Fragment.jsonObject_twilio_country.getString(shortname_dialeed);
                    Log.e(TAG_twilio, "outgoing_sdk02:" + country_sdks);

                } catch (Exception e) {

                    e.printStackTrace();

                }

                try {
                    // Falls back to the frontswitch preference for provider "A" or "B"; other
                    // providers leave the route empty, which leads to Twilio.
                    if (country_sdks == null || country_sdks.equalsIgnoreCase("")) {

                        if (telephonyProvider.equalsIgnoreCase("A")) {
                            country_sdks = sharedPreferences.getString("frontswitch_A", "");
                        } else if (telephonyProvider.equalsIgnoreCase("B")) {
                            country_sdks = sharedPreferences.getString("frontswitch_B", "");
                        }

                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }


                Log.e(TAG_twilio, "outgoing_sdk03:" + country_sdks);
                // backend provider
                String get_bckendprovider = "";

                try {
                    get_bckendprovider = Dialer_Fragment.jsonObject_tw_conytry_backendprovider.getString(shortname_dialeed);

                } catch (Exception e) {

                    e.printStackTrace();
                }


                // A warm transfer dialed through this method is still saved as a normal call with
                // warm_trans_ext "false".
                last_call_ext = "false";

                editor = sharedPreferences.edit();
                editor.putString("last_call_ext", last_call_ext);
                editor.putString("warm_trans_ext", "false");

                editor.commit();

                if (country_sdks == null) {
                    country_sdks = "";
                }

                if (get_bckendprovider == null) {
                    get_bckendprovider = "";
                }

                // Same three-way routing as Call_normal.
                if (country_sdks.equalsIgnoreCase("freeswitch")) {
                    lp_call_2(from, fromnamee, to_my, get_bckendprovider);
                } else {

                    String acces_token = sharedPreferences.getString("twVerify", "");

                    if (country_sdks.equalsIgnoreCase("plivo")) {
                        Log.e(TAG, "Call Click: " + mCommManager);

                        Log.e(TAG, "onClick: " + fromnamee);

                        //internet connection check
                        if (internetConnection != null && internetConnection.isConnectingToInternet()) {

                            // Without a usable login, this tap only starts a new login and places
                            // no call.
                            if (mCommManager.getLoginStatus() == null || mCommManager.getLoginStatus() == "failed") {

                                // plivo login again
                                startplivoLoginAgain();


                            } else {

                                String number_prefix = number.replaceAll("\\s+", "");
                                number_prefix = number_prefix.replaceAll("\\p{P}", "");

                                number_prefix = number_prefix.replace("—", "");

                                //original dialed number
                                number = number_prefix;

                                Log.e(TAG, "Connection Manager Status: " + mCommManager.getLoginStatus());
                                // An empty cleaned number places no call.
                                if (number_prefix.length() > 0) {

                                    editor = sharedPreferences.edit();
                                    editor.putString("tonumber", number_prefix.substring(1));
                                    editor.putString("logfromnumber", from);
                                    editor.putString("logfromname", fromnamee);
                                    editor.commit();

                                    String fromnumber1 = from;
                                    //original dialed number
                                    String tonumber1 = number_prefix;

                                    // A NullPointerException in this block ends in the maintenance
                                    // toast; the four fixed strings are rejected before dialing.
                                    try {
                                        Log.e(TAG, "fromnumber: " + fromnumber1);
                                        Log.e(TAG, "tonumber: " + tonumber1);

                                        // validating ID(to number)

                                        if (tonumber1.equals("+Restricted")) {
                                            Toast.makeText(context, "This is not valid number.", Toast.LENGTH_LONG).show();
                                        } else if (tonumber1.equals("+Anonymous")) {
                                            Toast.makeText(context, "This is not valid number.", Toast.LENGTH_LONG).show();
                                        } else if (tonumber1.equals("+anonymous")) {
                                            Toast.makeText(context, "This is not valid number.", Toast.LENGTH_LONG).show();
                                        } else if (tonumber1.equals("+sipRestrictedphoneplivocom")) {
                                            Toast.makeText(context, "This is not valid number.", Toast.LENGTH_LONG).show();
                                        } else {


                                            try {


                                                Log.e(TAG, "validation_check:" + validateUsing_libphonenumber(ccp.getSelectedCountryCode(), tonumber1));

                                                if (!validateUsing_libphonenumber(ccp.getSelectedCountryCode(), tonumber1)) {

                                                    Toast.makeText(mcontext, "number you are calling might be invalid", Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (Exception e) {
                                            }


                                            // Both numbers lose their first character before the
                                            // prefix check and the headers.
                                            String fromnumber = from.substring(1);
                                            String to = number_prefix.substring(1);


                                            Log.e(TAG, "Number: " + to);

                                            outcallcountries = new ArrayList<>();
                                            TinyDB tdb = new TinyDB(context);
                                            outcallcountries = tdb.getListString("tdb_outcallcountry");

                                            if (outcallcountries != null) {

                                                int outcall_size = outcallcountries.size();
                                                Log.e(TAG, "onClick: " + outcall_size);

                                                boolean isAllowed = true;
                                                // Prefix comparison over all entries, as in
                                                // Call_normal's Plivo path.
                                                for (int i = 0; i < outcall_size; i++) {


                                                    // compare the to number prefix with the blocked country codes
                                                    String trans = to.substring(0, outcallcountries.get(i).length());

                                                    Log.e(TAG, "ToNumber Prefix: " + trans + " equals to " + outcallcountries.get(i));


                                                    if (trans.equals(outcallcountries.get(i))) {

                                                        isAllowed = false;


                                                    }


                                                }

                                                Log.e(TAG, "onClick: " + isAllowed);

                                                if (isAllowed) {

                                                    Log.e(TAG, "XPH Number" + fromnumber);

                                                    Map<String, String> params = new HashMap<>();
                                                    params.put("X-PH-Fromnumber", fromnumber);
                                                    params.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                                    params.put("X-PH-Devicetype", "android");
                                                    params.put("X-PH-Networkstrength", net_speed);

                                                    if (!get_bckendprovider.equalsIgnoreCase("")) {

                                                        params.put("X-PH-Backendprovider", get_bckendprovider);
                                                    }

                                                    // The dialed number goes to CommManager without its
                                                    // first character.
                                                    mCommManager.makeOutgoingCall(number.substring(1), params);

                                                    //plivo
                                                    try {
                                                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                                                        Bundle params1 = new Bundle();
                                                        mFirebaseAnalytics.logEvent("ch_call_calllogs", params1);
                                                    } catch (Exception e) {
                                                    }
                                                } else {

                                                    try {
                                                        OutcallCountryBlockErrorDialog();
                                                    } catch (Exception e) {
                                                        Toast.makeText(mcontext, "Calls to this country are restricted.", Toast.LENGTH_SHORT).show();

                                                    }
                                                }

                                            } else {

                                                Log.e(TAG, "XPH Number" + fromnumber);

                                                Map<String, String> params = new HashMap<>();
                                                params.put("X-PH-Fromnumber", fromnumber);
                                                params.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                                params.put("X-PH-Devicetype", "android");
                                                params.put("X-PH-Networkstrength", net_speed);
                                                if (!get_bckendprovider.equalsIgnoreCase("")) {

                                                    params.put("X-PH-Backendprovider", get_bckendprovider);
                                                }

                                                mCommManager.makeOutgoingCall(number.substring(1), params);


                                                //plivo
                                                try {
                                                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                                                    Bundle params1 = new Bundle();
                                                    mFirebaseAnalytics.logEvent("ch_call_calllogs", params1);
                                                } catch (Exception e) {
                                                }
                                            }

                                        }
                                    } catch (NullPointerException e) {
                                        Log.e(TAG, "Outgoing Call Error: " + e);
                                        Toast.makeText(context, "Temporarily Down for Maintenance. Do Login Again", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }


                    } else {


                        // Twilio path: the same normalisation, country check and "+" prefix as in
                        // Call_normal.
                        String number_prefix = number.replaceAll("\\s+", "");
                        number_prefix = number_prefix.replaceAll("\\p{P}", "");

                        number_prefix = number_prefix.replace("—", "");

                        String cc = ccp.getSelectedCountryCode();
                        String shortname = ccp.getSelectedCountryNameCode();

                        editor = sharedPreferences.edit();
                        editor.putString("lastdial_cc", cc);
                        editor.putString("tonumber", number_prefix);
                        editor.putString("is_tw_calling", "true");
                        editor.putString("logfromnumber", from);
                        editor.putString("logfromname", fromnamee);
                        editor.commit();

                        ccp.setCountryForNameCode(shortname);

                        Log.e(TAG_twilio, "is_valid_number_code " + cc);

                        try {
                            // Validation result only drives the warning toast below.
                            is_valid = validateUsing_libphonenumber(cc, number);
                        } catch (Exception e) {
                        }

                        Log.e(TAG_twilio, "is_valid_number " + is_valid);


                        // Numbers of four characters or fewer place no call.
                        if (number_prefix.length() > 4) {


                            if (!is_valid) {
                                Toast.makeText(mcontext, "The dialed number might be Invalid", Toast.LENGTH_SHORT).show();
                            }


                            outcallcountries = new ArrayList<>();
                            TinyDB tdb = new TinyDB(mcontext);
                            outcallcountries = tdb.getListString("tdb_outcallcountry");


                            if (outcallcountries != null) {
                                int outcall_size = outcallcountries.size();
                                Log.e(TAG_twilio, "onClick: " + outcall_size);

                                boolean isAllowed = true;
                                // Whole-string match of the picker's calling code against each
                                // entry.
                                for (int i = 0; i < outcall_size; i++) {

                                    if (cc.equals(outcallcountries.get(i))) {
                                        isAllowed = false;
                                        break;
                                    }
                                }

                                if (isAllowed) {

                                    Log.e(TAG_twilio, "outgong_number:" + number_prefix + "from:" + sharedPreferences.getString("fromnumber", ""));

                                    // Adds "+" when it is missing, as the Twilio path requires.
                                    if (number_prefix.charAt(0) != '+') {
                                        number_prefix = "+" + number_prefix;
                                    }


                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("To", number_prefix);
                                    params.put("X-PH-Fromnumber", from.substring(1));
                                    params.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                    params.put("X-PH-Devicetype", "android");
                                    params.put("X-PH-Networkstrength", "");

                                    if (!get_bckendprovider.equalsIgnoreCase("")) {

                                        params.put("X-PH-Backendprovider", get_bckendprovider);
                                    }


                                    // The connect token comes from "twilio_access_token",
                                    // replacing the earlier read.
                                    acces_token = sharedPreferences.getString("twilio_access_token", "");

                                    Log.e(TAG, "x_ph_to " + number_prefix);
                                    Log.e(TAG, "x_ph_formnumner " + from.substring(1));
                                    Log.e(TAG, "x_ph_userid " + sharedPreferences.getString("_id", ""));
                                    Log.e(TAG, "x_ph_devicetype " + params.put("X-PH-Devicetype", "android"));
                                    Log.e(TAG, "x_ph_networkstrength " + " " + "");


                                    ConnectOptions connectOptions = new ConnectOptions.Builder(acces_token)
                                            .params(params)
                                            .build();


                                    // The returned Call replaces activeCall.
                                    activeCall = Voice.connect(mcontext, connectOptions, LinphoneService.getInstance().listener());
                                } else {

                                    try {
                                        OutcallCountryBlockErrorDialog();
                                    } catch (Exception e) {
                                    }
                                }
                            } else {


                                Log.e(TAG_twilio, "outgong_number:" + number_prefix + "from:" + sharedPreferences.getString("fromnumber", ""));


                                if (number_prefix.charAt(0) != '+') {
                                    number_prefix = "+" + number_prefix;
                                }

                                HashMap<String, String> params = new HashMap<>();
                                params.put("To", number_prefix);
                                params.put("X-PH-Fromnumber", from.substring(1));
                                params.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                params.put("X-PH-Devicetype", "android");
                                params.put("X-PH-Networkstrength", "");

                                if (!get_bckendprovider.equalsIgnoreCase("")) {

                                    params.put("X-PH-Backendprovider", get_bckendprovider);
                                }

                                Log.e(TAG, "x_ph_to " + number_prefix);
                                Log.e(TAG, "x_ph_formnumner " + from.substring(1));
                                Log.e(TAG, "x_ph_userid " + sharedPreferences.getString("_id", ""));
                                Log.e(TAG, "x_ph_devicetype " + params.put("X-PH-Devicetype", "android"));
                                Log.e(TAG, "x_ph_networkstrength " + " " + "");

                                acces_token = sharedPreferences.getString("twilio_access_token", "");


                                ConnectOptions connectOptions = new ConnectOptions.Builder(acces_token)
                                        .params(params)
                                        .build();


                                activeCall = Voice.connect(mcontext, connectOptions, LinphoneService.getInstance().listener());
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


    }

    /**
     * The "freeswitch" route. It normalises the dialed number, saves it with the own line and
     * "is_lp" "true", checks the blocked prefixes, finds a provider name for the dialed country in
     * the provider database, and logs an analytics event. to is the uncleaned dialed number, and
     * country_backendprovider comes from the caller's backend-provider map.
     */
    public void lp_call_2(String from, String fromnamee, String to, String country_backendprovider) {


        String to_prefix = "";
        String check_number_plivo, countries_plivo = "";
        String shortname_dialeed_lp, providername = "";

        //internet connection check
        if (internetConnection != null && internetConnection.isConnectingToInternet()) {


            // Same clean-up as the other paths; a leading "+" stays.
            to_prefix = to.replaceAll("\\s+", "");
            to_prefix = to_prefix.replaceAll("\\p{P}", "");

            to_prefix = to_prefix.replace("—", "");


            // An empty cleaned number does nothing; a missing internet connection or a null
            // connection manager also leaves this method without any message.
            if (to_prefix.length() > 0) {

                // Only a warning is shown for invalid numbers.
                try {
                    Log.e(TAG, "validation_check:" + validateUsing_libphonenumber(ccp.getSelectedCountryCode(), to_prefix));

                    if (!validateUsing_libphonenumber(ccp.getSelectedCountryCode(), to_prefix)) {

                        Toast.makeText(mcontext, "number you are calling might be invalid", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }

                // Saving "is_lp" as "true" makes the next setData read set is_lp.
                editor = sharedPreferences.edit();
                editor.putString("tonumber", to_prefix.substring(1));
                editor.putString("logfromnumber", from);
                editor.putString("logfromname", fromnamee);
                editor.putString("is_lp", "true");
                editor.commit();

                PhoneNumberUtil numberUtil = PhoneNumberUtil.getInstance();
                String countryCode = "";
                try {
                    Phonenumber.PhoneNumber phonenmbr = numberUtil.parse(to_prefix, "");
                    countryCode = String.valueOf(phonenmbr.getCountryCode());


                } catch (NumberParseException e) {

                }

                String fromnumber1 = from;
                //original dialed number
                String tonumber1 = to_prefix;

                // The four fixed strings are rejected first; a NullPointerException in this block
                // ends in the maintenance toast.
                try {
                    Log.e(TAG, "fromnumber: " + fromnumber1);
                    Log.e(TAG, "tonumber: " + tonumber1);

                    // validating ID(to number)

                    if (tonumber1.equals("+Restricted")) {
                        Toast.makeText(context, "This is not valid number.", Toast.LENGTH_LONG).show();
                    } else if (tonumber1.equals("+Anonymous")) {
                        Toast.makeText(context, "This is not valid number.", Toast.LENGTH_LONG).show();
                    } else if (tonumber1.equals("+anonymous")) {
                        Toast.makeText(context, "This is not valid number.", Toast.LENGTH_LONG).show();
                    } else if (tonumber1.equals("+sipRestrictedphoneplivocom")) {
                        Toast.makeText(context, "This is not valid number.", Toast.LENGTH_LONG).show();


                    } else {

                        // Reassigns the parameter to to the number without its first character,
                        // for example "+14155550123" as "14155550123", for the prefix check.
                        String fromnumber = from.substring(1);
                        to = to_prefix.substring(1);
                        Log.e(TAG, "Number: " + to);

                        outcallcountries = new ArrayList<>();
                        TinyDB tdb = new TinyDB(context);
                        outcallcountries = tdb.getListString("tdb_outcallcountry");

                        if (outcallcountries != null) {

                            int outcall_size = outcallcountries.size();
                            Log.e(TAG, "onClick: " + outcall_size);

                            boolean isAllowed = true;
                            // Compares the number's prefix, cut to each entry's length, with that
                            // entry, checking every entry as the Plivo paths do.
                            for (int i = 0; i < outcall_size; i++) {

                                String trans = to.substring(0, outcallcountries.get(i).length());

                                Log.e(TAG, "ToNumber Prefix: " + trans + " equals to " + outcallcountries.get(i));


                                if (trans.equals(outcallcountries.get(i))) {

                                    isAllowed = false;


                                }


                            }

                            Log.e(TAG, "onClick: " + isAllowed);

                            // Any exception in the country and provider lookup is only logged and
                            // does not stop the allowed check that follows.
                            try {

                                // country name and code of the dialed number
                                ccp.setFullNumber(to_prefix.substring(1));
                                // getSelectedCountryName is the full country name, not the ISO
                                // code, and it is matched against the provider rows' country_name.
                                shortname_dialeed_lp = ccp.getSelectedCountryName();

                                //set countrycode of selected number in referral dialler
                                String cc = ccp.getSelectedCountryCode();

                                // Saves the dialed number's calling code, for example "44", as
                                // "lastdial_cc".
                                editor = sharedPreferences.edit();
                                editor.putString("lastdial_cc", cc);
                                editor.commit();

                                Log.e(TAG, "ccode " + shortname_dialeed_lp);

                                // Walks the first size_provider_db rows, counted in setData, and
                                // keeps the provider name of the first row whose country name
                                // matches case-insensitively; with no match providername stays
                                // empty.
                                for (int i = 0; i < size_provider_db; i++) {
                                    check_number_plivo = db_pro.getAllProvider().get(i).getCountry_code();

                                    countries_plivo = db_pro.getAllProvider().get(i).getCountry_name();
                                    Log.e(TAG, "db_code");
                                    if (shortname_dialeed_lp.equalsIgnoreCase(countries_plivo)) {
                                        providername = db_pro.getAllProvider().get(i).getProvider_name();
                                        break;
                                    }
                                }

                                Log.e("CallLogAdapter_pro", "provider_name " + providername);
                                // provider for the dialed country
                            } catch (Exception e) {
                                Log.e(TAG, "excep : " + e.getMessage());
                            }

                            // An allowed number logs the "ch_call_calllogs" event; a blocked one
                            // shows the caution dialog, or a toast if the dialog fails.
                            if (isAllowed) {


                                Log.e(TAG, "XPH Number" + fromnumber);
                                Log.e(TAG, "to_number_lp" + to_prefix.substring(1));

                                //firebase report
                                try {
                                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                                    Bundle params = new Bundle();
                                    mFirebaseAnalytics.logEvent("ch_call_calllogs", params);
                                } catch (Exception e) {

                                }


                            } else {


                                // If the dialog cannot be shown, the same restriction message
                                // appears as a toast instead.
                                try {
                                    OutcallCountryBlockErrorDialog();
                                } catch (Exception e) {
                                    Toast.makeText(mcontext, "Calls to this country are restricted.", Toast.LENGTH_SHORT).show();

                                }
                            }

                        } else {

                            Log.e(TAG, "XPH Number" + fromnumber);
                            Log.e(TAG, "to_number_lp" + to_prefix.substring(1));

                            //firebase report
                            try {
                                mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                                Bundle params = new Bundle();
                                mFirebaseAnalytics.logEvent("ch_call_calllogs", params);
                            } catch (Exception e) {

                            }
                        }
                    }
                } catch (NullPointerException e) {
                    Log.e(TAG, "Outgoing Call Error: " + e);
                    Toast.makeText(context, "Temporarily Down for Maintenance. Do Login Again", Toast.LENGTH_SHORT).show();
                }
            }
        }


    }


    /**
     * A null list, before setData, counts as zero rows.
     */
    @Override
    public int getItemCount() {

        return callLogs == null ? 0 : callLogs.size();
    }

    /**
     * Index of the last row: five rows give 4, an empty list gives -1, and a null list gives 0.
     */
    public int getLastId() {

        if (callLogs == null) {
            return 0;
        }
        int i = callLogs.size() - 1;

        return i;
    }

    public CommManager getmCommManager() {
        return mCommManager;
    }

    public ArrayList<CallLog> getCallLogs() {
        return callLogs;
    }

    public ArrayList<TagNames> getTagNames() {
        return tagNames;
    }


    /**
     * Holds the views of one row. Its constructor also points the adapter's shared ccp field at
     * this row's picker, and its own click handler is attached only to btnrecording_play; the
     * other row listeners are set in onBindViewHolder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout logLayoutdetail, loglayoutDate, viewForeground, call_recording, call, layoutcall_call_recording, layout_call;
        TextView callduration, callTime, calltimehour, callstatus, callnumber1, callhipponumber;

        TextView txtDate, txt_tcall, txt_transfer_fromname;
        TextView tr_callstatus, txt_transfername, txt_transfertype, txt_calltype;

        LinearLayout tr_call_recording, l_transfer_detail, l_tr_detail, l_detail_arrow, l_log_detail;

        public ImageView btnrecording_play, tr_btnrecording_play;

        ImageView tr_imgcallstatus, img_caller, img_hippo, imgcallstatus, imgcall_forward, img_incoming_arrow, img_outgoing_arrow;

        TextView txt_dot, seperator;

        LinearLayout l_detail_v2;

        private CallLogAdapter callLogAdapter;
        ImageView img_netlow;

        LinearLayout l_tr_recording_play;
        public MyViewHolder(View view, CallLogAdapter callLogAdapter) {
            super(view);

            // Kept so onClick can reach onItemHolderClick on the adapter that created this holder.
            this.callLogAdapter = callLogAdapter;
            loglayoutDate = (LinearLayout) view.findViewById(R.id.logdate);
            logLayoutdetail = (LinearLayout) view.findViewById(R.id.logdetail);
            txtDate = (TextView) view.findViewById(R.id.txtDate);
            callTime = (TextView) view.findViewById(R.id.callTime);

            calltimehour = (TextView) view.findViewById(R.id.calltimehour);
            callnumber1 = (TextView) view.findViewById(R.id.callnumber1);

            callhipponumber = (TextView) view.findViewById(R.id.callhipponumber);

            callduration = (TextView) view.findViewById(R.id.callduration);
            callstatus = (TextView) view.findViewById(R.id.callstatus);

            imgcallstatus = (ImageView) view.findViewById(R.id.imgcallstatus);

            imgcall_forward = (ImageView) view.findViewById(R.id.imgcallforwared);

            viewForeground = (LinearLayout) view.findViewById(R.id.viewForeground);

            call_recording = (LinearLayout) view.findViewById(R.id.call_recording);
            //call ,recording
            call = (LinearLayout) view.findViewById(R.id.call);


            layoutcall_call_recording = (LinearLayout) view.findViewById(R.id.layoutcall_call_recording);

            layout_call = (LinearLayout) view.findViewById(R.id.layout_call);

            btnrecording_play = (ImageView) view.findViewById(R.id.btn_recording_play);
            // Only this view routes taps through onClick to the AdapterView listener set by
            // setOnItemClickListener.
            btnrecording_play.setOnClickListener(this);

            //transfer detail
            l_transfer_detail = (LinearLayout) view.findViewById(R.id.l_trasfercalldetail);
            txt_tcall = (TextView) view.findViewById(R.id.txt_tcall);

            tr_imgcallstatus = (ImageView) view.findViewById(R.id.tr_imgcallstatus);
            tr_callstatus = (TextView) view.findViewById(R.id.tr_callstatus);

            txt_transfername = (TextView) view.findViewById(R.id.tr_callnumber1);
            txt_transfertype = (TextView) view.findViewById(R.id.tr_transfertype);

            tr_btnrecording_play = (ImageView) view.findViewById(R.id.tr_btn_recording_play);
            tr_call_recording = (LinearLayout) view.findViewById(R.id.tr_call_recording);


            txt_calltype = (TextView) view.findViewById(R.id.txt_calltype);
            l_detail_v2 = (LinearLayout) view.findViewById(R.id.l_detail_v2);


            img_caller = (ImageView) view.findViewById(R.id.img_caller);
            img_hippo = (ImageView) view.findViewById(R.id.img_hippo);

            img_incoming_arrow = (ImageView) view.findViewById(R.id.img_incoming_arrow);
            img_outgoing_arrow = (ImageView) view.findViewById(R.id.img_outgoing_arrow);

            l_log_detail = (LinearLayout) view.findViewById(R.id.log_detail);
            l_detail_arrow = (LinearLayout) view.findViewById(R.id.l_detail_arrow);

            // Writes the outer adapter's ccp field, so each newly created holder replaces the
            // picker that all dial methods use.
            ccp = (CountryCodePicker) view.findViewById(R.id.ccp_cl);

            txt_dot = (TextView) view.findViewById(R.id.txt_dot);
            seperator = (TextView) view.findViewById(R.id.separator);

            img_netlow = (ImageView) view.findViewById(R.id.img_newLow);

            // Both l_tr_recording_play and tr_call_recording refer to the view with id
            // tr_call_recording.
            l_tr_recording_play = (LinearLayout) view.findViewById(R.id.tr_call_recording);
            l_tr_detail = (LinearLayout) view.findViewById(R.id.l_detail_arrow_tr);

        }

        /**
         * Saves the adapter position in the static field shared by all adapters, then forwards to
         * the adapter, which calls the AdapterView listener if one is set.
         */
        @Override
        public void onClick(View v) {
            mSelectedItem = getAdapterPosition();

            callLogAdapter.onItemHolderClick(MyViewHolder.this);
        }


    }
    /**
     * Logs in again with the username, password and token stored in preferences; the tap that
     * triggered it places no call.
     */
    public void startplivoLoginAgain() {
        mCommManager.loginEndpoint_v2(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""), sharedPreferences.getString("token", ""));
    }


    /*call block dialog*/
   public void OutcallCountryBlockErrorDialog() {
    // Builds and shows a caution dialog from the caution_dialog layout using mcontext, which must
    // be an Activity context for show() to attach a window; the dial methods wrap this call in
    // try. The OK button only dismisses the dialog.
    final AlertDialog alertDialog_trdetail = new AlertDialog.Builder(mcontext).create();
    LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    View dialogView = inflater.inflate(com.mirorel.bueno.mirorel.R.layout.caution_dialog, null);

    TextView title = (TextView) dialogView.findViewById(R.id.ctextTitleError);
    TextView error = (TextView) dialogView.findViewById(R.id.ctextError);
    Button btnerror=(Button) dialogView.findViewById(R.id.cbtnErrorOk);


    alertDialog_trdetail.setView(dialogView);

    title.setText("CAUTION !");
    error.setText("Calls to this country are restricted. ");

    btnerror.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

                    alertDialog_trdetail.dismiss();

        }
    });

    alertDialog_trdetail.show();
}

    /**
     * Same caution dialog as OutcallCountryBlockErrorDialog with a different message, built from
     * activity instead of mcontext, so setData must have supplied an Activity.
     */
    public void IndiaCallingErrorDialog() {
        final AlertDialog alertDialog_trdetail = new AlertDialog.Builder(activity).create();
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(com.mirorel.bueno.mirorel.R.layout.caution_dialog, null);

        TextView title = (TextView) dialogView.findViewById(R.id.ctextTitleError);
        TextView error = (TextView) dialogView.findViewById(R.id.ctextError);
        Button btnerror=(Button) dialogView.findViewById(R.id.cbtnErrorOk);

        alertDialog_trdetail.setView(dialogView);

        title.setText("CAUTION !");
        error.setText("As per the governments rules, you are not allowed to call Indian mobile and landline sitting in India from a VOIP service like MiroRel. However, there is no restrictions on calling to other countries.");

        btnerror.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog_trdetail.dismiss();

            }
        });

        alertDialog_trdetail.show();
    }


    /**
     * setData passes this adapter to CommManager.getInstance as its EndPointListner; login, logout
     * and every call event callback below have empty bodies.
     */
    @Override
    public void onLogin() {

        // plivo
    }

    @Override
    public void onLogout() {
        // plivo

    }

    @Override
    public void onLoginFailed() {
        // plivo

    }

    /**
     * Incoming call events are not handled by this adapter.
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
    public void onOutgoingCallInvalid(Outgoing outgoing) {

    }

    @Override
    public void onOutgoingCallHangup(Outgoing outgoing) {

    }
    /**
     * Returns whether phNumber is a valid number for the region of the calling code countryCode.
     * For example ("44", "+447911123456") maps 44 to "GB", parses, passes isValidNumber and is
     * longer than five characters, so it returns true. A parse failure returns false, and any
     * other exception returns true.
     */
    private boolean validateUsing_libphonenumber(String countryCode, String phNumber)
    {
      try
        {

            // The PhoneNumberUtil singleton is fetched once and cached in the field, which
            // getcountrycode_libphonenumber also uses.
            if(phoneNumberUtil == null)
            {
                phoneNumberUtil = PhoneNumberUtil.getInstance();
            }
            /*
             * from libphone number we are using getRegionCodeForCountryCode()
             * method to get the region code or ISO country code from country dial
             * codes.
             */
            String regionISOCode = phoneNumberUtil.getRegionCodeForCountryCode(Integer.parseInt(countryCode));
            // A number that cannot be parsed for the region returns false at once.
            Phonenumber.PhoneNumber phoneNumber = null;
           try
            {
                /*
                 * From library we are passing values in parse() method like, phone
                 * number and country code. We had retrieved country code from
                 * getRegionCodeForCountryCode() method.
                 */
                phoneNumber = phoneNumberUtil.parse(phNumber, regionISOCode);
            }
            catch (NumberParseException e)
            {
                return false;
            }
            Log.e(TAG, "is_valid_number_check " + phoneNumber);
            // Numbers of five characters or fewer are rejected even if the library accepts them.
            if (phoneNumberUtil.isValidNumber(phoneNumber) && phNumber.length()>5 ) /* check valid number pass country code and number in parameter */
            {
                phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                return true; /* Return valid number format */
            }
            else
            {
                return false;
            }
        }
        catch (Exception e)
        {
            // Any other exception, such as a non-numeric countryCode making Integer.parseInt
            // throw, counts as valid. The callers only show warnings, so no call is blocked this
            // way.
            return true;
        }
    }

    /**
     * Keeps the country code plus three further characters and the final character, and replaces
     * everything between with X. For "+14155550123" the code "1" gives a kept length of 2 + 3 = 5,
     * so the result is "+1415", six X's and "3". Input too short for this throws inside the try
     * and is returned unchanged.
     */
    public String maskInput(String number) {
        String res = number, temp_to1 = "";
        try {
            String last = number.substring(number.length() - 1);

            // When the country code cannot be found, getcountrycode_libphonenumber returns "", so
            // the kept prefix is 1 + 3 = 4 characters.
            int part = ("+" + getcountrycode_libphonenumber(number)).length() + 3;

            temp_to1 = number.substring(0, part);


            // The masked run excludes the prefix and the last character. A number shorter than the
            // kept prefix plus one makes len negative, and the StringBuilder constructor then
            // throws into the catch, leaving the number unmasked.
            int len = number.length() - part - 1;
            StringBuilder builder = new StringBuilder(len);

            for (int i = 0; i < len; i++) {
                builder.append("X");
            }
            res = temp_to1 + builder + last;
        } catch (Exception e) {

        }
        // return the number unmasked when it can't be masked
        return res;
    }
    /**
     * Returns the calling code of a "+"-prefixed number as a string, for example "44" for
     * "+447911123456". Parsing with no default region fails for numbers without "+", which returns
     * "". Any other exception returns the input unchanged.
     */
    private String getcountrycode_libphonenumber(String phnumber)
    {
        String phone = phnumber;
        try
        {
            if(phoneNumberUtil==null)
            {
                phoneNumberUtil= PhoneNumberUtil.getInstance();
            }
            try
            {

                Phonenumber.PhoneNumber phonenumber  = phoneNumberUtil.parse(phnumber,null);
                String regionISOCode = phoneNumberUtil.getRegionCodeForCountryCode(phonenumber.getCountryCode());

                // Maps the parsed code to its main region and back to that region's code, so for
                // "+1…" it goes through "US" and returns "1".
                phone = String.valueOf(phoneNumberUtil.getCountryCodeForRegion(regionISOCode));


            }
            catch (NumberParseException e)
            {
                phone = "";
            }
        }
        catch (Exception e)
        {

        }
        return phone;
    }

}
