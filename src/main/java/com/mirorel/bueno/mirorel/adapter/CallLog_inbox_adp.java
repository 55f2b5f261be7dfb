/*
 * Shows a scrollable inbox of call-log entries and starts a call back to the other party when a
 * row is tapped. Each entry is either a date header or a call row with direction, the other party
 * (masked when the masking preference is on), the company number it went "via", duration, status
 * and tag or feedback icons, plus a selection checkbox. A row tap refreshes the credit balance in
 * the background, marks the entry read on the server, then routes the call: short numbers go to an
 * extension lookup and Twilio Voice, and other numbers go through a per-country provider choice to
 * CommManager, Twilio Voice or lp_call_2. The arrow button opens Calllog_detail with the entry's
 * fields as intent extras. setData must run before any binding, because it supplies the list,
 * preferences, CommManager, selection maps and provider databases that every other method reads.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.mirorel.bueno.mirorel.fragment.CallLog_Fragment_v2;
import com.mirorel.bueno.mirorel.fragment.Dialer_Fragment;
import com.mirorel.bueno.mirorel.helpers.EndPointListner;
import com.mirorel.bueno.mirorel.helpers.EndpointDatabase;
import com.mirorel.bueno.mirorel.helpers.ProviderDatabase;
import com.mirorel.bueno.mirorel.model.ActiveSubUsers;
import com.mirorel.bueno.mirorel.model.CaaLog_readinbox_res;
import com.mirorel.bueno.mirorel.model.CallLog_inbox;
import com.mirorel.bueno.mirorel.model.CallLog_inboxread_req;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import retrofit2.Callback;
import retrofit2.Response;


/**
 * RecyclerView adapter over CallLog_inbox rows that also implements EndPointListner, so that
 * CommManager.getInstance(context, this) in setData can take it as a listener; all of the endpoint
 * callbacks further down have empty bodies.
 */
public class CallLog_inbox_adp extends RecyclerView.Adapter<CallLog_inbox_adp.MyViewHolder> implements EndPointListner {

    /**
     * Rows to display, in display order. The field is null until setData runs, and getItemCount
     * reports zero items in that case; addData appends to this same list.
     */
    private ArrayList<CallLog_inbox> callLogs;
    public Context context;
    /**
     * Obtained in setData from CommManager.getInstance. It provides the user's assigned numbers,
     * the login status, outgoing calls on the "plivo" route and re-login in startplivoLoginAgain.
     */
    public CommManager mCommManager;
    private static final String TAG = "CallLog_inbox_adp";
    private static final String TAG_twilio = "twilioCalLogin_bxadp";
    /**
     * Created lazily by validateUsing_libphonenumber or getcountrycode_libphonenumber, whichever
     * runs first, and reused by both afterwards.
     */
    public PhoneNumberUtil phoneNumberUtil;
    /**
     * Starts at 1 so that a tap made before any refresh still passes the "> 0" credit checks. Each
     * row tap reloads it from preferences, and the viewCredit response overwrites it with the
     * server value.
     */
    private float available_credits = 1.0F;
    private Context mcontext;
    Activity activity;
    private FirebaseAnalytics mFirebaseAnalytics;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Holds the Call returned by the most recent Voice.connect from any of the Twilio paths; each
     * new call replaces it.
     */
    public Call activeCall;
    public String recordingstart = "";
    /**
     * A single picker shared by the whole adapter. Every MyViewHolder constructor assigns it, so
     * it refers to the picker in the most recently created row. The call methods use it as a
     * parser: setFullNumber on a dialed number, then read the selected country code and name code.
     */
    private CountryCodePicker ccp;
    AlertDialog alertDialog_trdetail;
    /**
     * Blocked destinations read from TinyDB under "tdb_outcallcountry" just before each outgoing
     * call. The Twilio paths compare each entry with the whole calling code, and the CommManager
     * and lp_call_2 paths compare it with a number prefix of the same length.
     */
    public ArrayList<String> outcallcountries = null;
    TextDrawable drawable;
    InternetConnectionManager internetConnection;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Bound to the looper of the thread that constructs the adapter.
     */
    private final Handler handler = new Handler();
    Boolean isvisible=false;
    private String device_info = "";
    private String version_info = "";
    /**
     * Message code that handler1 turns into the "Please add credits" toast.
     */
    private static final int LOW_CREDIT = 1;
    /**
     * Detail fields shared by all rows. onBindViewHolder overwrites them on every bind, so the
     * arrow click recomputes them from its own row before it builds the intent.
     */
    String detail_caller_name ="";
    String detail_caller_number="";
    String detail_call_duration="";
    String detail_call_type="";
    String detail_department="";
    String detail_recording_url="";
    String departNum="";
    String detail_call_status="";
    String firstchar="";
    String net_speed = "";
    /**
     * Becomes true or false only when the "is_lp" preference reads exactly "true" or "false" in
     * setData; lp_call_2 writes "true" to that preference.
     */
    Boolean is_lp = false;
    /**
     * Taken from the tapped row. It selects the warm-transfer branch of the row click, and the
     * arrow click forwards it to the detail screen.
     */
    Boolean is_warmtransfer_flag = false;
    private String date;
    /**
     * Local provider and endpoint tables, opened in setData. Their sizes are cached once there,
     * and lp_call_2 uses size_provider_db as its loop bound.
     */
    EndpointDatabase db_endpoint;
    ProviderDatabase db_pro;
    String isIndia="";
    int size_provider_db = 0;
    int size_endpoint_db = 0;
    Boolean is_valid = true;
    /**
     * Kept as the text "true" or "false", the inverse of the row's device low-credit flag. When a
     * row's flag is null, the value from the previously tapped row stays.
     */
    String low_credit = "false";
    int mediaFileLengthInMilliseconds;

    /**
     * Preference file name taken from SplashActivity, so this adapter reads and writes the same
     * preferences as the rest of the app.
     */
    private final String MY_PREFERANCES = com.mirorel.bueno.mirorel.SplashActivity.MY_PREFERANCES;

    public String contacttype = "";
    String authtoken = "";
    String userId = "";
    /**
     * Read from the "isCustomPlan" preference on each row tap. When true, a call is allowed even
     * with zero or negative credit.
     */
    Boolean iscustomplan = true;
    String is_custplan = "";
    /**
     * Click listener supplied through the constructor and replaced by the one passed to setData.
     */
    private RecyclerViewClickListener mListener;
    CallLog_Fragment_v2 CallLog_Fragment_v2;
    ArrayList<UserNumber> userNumberslist;
    String masking = "false";

    /**
     * Sub-users with extensions, decoded from the "extensionNumber" preference JSON on each
     * extension call; Call_extnorm searches it for the dialed extension.
     */
    public ArrayList<ActiveSubUsers> extensionNumber = null;

    /**
     * Mirrors the "last_call_ext" preference: "true" after an extension or warm extension call and
     * "false" after a normal call.
     */
    public String last_call_ext = "";

    Boolean recordingToogle = false;

    /**
     * selectedValues holds the ids of currently checked rows and is returned by
     * listofselecteccheckbox. tempselected records the key of every toggle, whether on or off.
     */
    ArrayList<String> selectedValues;
    ArrayList<String> tempselected;
    /**
     * Static, so it is shared by every instance of this adapter; MyViewHolder.onClick writes the
     * clicked position here.
     */
    private static int mSelectedItem = -1;

    String telephonyProvider = "";
    /**
     * Reset to true before each same-country check; the check sets it to false to stop the call.
     */
    Boolean initiatCall = true;
    /**
     * The list passed as mselectedValues to setData. mData.get(position) is the key under which a
     * row's checkbox state is stored in mChecked.
     */
    private ArrayList<String>mData;

    /**
     * Checkbox state keyed by the mData entry for each position. setData recreates it empty, so
     * all rows start unchecked after a reload.
     */
    private HashMap<String, Boolean> mChecked;

    /**
     * Shows the low-credit toast on handler1's looper. The credit refresh sends a LOW_CREDIT
     * message here instead of showing the toast itself.
     */
    final Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == LOW_CREDIT) {
                Toast.makeText(mcontext, "Please add credits to your account", Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Stores only the click listener. Every other field stays unset until setData runs, so binding
     * before setData would fail on the null list and preferences.
     */
    public CallLog_inbox_adp(RecyclerViewClickListener listener) {
        mListener = listener;
    }


    /**
     * Installs a new list and reinitializes the per-load state: context, CommManager, preferences,
     * selection maps, stored credentials, flags and provider databases. The is_warmTransferFlag
     * argument is not read; warm-transfer state comes from each row instead.
     */
    public void setData(
            Activity activity, ArrayList<CallLog_inbox> newCallLogs, Context context, String is_warmTransferFlag, RecyclerViewClickListener listener, ArrayList<String> mselectedValues) {
        callLogs = newCallLogs;
        this.context = context;

        this.mcontext = context;
        mCommManager = CommManager.getInstance(context, this);
        // newCallLogs.size() runs before anything else touches the list, so passing null throws
        // here.
        Log.e(TAG, "setData: "+ newCallLogs.size() );

        internetConnection = new InternetConnectionManager(mcontext);
        sharedPreferences = mcontext.getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            editor = sharedPreferences.edit();
            // Resets the stored "lastPosition" to -1 each time data is loaded. commit writes
            // synchronously, so the reset is in place before notifyDataSetChanged asks for a
            // redraw.
            editor.putInt("lastPosition", -1);
            editor.commit();
            notifyDataSetChanged();
        }

        // Selection state starts over with every data load; any checked rows from a previous list
        // are forgotten.
        mChecked = new HashMap<String, Boolean>();
        mData = mselectedValues;
        selectedValues = new ArrayList<>();
        tempselected = new ArrayList<>();
        // Numbers assigned to this user. The row click searches them for the number used as caller
        // ID, to learn that number's country.
        userNumberslist = mCommManager.getUserNumberlist();
        extensionNumber = new ArrayList<ActiveSubUsers>();
        CallLog_Fragment_v2 = new CallLog_Fragment_v2();

        // Auth token and user id are read once here, and readCallLogInbox sends them on every read
        // request.
        authtoken = sharedPreferences.getString("authToken", "");
        userId = sharedPreferences.getString("_id", "");
        masking = sharedPreferences.getString("masking", "");
        if (masking == null) masking = "false";
        // "A" or "B"; Call_normal and warm_callnormal use it to choose between the "frontswitch_A"
        // and "frontswitch_B" preferences when no provider is mapped for the destination country.
        telephonyProvider = sharedPreferences.getString("telephonyprovider", "");
        try {
            // Any value other than "true" or "false", ignoring case, leaves is_lp at its current
            // value.
            String lp_prefrences = sharedPreferences.getString("is_lp", "");
            if (lp_prefrences.equalsIgnoreCase("true")) {
                is_lp = true;
            } else if (lp_prefrences.equalsIgnoreCase("false")) {
                is_lp = false;
            }
            Log.e(TAG, "is_lp_flag " + is_lp);
        } catch (Exception e) {
        }


        db_pro = new ProviderDatabase(mcontext);
        // getAllProvider is queried here only to cache its size; lp_call_2 later reads rows 0 to
        // size_provider_db - 1.
        size_provider_db = db_pro.getAllProvider().size();
        Log.e(TAG + "_pro", "size_provider_db " + size_provider_db);
        db_endpoint = new EndpointDatabase(mcontext);
        size_endpoint_db = db_endpoint.getAllEndpoints().size();
        Log.e(TAG + "_pro", "size_endpoint_db " + size_endpoint_db);

        mListener = listener;
        // The activity used to start Calllog_detail, to apply its transition and to build
        // IndiaCallingErrorDialog.
        this.activity = activity;
    }

    /**
     * Appends to the list given to setData and redraws everything, so setData must have run first
     * or callLogs is null. The warm-transfer argument is not read.
     */
    public void addData(ArrayList<CallLog_inbox> newCallLogs, String is_warmTransferFlag) {
        callLogs.addAll(newCallLogs);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Forwards a holder click to the AdapterView-style listener with a null parent view, the row
     * view, its adapter position and its item id. The only caller is MyViewHolder.onClick, which
     * fires for the recording play button.
     */
    public void onItemHolderClick(MyViewHolder itemHolder) {

        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(null, itemHolder.itemView, itemHolder.getAdapterPosition(), itemHolder.getItemId());
        }
    }


    /**
     * Inflates one row layout per holder with attachToRoot false, because RecyclerView attaches
     * the view itself.
     */
    @Override
    public CallLog_inbox_adp.MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_single_calllog_inbox, parent, false);

        return new MyViewHolder(view, this);

    }

    /**
     * Caches every view of one row so binding needs no repeated lookups. Its click handler is
     * registered only on the main recording play button.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView img_incoming_arrow;
        ImageView img_outgoing_arrow;
        TextView txt_transfer_fromname;
        TextView txtDate;
        LinearLayout loglayoutDate;
        LinearLayout logLayoutdetail;
        TextView callTime;
        TextView calltimehour;
        TextView callnumber1;
        TextView callhipponumber;
        TextView callduration;
        TextView callstatus;
        ImageView imgcallstatus;
        ImageView imgcall_forward;
        LinearLayout viewForeground;
        LinearLayout call_recording;
        LinearLayout call;
        LinearLayout layoutcall_call_recording;
        LinearLayout layout_call;
        public ImageView btnrecording_play;

        LinearLayout l_transfer_detail;

        TextView txt_tcall;
        ImageView tr_imgcallstatus;
        TextView tr_callstatus;
        TextView txt_transfername;
        TextView txt_transfertype;
        public ImageView tr_btnrecording_play;
        LinearLayout tr_call_recording;
        TextView txt_calltype;
        LinearLayout l_detail_v2;
        ImageView img_caller;
        ImageView img_hippo;
        LinearLayout l_log_detail;
        LinearLayout l_detail_arrow;
        TextView txt_dot;
        TextView seperator;

        ImageView img_netlow;
        LinearLayout l_tr_recording_play;
        LinearLayout l_tr_detail;
        public LinearLayout l_delete_cb;
        public CheckBox callog_holder_radio_button;



        /**
         * Looks up every row view and, as a side effect, points the adapter's shared ccp field at
         * this row's picker.
         */
        public MyViewHolder(final View view, CallLog_inbox_adp adapter) {
            super(view);
            this.adapter = adapter;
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
            call = (LinearLayout) view.findViewById(R.id.call);
            layoutcall_call_recording = (LinearLayout) view.findViewById(R.id.layoutcall_call_recording);
            layout_call = (LinearLayout) view.findViewById(R.id.layout_call);
            btnrecording_play = (ImageView) view.findViewById(R.id.btn_recording_play);
            // Only this button routes taps into onClick and from there to onItemHolderClick; the
            // other click targets get their listeners in onBindViewHolder.
            btnrecording_play.setOnClickListener(this);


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
            l_log_detail = (LinearLayout) view.findViewById(R.id.log_detail);
            l_detail_arrow = (LinearLayout) view.findViewById(R.id.l_detail_arrow);
            // Overwrites the adapter-wide picker each time a holder is created. The call methods
            // therefore parse numbers with whichever row's picker was created last.
            ccp = (CountryCodePicker) view.findViewById(R.id.ccp_cl);
            txt_dot = (TextView) view.findViewById(R.id.txt_dot);
            seperator = (TextView) view.findViewById(R.id.separator);

            img_netlow = (ImageView) view.findViewById(R.id.img_newLow);

            // Looks up the same view id as tr_call_recording, so both fields refer to one view.
            l_tr_recording_play = (LinearLayout) view.findViewById(R.id.tr_call_recording);
            l_tr_detail = (LinearLayout) view.findViewById(R.id.l_detail_arrow_tr);
            l_delete_cb = (LinearLayout) view.findViewById(R.id.l_delete_cb);
            callog_holder_radio_button = view.findViewById(R.id.callog_holder_radio_button);

        }
        /**
         * Assigned in the constructor. Java runs no initializer for this field, so its position
         * after the constructor changes nothing.
         */
        private CallLog_inbox_adp adapter;

        @Override
        public void onClick(View v) {
            // Stores the position in the static mSelectedItem before notifying the listener, so
            // the listener can read which row was chosen.
            mSelectedItem = getAdapterPosition();
            adapter.onItemHolderClick(MyViewHolder.this);

        }
    }

    /**
     * Fills one row. Header rows show only the date. Call rows get time, duration,
     * direction-dependent names and numbers, status icons and two click handlers: one that places
     * a call back and one that opens the detail screen. Both handlers capture the final position
     * argument, so they act on whatever entry is at that index when tapped.
     */
    @Override
    public void onBindViewHolder(final CallLog_inbox_adp.MyViewHolder holder, final int position) {

        Log.e(TAG, "onBindViewHolder");

        final CallLog_inbox usercalllog = callLogs.get(position);
         // Text flag; "true", ignoring case, marks an internal extension call. Such calls are
         // shown unmasked and without the "via" line.
         final String Extensioncall = usercalllog.getExtensionCall();
        contacttype = usercalllog.getContactType();
        Log.e(TAG, "contactType " + contacttype);
        Log.e(TAG, "is_warmtransfer_flag " + usercalllog.isWarmTransferFlag() + " " + usercalllog.getWarmtransferTo());


        Log.e(TAG ,"read_status" +  usercalllog.getRead());

        // Unread entries, whose value reads "false", get bold black text; any other value,
        // including a missing one, gets normal weight in the other color. Both branches set
        // typeface and color because rows are recycled and would otherwise keep the previous
        // entry's style.
        String read_status =String.valueOf( usercalllog.getRead());

        if(read_status != null){


            if (read_status.equalsIgnoreCase("false")){
                holder.callnumber1.setTypeface(null, Typeface.BOLD);
                holder.callnumber1.setTextColor(Color.parseColor("#FF000000"));
            }else {
                holder.callnumber1.setTextColor(Color.parseColor("#4a5353"));
                holder.callnumber1.setTypeface(null, Typeface.NORMAL);
            }
        }



        String markasComplet="";
        try {
            // Only "true", ignoring case, reveals the checkbox. No branch here hides it again, so
            // on a recycled view it keeps whatever visibility it already had.
            markasComplet = sharedPreferences.getString("markasComplte", "");
            if (!markasComplet.equalsIgnoreCase("")){
                if (markasComplet.equalsIgnoreCase("true")){
                    holder.callog_holder_radio_button.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "markasComplte_exp" + e.getMessage());
        }

        // The listener is detached before any setChecked call. Otherwise restoring a recycled
        // row's state would fire the old row's listener and record a toggle the user never made.
        holder.callog_holder_radio_button.setOnCheckedChangeListener(null);
        holder.callog_holder_radio_button.setChecked(holder.callog_holder_radio_button.isChecked());
        holder.callog_holder_radio_button.setOnCheckedChangeListener(null);

        // Captured as final so that the checkbox listener adds or removes this row's id even after
        // the holder is rebound.
        final String calllog_id= usercalllog.getId();

        Log.e(TAG ,"calllog_id" +  calllog_id);
        try {
            // Restores the row's checked state from mChecked using the mData entry at this
            // position as the key; a missing key means unchecked. If mData has fewer entries than
            // the list, get throws, the catch swallows it, and the checkbox keeps its previous
            // state.
            if (mChecked.containsKey(mData.get(position))) {
                Log.e("manthan", "manthan01");
                holder.callog_holder_radio_button.setChecked(mChecked.get(mData.get(position)));
                Log.e(TAG + "mark11", mChecked.get(mData.get(position)) + ":" + mData.get(holder.getAdapterPosition()));

            }
            else {
                Log.e("manthan", "manthan02");
                holder.callog_holder_radio_button.setChecked(false);
                Log.e(TAG + "mark12", mData.get(holder.getAdapterPosition()) + ":" + mData.get(position));
            }
            holder.callog_holder_radio_button.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.e("manthan", "manthan03");

                    mChecked.put(mData.get(holder.getAdapterPosition()), isChecked);
                    Toast.makeText(context, "Status is: " + isChecked, Toast.LENGTH_SHORT).show();
                    Log.e(TAG + "_mark", holder.callog_holder_radio_button.isChecked() + ":" + position);
                    Log.e(TAG + "_mark1", "" + mData.get(holder.getAdapterPosition()));
                }
            });
        } catch (Exception e) {

        }

        // RecyclerView keeps only one listener per checkbox, so this one is what runs on a toggle.
        // It stores the state under the row's mData key, appends that key to tempselected, and
        // adds or removes this row's id in selectedValues. The mData steps sit in their own try
        // block, so a short mData does not stop the selectedValues update.
        holder.callog_holder_radio_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                try {
                        Log.e("manthan", "manthan04");
                        mChecked.put(mData.get(holder.getAdapterPosition()), isChecked);

                        tempselected.add(mData.get(holder.getAdapterPosition()));
                   }catch (Exception e){ }


               if (isChecked) {
                   Log.e("manthan", "manthan05");
                   selectedValues.add(calllog_id);
               } else {
                   Log.e("manthan", "manthan06");
                   // ArrayList.remove(Object) deletes only the first matching id. That is enough
                   // here because a row's id is added only when it becomes checked.
                   selectedValues.remove(calllog_id);
               }
               Log.e("manthan", "manthan07");

           }
       });

        // Header rows show the date text and hide both detail layouts. The two if statements are
        // complementary, so every row gets one of the two layouts.
        if (usercalllog.isDatelayoutShow()) {
            holder.loglayoutDate.setVisibility(View.VISIBLE);
            holder.txtDate.setText(usercalllog.getDate());
            holder.l_transfer_detail.setVisibility(View.GONE);
            holder.l_detail_v2.setVisibility(View.GONE);
        }
        if (!usercalllog.isDatelayoutShow()) {
            holder.loglayoutDate.setVisibility(View.GONE);
            holder.l_detail_v2.setVisibility(View.VISIBLE);


            // The time text must contain a space. For example "10:15 AM" splits into "10:15" for
            // callTime and "AM" for calltimehour. A time without a space throws
            // ArrayIndexOutOfBoundsException, which nothing here catches.
            String[] call_time = usercalllog.getTime().split(" ");
            holder.callTime.setText(call_time[0]);
            holder.calltimehour.setText(call_time[1]);
            // A duration of exactly "00:00" displays as "-"; any other text is shown as given.
            if(usercalllog.getCallDuration().equals("00:00")){
                holder.callduration.setText("-");
            }
            else {
                holder.callduration.setText(usercalllog.getCallDuration());
            }

            holder.callstatus.setText(usercalllog.getCallstatus());
            holder.txt_calltype.setText(usercalllog.getCallstatus());
            // Written on every bind, so after a scroll the field holds the duration of the last
            // bound row, not the tapped one.
            detail_call_duration = usercalllog.getCallDuration();

            try {
                // The low-network icon appears only when the flag is non-null and true. Null or
                // false hides it, which also clears the icon on recycled views.
                Boolean netdisturbance = usercalllog.getNetworkDisturbance();
                if (netdisturbance != null) {
                    if (netdisturbance) {
                        holder.img_netlow.setVisibility(View.VISIBLE);
                    } else {
                        holder.img_netlow.setVisibility(View.GONE);
                    }
                } else {
                    holder.img_netlow.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }
            Log.e(TAG, "position_t:" + position + ":" +usercalllog.getTime()  );

            // Incoming call: From is the other party and goes in the main line, and To is the
            // company number shown after "via". Rows whose type is neither "Incoming" nor
            // "Outgoing" keep whatever text the recycled view already had.
            if (usercalllog.getCallType().equals("Incoming")) {
               detail_call_type = "Incoming Call";
                if (usercalllog.getFromName().equals("")) {
                    // When masking is on, only non-extension numbers go through maskInput;
                    // extension calls show the raw From value.
                    if (masking.equalsIgnoreCase("true")) {
                        if(Extensioncall.equalsIgnoreCase("true")) {
                            holder.callnumber1.setText(usercalllog.getFrom());
                        }else {
                        holder.callnumber1.setText(maskInput(usercalllog.getFrom()));
                    }

                    } else {
                        holder.callnumber1.setText(usercalllog.getFrom());
                    }

                    try {
                        // firstchar takes the first two characters. A one-character or empty value
                        // throws, the exception is ignored, and firstchar keeps the previous row's
                        // value.
                        firstchar = "" + usercalllog.getFrom().charAt(0) + usercalllog.getFrom().charAt(1);
                    }catch (Exception e){

                   }
                    detail_caller_number =usercalllog.getFrom();
                } else {
                    holder.callnumber1.setText(usercalllog.getFromName());
                    try {
                        firstchar = "" + usercalllog.getFromName().charAt(0) + usercalllog.getFromName().charAt(1);
                    }catch (Exception e){

                    }
                    detail_caller_name = usercalllog.getFromName();
                    detail_caller_number = usercalllog.getFrom();
                }
                if (usercalllog.getToName() != null) {
 // Extension calls hide the "via" text, the separator and the dot together. Otherwise the via text
 // uses the To name, falling back to the To number when the name is empty.
 if(Extensioncall.equalsIgnoreCase("true")) {
     holder.callhipponumber.setVisibility(View.GONE);
     holder.seperator.setVisibility(View.GONE);
     holder.txt_dot.setVisibility(View.GONE);
 }else {
                    if (usercalllog.getToName().equals("")) {
                        holder.callhipponumber.setText("via " + usercalllog.getTo());
                        // The dot appears only when the via text is longer than six characters.
                        // For example "Sales" (5) hides it and "Support Desk" (12) shows it.
                        if (usercalllog.getTo().length() > 6) {
                            holder.txt_dot.setVisibility(View.VISIBLE);
                        }else {
                            holder.txt_dot.setVisibility(View.GONE);
                        }
                        detail_department =usercalllog.getTo();
                    } else {
                        holder.callhipponumber.setText("via " + usercalllog.getToName());
                        if (usercalllog.getToName().length() > 6) {
                            holder.txt_dot.setVisibility(View.VISIBLE);
                        }else {
                            holder.txt_dot.setVisibility(View.GONE);
                        }
                        detail_department = usercalllog.getToName();
                    }
                }}
                // Only the exact status "Missed" gets the missed icon; any other incoming status
                // shows the plain incoming icon.
                if (usercalllog.getCallstatus().equals("Missed")) {
                    holder.imgcallstatus.setImageResource(R.drawable.missedcall);
                } else {
                    holder.imgcallstatus.setImageResource(R.drawable.incoming);
                }
            } else if (usercalllog.getCallType().equals("Outgoing")) {

                detail_call_type ="Outgoing Call";
                if(Extensioncall.equalsIgnoreCase("true")) {
                    holder.callhipponumber.setVisibility(View.GONE);
                    holder.seperator.setVisibility(View.GONE);
                    holder.txt_dot.setVisibility(View.GONE);
                }else {
                    if (usercalllog.getFromName().equals("")) {
                        holder.callhipponumber.setText("via " + usercalllog.getFrom());
                        if (usercalllog.getFrom().length() > 6) {
                            holder.txt_dot.setVisibility(View.VISIBLE);
                        }else {
                            holder.txt_dot.setVisibility(View.GONE);
                        }
                        detail_department =usercalllog.getFrom();
                    } else {
                        holder.callhipponumber.setText("via " + usercalllog.getFromName());
                        if (usercalllog.getFromName().length() > 6) {
                            holder.txt_dot.setVisibility(View.VISIBLE);
                        }else {
                            holder.txt_dot.setVisibility(View.GONE);
                        }
                        detail_department = usercalllog.getFromName();
                    }
                }

                // A null To name skips the whole main-line block, leaving the recycled text in
                // place. An empty To name shows the To number, masked unless masking is off or the
                // call is an extension call.
                if (usercalllog.getToName() != null) {
                    if (usercalllog.getToName().equals("")) {
                        if(masking.equalsIgnoreCase("true")) {
                            if(Extensioncall.equalsIgnoreCase("true")) {
                                holder.callnumber1.setText(usercalllog.getTo());
                            }else {
                            holder.callnumber1.setText(maskInput(usercalllog.getTo()));
                        }
                    }else {
                            holder.callnumber1.setText(usercalllog.getTo());
                        }
                        try {
                            firstchar = "" + usercalllog.getTo().charAt(0) + usercalllog.getTo().charAt(1);
                        }catch (Exception e){

                        }
                        detail_caller_number =usercalllog.getTo();
                    } else {
                        holder.callnumber1.setText(usercalllog.getToName());
                        try {
                            firstchar = "" + usercalllog.getToName().charAt(0) + usercalllog.getToName().charAt(1);
                        }catch (Exception e){

                        }
                        detail_caller_name = usercalllog.getToName();
                        detail_caller_number = usercalllog.getTo();
                    }
                }
                // Outgoing rows set the outgoing icon on both the main and the transfer status
                // images.
                holder.imgcallstatus.setImageResource(R.drawable.outgoing);
                holder.tr_imgcallstatus.setImageResource(R.drawable.outgoing);

            }
            // Icon priority: tags first, then feedback, then status. Only "Missed" and "Voice
            // Mail" change the icon when there are no tags or feedback; other statuses leave the
            // recycled image unchanged.
            try {
                if (usercalllog.getTagListArraysize() > 0) {
                    holder.img_caller.setImageResource(R.drawable.img_tag_grey_72_v2);
                }else if (usercalllog.getFeedbacksArraysize() > 0) {
                    holder.img_caller.setImageResource(R.drawable.img_grey_feedback_72);
                }else {
                    if(usercalllog.getCallstatus().equalsIgnoreCase("Missed")) {
                        holder.img_caller.setImageResource(R.drawable.img_misscal_inbox_72);
                    }

                    if(usercalllog.getCallstatus().equalsIgnoreCase("Voice Mail")) {
                        holder.img_caller.setImageResource(R.drawable.img_grey_voicemail_72);
                    }
                }

            }catch (Exception e){

            }
            // Row tap: places a call back to the other party of this entry. The view is disabled
            // at once and re-enabled 1000 ms later, so a double tap cannot start two calls.
            holder.l_log_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.l_log_detail.setEnabled(false);
                    Log.e(TAG , "calllog_adpcalling_enabled");
                    try {
                        // Built as MODEL->BRAND(RELEASE)->SDK_INT, for example
                        // "ModelX->BrandY(13)->33", and sent with the credit request.
                        device_info = Build.MODEL + "->" + Build.BRAND + "(" + Build.VERSION.RELEASE + ")" + "->" + Build.VERSION.SDK_INT;
                        version_info = "2.27";
                    }catch (Exception e){
                        device_info = "NA";
                        version_info = "NA";
                    }
                    try {
                        // The cached balance is reloaded here, defaulting to 1 when it was never
                        // stored. The call decisions later in this click use this value.
                        available_credits = sharedPreferences.getFloat("available_credits",1);
                    }catch (Exception e){
                        available_credits = 1;
                    }
                    try {
                        net_speed = sharedPreferences.getString("network_speed","");
                    }catch (Exception e){
                        net_speed ="";
                    }
                    try
                    {
                        // The credit refresh runs on a separate thread only when the cached
                        // balance is positive. Because Retrofit's enqueue is asynchronous, the
                        // response only updates the field and preferences later and does not
                        // change the decision made in this click.
                        final Runnable r = new Runnable() {
                            public void run() {
                                if(available_credits > 0){
                                    try {
                                        if(sharedPreferences == null)
                                            sharedPreferences = mcontext.getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
                                    }catch (Exception e){}
                                    if(sharedPreferences != null) {
                                        String id = sharedPreferences.getString("_id", "");
                                        String authToken = sharedPreferences.getString("authToken", "");
                                        Log.e(TAG, "id :" + id);
                                        String deviceToken = sharedPreferences.getString("token", "");
                                        ViewCredit getcredit = new ViewCredit(id, device_info, version_info, deviceToken);
                                        WebService.users().viewCredit(authToken, id, getcredit).enqueue(new Callback<ViewCredit_Response>() {
                                            @Override
                                            public void onResponse(retrofit2.Call<ViewCredit_Response> call11, Response<ViewCredit_Response> response) {
                                                Log.e(TAG, "onResponse: " + response.code());
                                                if (response != null) {
                                                    try {
                                                        // A null body throws here and is swallowed, leaving
                                                        // preferences unchanged. The same happens when the
                                                        // credit text is not a number; for example "12.50"
                                                        // parses to 12.5, but text such as "abc" throws.
                                                        if (response.body().getSuccess()) {
                                                            String credits = response.body().getCredit();
                                                            available_credits = Float.parseFloat(credits);
                                                            Log.e(TAG, "credits " + credits);

                                                            // A zero or negative balance shows its toast through
                                                            // handler1, so the toast runs on that handler's
                                                            // looper and not in the callback directly.
                                                            if (available_credits <= 0) {
                                                                Message message_t = handler1.obtainMessage();
                                                                message_t.what = LOW_CREDIT;
                                                                handler1.sendMessage(message_t);

                                                                Log.e(TAG, "credits " + credits);
                                                            }
                                                            // Stores the balance twice: as text under
                                                            // "existing_credits" and as a float under
                                                            // "available_credits", which is the key the next tap
                                                            // reads.
                                                            editor = sharedPreferences.edit();
                                                            editor.putString("existing_credits", credits);
                                                            editor.putFloat("available_credits", available_credits);
                                                            editor.commit();
                                                        }
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(retrofit2.Call<ViewCredit_Response> call12, Throwable t) {
                                                Log.e(TAG, "onFailure: " + t.getMessage());
                                            }
                                        });
                                    }
                                }
                            }
                        };new Thread(r).start();
                    }catch (Exception e){

                    }
                    // Marks this entry read on the server before the call starts; the response
                    // triggers a full redraw.
                    readCallLogInbox(callLogs.get(position).getId());


                    try {
                        is_warmtransfer_flag = usercalllog.isWarmTransferFlag();
                    }catch (Exception e){

                    }
                    Boolean lc_flag = usercalllog.getDeviceLowCreditFlage();
                    Log.e(TAG, "is_warmtransfer_flag " + is_warmtransfer_flag);

                    try {
                        // Boolean.valueOf is true only for "true", ignoring case. A missing
                        // preference reads as "" and gives false, so a credit check then depends
                        // on available_credits alone.
                        is_custplan = sharedPreferences.getString("isCustomPlan", "");
                    } catch (Exception e) {

                    }
                    if (is_custplan != null) {
                        iscustomplan = Boolean.valueOf(is_custplan);
                    }

                    // The device low-credit flag is stored inverted: true gives "false" and false
                    // gives "true". A null flag leaves the previous row's value.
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
                           // to is the company number used as caller ID, fromname its label, and
                           // fromto the other party to dial. Incoming takes To, ToName and From;
                           // Outgoing takes From, FromName and To. Any other type leaves all three
                           // empty.
                           String to="";
                           String fromname="";
                           String fromto="";
                           if (usercalllog.getCallType().equals("Incoming")) {
                               to =  usercalllog.getTo();
                               fromname =  usercalllog.getToName();
                               fromto = usercalllog.getFrom();
                           } else if (usercalllog.getCallType().equals("Outgoing")) {
                               to =  usercalllog.getFrom();
                               fromname =  usercalllog.getFromName();
                               fromto = usercalllog.getTo();
                           }
                    String ext_plan = sharedPreferences.getString("extensionplan","");
                    Log.e(TAG ,"ext_plan "+ ext_plan );
                    // Normal (non-warm) call back. It needs a positive cached balance or a custom
                    // plan.
                    if (!is_warmtransfer_flag) {

                        if (available_credits > 0 || iscustomplan) {
                            // A target shorter than six characters is treated as an internal
                            // extension. For example "102" (3 characters) goes to Call_extnorm,
                            // while a full international number goes down the external path.
                            if (fromto.length() < 6 ) {

                                // Only the exact preference value "false", ignoring case, blocks
                                // extension calls; an empty or missing value lets them through.
                                if(ext_plan.equalsIgnoreCase("false")){
                                    Toast.makeText(mcontext, "Internal team calling is not available in your plan Please Upgrade your plan",Toast.LENGTH_SHORT).show();

                                }else  {
                                    Log.e(TAG, "calllog_normal_ext");
                                    Call_extnorm(to, fromname, fromto);
                                }
                            }else {
                            // A null number list skips the call with no message, and an empty list
                            // shows the "no number assigned" toast.
                            if (userNumberslist != null) {
                                if (userNumberslist.size() < 1) {
                                    Log.e(TAG, "user_numbers0");
                                    Toast.makeText(mcontext, "You haven't been assigned any number", Toast.LENGTH_LONG).show();
                                } else {
                                    String numbernotExist = "";
                                    String tempshortname_fromnum = "";
                                    // Finds the first assigned number that contains the caller-ID
                                    // number and takes its country short name. With no match, the
                                    // default "fromnumber" and "usercontact" preferences are used
                                    // instead. An empty to is contained in every string, so it
                                    // matches the first entry.
                                    for (UserNumber usernumber : userNumberslist) {
                                        if (usernumber.getPhonenumber().contains(to)) {
                                            tempshortname_fromnum = usernumber.getCountryShortName();
                                            Log.e(TAG, "tempshortname_fromnum " + tempshortname_fromnum);
                                            numbernotExist = "false";
                                            break;
                                        } else {
                                            numbernotExist = "true";
                                        }
                                    }
                                    if (numbernotExist.equalsIgnoreCase("true")) {
                                        to =  sharedPreferences.getString("fromnumber", "");
                                        fromname = sharedPreferences.getString("usercontact", "");

                                    }
                                    // The destination country comes from parsing fromto in the
                                    // shared picker. When it equals the caller ID's country, the
                                    // restricted-country JSON decides; a missing key throws
                                    // JSONException, leaves the value empty and allows the call.
                                    ccp.setFullNumber(fromto);
                                    String tempShT_cc_tonum = ccp.getSelectedCountryNameCode();
                                    Log.e(TAG, "tempShT_cc_tonum " + ccp.getSelectedCountryNameCode());
                                    initiatCall = true;
                                    if (tempshortname_fromnum.equalsIgnoreCase(tempShT_cc_tonum)) {
                                        String isEnableCallCountry = "";
                                        try {
                                            isEnableCallCountry = Dialer_Fragment.jsonObject_twilio_country_restricted.getString(tempShT_cc_tonum);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Only the value "true" blocks a call whose caller ID and
                                        // destination are in the same country.
                                        if (isEnableCallCountry.equalsIgnoreCase("true")) {
                                            Toast.makeText(mcontext, "Calling with the same caller id is not allowed", Toast.LENGTH_SHORT).show();
                                            initiatCall = false;
                                        } else {
                                            initiatCall = true;
                                            Log.e(TAG, "tempshort111");
                                        }
                                    }
                                    if(initiatCall == true) {
                                        Log.e(TAG, "calllog_normal");
                                        Call_normal(to, fromname, fromto);
                                    }
                                }
                            }
                        }
                        }else {
                           try{ Toast.makeText(mcontext, "Please add credits to your account", Toast.LENGTH_SHORT).show();}
                           catch (Exception e) { }
                        }
                    }else {
                        if (available_credits > 0 || iscustomplan) {
                           String dialednumber_w = "";
                            if (usercalllog.getCallType().equals("Outgoing")) {
                                to = usercalllog.getWarmtranferFrom();
                                fromname = usercalllog.getFromName();
                                fromto = usercalllog.getWarmtransferTo();
                                dialednumber_w = usercalllog.getTo();
                            }

                            // A "SubUser" contact is called as a warm extension call, with the
                            // same extension-plan gate as the normal branch. Any other contact
                            // type goes through the same number lookup and same-country check as
                            // the normal path before warm_callnormal.
                            if (usercalllog.getContactType().equals("SubUser")) {
                                Log.e(TAG, "calllog_warmext");
                                if(ext_plan.equalsIgnoreCase("false")){
                                    Toast.makeText(mcontext, "Internal team calling is not available in your plan Please Upgrade your plan",Toast.LENGTH_SHORT).show();
                                }else {
                                    warm_callext(to, dialednumber_w, fromto);
                                }
                            } else {
                                if (userNumberslist != null) {
                                    if (userNumberslist.size() < 1) {
                                        Log.e(TAG, "user_numbers0");
                                        Toast.makeText(mcontext, "You haven't been assigned any number", Toast.LENGTH_LONG).show();
                                    } else {
                                        String numbernotExist = "";
                                        String tempshortname_fromnum = "";
                                        for (UserNumber usernumber : userNumberslist) {
                                            if (usernumber.getPhonenumber().contains(to)) {
                                                tempshortname_fromnum = usernumber.getCountryShortName();
                                                Log.e(TAG, "tempshortname_fromnum " + tempshortname_fromnum);
                                                numbernotExist = "false";
                                                break;
                                            } else {
                                                numbernotExist = "true";
                                            }
                                        }
                                        if (numbernotExist.equalsIgnoreCase("true")) {
                                            to = sharedPreferences.getString("fromnumber", "");
                                            fromname = sharedPreferences.getString("usercontact", "");

                                        }
                                        ccp.setFullNumber(fromto);
                                        String tempShT_cc_tonum = ccp.getSelectedCountryNameCode();
                                        Log.e(TAG, "tempShT_cc_tonum " + ccp.getSelectedCountryNameCode());
                                        initiatCall = true;
                                        if (tempshortname_fromnum.equalsIgnoreCase(tempShT_cc_tonum)) {
                                            String isEnableCallCountry = "";
                                            try {
                                                isEnableCallCountry = Dialer_Fragment.jsonObject_twilio_country_restricted.getString(tempShT_cc_tonum);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            if (isEnableCallCountry.equalsIgnoreCase("true")) {
                                                Toast.makeText(mcontext, "Calling with the same caller id is not allowed", Toast.LENGTH_SHORT).show();
                                                initiatCall = false;
                                            } else {
                                                initiatCall = true;
                                                Log.e(TAG, "tempshort111");
                                            }
                                        }
                                        if(initiatCall == true) {
                                            Log.e(TAG, "calllog_warmnormal");
                                            warm_callnormal(to, fromname, fromto);
                                        }
                                    }
                               }
                            }
                        } else {
                            try{ Toast.makeText(mcontext, "Please add credits to your account", Toast.LENGTH_SHORT).show();}
                            catch (Exception e) { }
                        }
                    }

                    try
                    {
                        // The re-enable is posted on a Handler for the current thread's looper. If
                        // creating the Handler fails, the view is re-enabled at once.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                holder.l_log_detail.setEnabled(true);
                                Log.e(TAG  , "call_button_enable");
                            }
                        }, 1000);
                    }catch (Exception e){
                        holder.l_log_detail.setEnabled(true);
                    }

                }

                });
            // Arrow tap: opens Calllog_detail for this entry. The detail fields are shared by all
            // rows and overwritten on every bind, so they are recomputed here from
            // callLogs.get(position).
            holder.l_detail_arrow.setOnClickListener(new View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View v) {
                                                             holder.l_detail_arrow.setEnabled(false);
                                                             Log.e(TAG, "position" + position);
                                                             if (callLogs.get(position).getCallType().equalsIgnoreCase("Incoming")) {
                                                                 detail_call_type ="Incoming Call";
                                                                 // departNum holds the company number on each side:
                                                                 // To for incoming calls and From for outgoing calls.
                                                                 // It is sent as "department_number".
                                                                 departNum = callLogs.get(position).getTo();
                                                                 Log.e(TAG,"incoming");
                                                                 // An empty From name clears detail_caller_name, so
                                                                 // the previous row's name is not carried over. The
                                                                 // department shows the To name or, when that is
                                                                 // empty, the To number.
                                                                 if (callLogs.get(position).getFromName().equals("")) {
                                                                     detail_caller_number =callLogs.get(position).getFrom();
                                                                     detail_caller_name ="";
                                                                 } else {
                                                                     detail_caller_name = callLogs.get(position).getFromName();
                                                                     detail_caller_number = callLogs.get(position).getFrom();
                                                                 }
                                                                 if(callLogs.get(position).getToName().equals("")){
                                                                     detail_department =callLogs.get(position).getTo();
                                                                 }else {
                                                                     detail_department  = callLogs.get(position).getToName();
                                                                 }
                                                             }
                                                             else if (callLogs.get(position).getCallType().equalsIgnoreCase("Outgoing")) {
                                                                 detail_call_type = "Outgoing Call";
                                                                 departNum = callLogs.get(position).getFrom();
                                                                 Log.e(TAG,"Outgoing" + callLogs.get(position).getToName());
                                                                 if(callLogs.get(position).getToName().equals("")) {
                                                                     detail_caller_number =callLogs.get(position).getTo();
                                                                     detail_caller_name = "";
                                                                 } else {
                                                                     detail_caller_name = callLogs.get(position).getToName();
                                                                     detail_caller_number =callLogs.get(position).getTo();
                                                                 }
                                                                 if(callLogs.get(position).getFromName().equals("")){
                                                                     detail_department  = callLogs.get(position).getFrom();
                                                                 }else {
                                                                     detail_department  = callLogs.get(position).getFromName();
                                                                 }
                                                             }

                                                             detail_call_duration = callLogs.get(position).getCallDuration();
                                                             detail_recording_url = callLogs.get(position).getRecordingUrl();
                                                             detail_call_status = callLogs.get(position).getCallstatus();
                                                              // Taken from the row and forwarded as
                                                              // "is_warmtransfer_flag", so the detail screen
                                                              // reflects this entry and not an earlier tap.
                                                              is_warmtransfer_flag = callLogs.get(position).isWarmTransferFlag();
                                                             Log.e(TAG, "detail_duration " + detail_call_duration);
                                                             Log.e(TAG, "detail_type " + detail_call_type);
                                                             Log.e(TAG, "detail_name " + detail_caller_number);
                                                             Log.e(TAG, "detail_number " + detail_caller_number);
                                                             Log.e(TAG, "detail_department " + detail_department);
                                                             Log.e(TAG, "detail_contactid " + callLogs.get(position).getContactId());
                                                             Log.e(TAG, "detail_contactcompany " + callLogs.get(position).getContactCompany());
                                                             Log.e(TAG, "detail_contactemail " + callLogs.get(position).getContactEmail());
                                                             Log.e(TAG, "detail_department " + callLogs.get(position).getTo());
                                                             try {
                                                                 // Logs an analytics event for opening call details;
                                                                 // any failure is ignored so it cannot block
                                                                 // navigation.
                                                                 mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                                                                 Bundle bundle = new Bundle();
                                                                 mFirebaseAnalytics.logEvent("ch_CallDetail_calllogs", bundle);
                                                             } catch (Exception e) {

                                                             }


                                                             String  call_time = "";
                                                             String  ch_numberId = "";
                                                             String  ch_callerName = "";
                                                             String  call_notes = "";
                                                             String  call_sid = "";
                                                             String  credit_flag = "true";

                                                             try {

                                                                 // Joins date and time with one space; a null part
                                                                 // becomes empty. For example date "D" and time "T"
                                                                 // give "D T", and a null date gives " T".
                                                                 String date_t  = callLogs.get(position).getDate();
                                                                 String time = callLogs.get(position).getTime();
                                                                 if (date_t == null) date_t = "";
                                                                 if (time == null) time = "";
                                                                 call_time = date_t + " " + time;

                                                             }catch (Exception e){}

                                                             try {
                                                                 ch_numberId = callLogs.get(position).getChNumberId();
                                                                 if (ch_numberId == null) ch_numberId = "";
                                                             }catch (Exception e){}

                                                             try {
                                                                 ch_callerName = callLogs.get(position).getCallerName();
                                                             }catch (Exception e){}

                                                             try {
                                                                 call_notes = callLogs.get(position).getCallNotes();
                                                             }catch (Exception e){}

                                                             try {
                                                                 call_sid = callLogs.get(position).getCallSid();
                                                             }catch (Exception e){}

                                                             try {
                                                                 // credit_flag stays "true" unless the row explicitly
                                                                 // reports false; a null flag also yields "true".
                                                                 Boolean creditFlage = callLogs.get(position).getCreditFlage();
                                                                 if (creditFlage != null) {
                                                                     if (creditFlage == false) {
                                                                         credit_flag = "false";
                                                                     } else {
                                                                         credit_flag = "true";
                                                                     }
                                                                 }
                                                             }catch (Exception e){}


                                                             // The same inverted mapping as in the row tap: a
                                                             // true device low-credit flag is sent as
                                                             // low_credit_flag "false".
                                                             Boolean lowcredit_flag = callLogs.get(position).getDeviceLowCreditFlage();
                                                             Log.e(TAG , "lc_flag:" + lowcredit_flag);
                                                             if (lowcredit_flag != null) {
                                                                 try {
                                                                     if (lowcredit_flag) {
                                                                         low_credit = "false";
                                                                     } else {
                                                                         low_credit = "true";
                                                                     }
                                                                 } catch (Exception e) {

                                                                 }
                                                             }
                                                                 // Packs every field the detail screen needs into
                                                                 // extras. "from_inbox" is "true" and "_id" carries
                                                                 // the entry id, so the detail screen knows the
                                                                 // source and the record.
                                                                 try{
                                                                     Intent call_detail = new Intent(activity, Calllog_detail.class);
                                                                     call_detail.putExtra("detail_duration",detail_call_duration);
                                                                     call_detail.putExtra("detail_type",detail_call_type);
                                                                     call_detail.putExtra("detail_name",detail_caller_name);
                                                                     call_detail.putExtra("detail_number",detail_caller_number);
                                                                     call_detail.putExtra("detail_department",detail_department);
                                                                     call_detail.putExtra("detail_record_url",detail_recording_url);
                                                                     call_detail.putExtra("detail_call_status",detail_call_status);

                                                                     call_detail.putExtra("calling_getto", callLogs.get(position).getTo());
                                                                     call_detail.putExtra("calling_gettoname", callLogs.get(position).getToName());
                                                                     call_detail.putExtra("calling_getfrom",callLogs.get(position).getFrom());
                                                                     call_detail.putExtra("calling_getfromname",callLogs.get(position).getFromName());
                                                                     call_detail.putExtra("detail_contact_id", callLogs.get(position).getContactId());
                                                                     call_detail.putExtra("detail_contact_email",  callLogs.get(position).getContactEmail());
                                                                     call_detail.putExtra("detail_contact_company", callLogs.get(position).getContactCompany());
                                                                     call_detail.putExtra("detail_page_position", callLogs.get(position).getPage_position());
                                                                     call_detail.putExtra("is_warmtransfer_flag", is_warmtransfer_flag);


                                                                     call_detail.putExtra("call_time", call_time);
                                                                     call_detail.putExtra("ch_numberID", ch_numberId);
                                                                     call_detail.putExtra("ch_callerName", ch_callerName);
                                                                     call_detail.putExtra("call_notes", call_notes);
                                                                     call_detail.putExtra("call_sid", call_sid);
                                                                     call_detail.putExtra("credit_flag", credit_flag);
                                                                     call_detail.putExtra("low_credit_flag", low_credit);
                                                                     call_detail.putExtra("department_number", departNum);
                                                                     call_detail.putExtra("transcription_text", callLogs.get(position).getTranscriptionText());
                                                                     call_detail.putExtra("Extensioncall",Extensioncall);
                                                                     Log.e(TAG, "ExtensionCall_2" + Extensioncall);
                                                                     call_detail.putExtra("tagNames", callLogs.get(position).getTagNameMulti());

                                                                     call_detail.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                                     call_detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                                                     String fb_feedback = callLogs.get(position).getFb_feedback();
                                                                     String fb_userName = callLogs.get(position).getFb_userName();

                                                                     call_detail.putExtra("feedback_data", fb_feedback);
                                                                     call_detail.putExtra("feedback_userName", fb_userName);

                                                                     call_detail.putExtra("from_inbox", "true");
                                                                     call_detail.putExtra("_id", callLogs.get(position).getId());
                                                                     String id = callLogs.get(position).getId();
                                                                     Log.e(TAG, "detail_arrow_getid " + callLogs.get(position).getId());
                                                                     // Marks the entry read and re-enables the arrow
                                                                     // before starting the activity, so the button works
                                                                     // again when the user comes back.
                                                                     readCallLogInbox(id);
                                                                     holder.l_detail_arrow.setEnabled(true);
                                                                     activity.startActivity(call_detail);

                                                                 }catch (Exception e){
                                                                     // If building the intent or starting the activity
                                                                     // throws, the arrow stays disabled and the method
                                                                     // returns before the transition is applied.
                                                                     Log.e(TAG, "detail_arrow_ecxp" +e.getMessage());
                                                                     return;
                                                                 }

                                                                 try {
                                                                     // overridePendingTransition has to follow
                                                                     // startActivity directly so the slide-in animation
                                                                     // applies to the activity just started.
                                                                     activity.overridePendingTransition(R.anim.anim_slide_in_left_fast, R.anim.nothing_fast);
                                                                 }catch (Exception e){
                                                                 }


                                                         }
                                                     }
            );
        }

    }

    /**
     * Sends a mark-as-read request for one entry with the stored auth token, the text "android"
     * and the user id. Any response, including an error status, triggers a full redraw; a network
     * failure is ignored.
     */
    public void readCallLogInbox(String logId) {
        CallLog_inboxread_req callLog_inboxread_req = new CallLog_inboxread_req(logId);
        WebService.users().callLoginbox_read(authtoken,"android",userId,callLog_inboxread_req).enqueue(new Callback<CaaLog_readinbox_res>() {
            @Override
            public void onResponse(retrofit2.Call<CaaLog_readinbox_res> call11, Response<CaaLog_readinbox_res> response) {
                Log.e(TAG, "readCalllog_frominbox_adp " + response.code());

                // The body can be null on an error status, so success is read only after a null
                // check.
                Log.e(TAG, "readCalllogIdInbox_method " + response.code() + " success " + (response.body() != null ? response.body().getSuccess() : "null") + " userid " + sharedPreferences.getString("_id", "")+" logid " + logId);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(retrofit2.Call<CaaLog_readinbox_res> call12, Throwable t) {
            }
        });
    }

    /**
     * Dials an internal extension through Twilio Voice. fromnumber_ext is the caller ID,
     * fromname_ext its label and to_ext the dialed extension. The extension is resolved to a
     * sub-user's web identity, and the call is placed only when that identity is longer than four
     * characters.
     */
    public void Call_extnorm(String fromnumber_ext, String fromname_ext, String to_ext) {

        // The same gate as the row tap: the call needs a positive balance or a custom plan.
        if (!(available_credits > 0) && !iscustomplan) {
            try{ Toast.makeText(mcontext, "Please add credits to your account", Toast.LENGTH_SHORT).show();}
            catch (Exception e) { }
        } else {
            // Both audio permission checks must pass; otherwise requestAudio is called and no call
            // is placed.
            if (DialerActivity.isAudioPermissionAccept()) {
                if (DialerActivity.isAudioPermissionGranted()) {

                    Log.e(TAG, "input_calllog_tab_ext "+ to_ext  );
                    String dialed_normal_number = to_ext;
                    // Normalizes the number: whitespace is removed, then Unicode punctuation; '+'
                    // is a symbol, not punctuation, so it survives. For example "+12 (34) 56-78"
                    // becomes "+12345678".
                    String dialed_normal_number_space = dialed_normal_number.replaceAll("\\s+", "");
                    String dialed_normal_number_punct = dialed_normal_number_space.replaceAll("\\p{P}", "");
                    String dialed_normal_number_emdash = dialed_normal_number_punct.replace("\u2014", "");
                    ccp.setFullNumber(dialed_normal_number_emdash);

                    Boolean isext_valid = false;
                    if (to_ext.length() < 6) {
                        // The extension is matched with spaces and '+' removed, so "+ 102" looks
                        // up "102".
                        String input_number = to_ext.replace(" ", "").replace("+", "");
                        Log.e(TAG, "input_number " + input_number );
                        last_call_ext = "true";
                        // Records that the last call was a direct extension call and not a warm
                        // transfer; commit writes synchronously before the call starts.
                        editor = sharedPreferences.edit();
                        editor.putString("last_dial_num_ext", input_number);
                        editor.putString("last_call_ext", last_call_ext);
                        editor.putString("warm_trans_ext", "false");
                        editor.commit();
                        Log.e(TAG, "last_dial_num_ext " + sharedPreferences.getString("last_dial_num_ext", ""));
                        Log.e(TAG, "last_call_ext " + sharedPreferences.getString("last_call_ext", ""));
                        String webIdentity = "";
                        String tempfullname = "";
                        // The sub-user list comes from JSON in preferences. A missing or empty
                        // value decodes to null, which is replaced by an empty list.
                        extensionNumber = new Gson().fromJson(sharedPreferences.getString("extensionNumber", ""), new TypeToken<ArrayList<ActiveSubUsers>>() {
                        }.getType());
                        if (extensionNumber == null) extensionNumber = new ArrayList<ActiveSubUsers>();

                        Log.e(TAG, "webIdentity " +webIdentity);
                        String ownext = sharedPreferences.getString("ownextensionNumber", "");
                        Log.e(TAG, "ownExtensionnumber " + ownext);
                        // Dialing one's own extension shows a toast and leaves webIdentity empty,
                        // so the length check below stops the call.
                        if (!input_number.equalsIgnoreCase(ownext)) {
                            // The first sub-user whose extension equals the input supplies
                            // webIdentity and full name and clears isext_valid. If no one matches,
                            // isext_valid ends true and the invalid-extension toast shows. An
                            // empty list leaves it false, shows no toast and dials nothing.
                            for (ActiveSubUsers subUser : extensionNumber) {
                                String extension = subUser.getExtensionNumber();
                                if (input_number.equals(extension)) {
                                    webIdentity = subUser.getWebIdentity();
                                    tempfullname = subUser.getFullName();
                                    Log.e(TAG, "extenssssssssssssss01 " + extension);
                                    isext_valid = false;
                                    break;
                                } else
                                    isext_valid = true;
                            }
                        }else {
                            Toast.makeText(mcontext, " You can't dial own extension number ",Toast.LENGTH_SHORT).show();
                        }
                        if (isext_valid) {

                            Toast.makeText(mcontext, "please enter valid extension number", Toast.LENGTH_SHORT).show();

                        }
                        String code = ccp.getSelectedCountryCode();
                        String shortname = ccp.getSelectedCountryNameCode();
                        // These preference values describe the call in progress: caller name, last
                        // country code, target identity, a Twilio flag and the caller ID with its
                        // label.
                        editor = sharedPreferences.edit();
                        editor.putString("logfromname_ext", tempfullname);
                        editor.putString("lastdial_cc", code);
                        editor.putString("tonumber", webIdentity);
                        editor.putString("is_tw_calling", "true");
                        editor.putString("logfromnumber", fromnumber_ext);
                        editor.putString("logfromname", fromname_ext);
                        editor.commit();

                        ccp.setCountryForNameCode(shortname);
                        Log.e(TAG_twilio, "is_valid_number_code " + code);
                        try {
                            // Validation only produces a warning toast; a failed check never stops
                            // the call.
                            is_valid = validateUsing_libphonenumber(code, webIdentity);
                        } catch (Exception e) {

                        }
                        Log.e(TAG_twilio, "is_valid_number " + is_valid);
                        if (webIdentity.length() > 4) {
                            if (!is_valid) {

                                Toast.makeText(mcontext, "The dialed number might be Invalid", Toast.LENGTH_SHORT).show();
                            }

                            // The blocked list is read fresh from TinyDB for each call. A null
                            // list skips the check and the call is placed directly; a non-empty
                            // list blocks when any entry equals the full calling code.
                            outcallcountries = new ArrayList<String>();

                            outcallcountries = new TinyDB(mcontext).getListString("tdb_outcallcountry");

                            if (outcallcountries != null) {
                                int size = outcallcountries.size();
                                Log.e(TAG_twilio, "onClick: " + size);
                                boolean tempaddition = true;
                                for (int i = 0; i < size; i++) {
                                    String result = code ;

                                    if (result.equals(outcallcountries.get(i))) {

                                        tempaddition = false;
                                    }

                                }
                                if (tempaddition) {
                                    Log.e(TAG_twilio, "outgong_number:" + webIdentity + "from:" + sharedPreferences.getString("fromnumber", ""));

                                    // Twilio receives the identity without '+'. The length check
                                    // above guarantees charAt(0) exists.
                                    if (webIdentity.charAt(0)== '+') {
                                        webIdentity = webIdentity.replace("+", "");
                                    }
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("To", webIdentity);
                                    // Drops the first character of the caller ID, normally its
                                    // '+'. For example "+12345" becomes "12345"; an empty caller
                                    // ID throws StringIndexOutOfBoundsException.
                                    String fromnumber_t = fromnumber_ext.substring(1);
                                    params.put("X-PH-Fromnumber", fromnumber_t);
                                    params.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                    params.put("X-PH-Devicetype", "android");
                                    params.put("X-PH-Networkstrength", "");
                                    params.put(" X-PH-EXTENSIONCALL ", "true");
                                    params.put("provider", "twilio");

                                    String twilio_accesstoken = sharedPreferences.getString("twilio_access_token", "");
                                    // Each log line runs put again with the same value. put
                                    // returns the previous value, so these lines print the values
                                    // stored just above and leave the map unchanged.
                                    Log.e(TAG, "x_ph_from " + params.put("X-PH-Fromnumber", fromnumber_t));
                                    Log.e(TAG, "x_ph_userid " + params.put("X-PH-Userid", sharedPreferences.getString("_id", "")));
                                    Log.e(TAG, "x_ph_devictype " + params.put("X-PH-Devicetype", "android"));
                                    Log.e(TAG, "x_ph_network" + params.put("X-PH-Networkstrength", ""));
                                    Log.e(TAG, "x_ph_ext " + params.put(" X-PH-EXTENSIONCALL ", "true"));
                                    Log.e(TAG, "x_ph_provider " + params.put("provider", "twilio"));
                                    // The call listener comes from the LinphoneService singleton,
                                    // so call events are handled there. Voice.connect returns the
                                    // Call kept in activeCall.
                                    final Call.Listener callListener = LinphoneService.getInstance().listener();
                                    ConnectOptions connectOptions = new ConnectOptions.Builder(twilio_accesstoken)

                                            .params(params)
                                            .build();
                                    activeCall = Voice.connect(mcontext, connectOptions, callListener);
                                }else {
                                    // Blocked destinations show the caution dialog instead of
                                    // calling; any failure to show it is ignored.
                                    try {
                                        OutcallCountryBlockErrorDialog();
                                    } catch (Exception e) {

                                    }
                                }

                            }else {

                                // With no blocked list stored, the call goes straight to Twilio
                                // with the same parameters as above.
                                Log.e(TAG_twilio, "outgong_number:" + webIdentity+"from:"+sharedPreferences.getString("fromnumber", ""));

                                if (webIdentity.charAt(0)== '+'){
                                    webIdentity=webIdentity.replace("+","");
                                }
                                HashMap<String, String> params = new HashMap<>();
                                params.put("To", webIdentity);
                                String fromnumber_t = fromnumber_ext.substring(1);
                                params.put("X-PH-Fromnumber", fromnumber_t);
                                params.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                params.put("X-PH-Devicetype", "android");
                                params.put("X-PH-Networkstrength", "");
                                params.put(" X-PH-EXTENSIONCALL ", "true");
                                params.put("provider", "twilio");

                                String twilio_accesstoken = sharedPreferences.getString("twilio_access_token", "");
                                Log.e(TAG, "x_ph_from " + params.put("X-PH-Fromnumber", fromnumber_t));
                                Log.e(TAG, "x_ph_userid " + params.put("X-PH-Userid", sharedPreferences.getString("_id", "")));
                                Log.e(TAG, "x_ph_devictype " + params.put("X-PH-Devicetype", "android"));
                                Log.e(TAG, "x_ph_network" + params.put("X-PH-Networkstrength", ""));
                                Log.e(TAG, "x_ph_ext " + params.put(" X-PH-EXTENSIONCALL ", "true"));
                                Log.e(TAG, "x_ph_provider " + params.put("provider", "twilio"));
                                final Call.Listener callListener = LinphoneService.getInstance().listener();
                                ConnectOptions connectOptions = new ConnectOptions.Builder(twilio_accesstoken)

                                        .params(params)
                                        .build();
                                activeCall = Voice.connect(mcontext, connectOptions, callListener);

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
    }



    /**
     * Dials an external number, choosing the route by destination country. The provider comes from
     * the country-to-provider JSON, falling back to the "frontswitch_A" or "frontswitch_B"
     * preference. "freeswitch" goes to lp_call_2, "plivo" goes to CommManager, and any other
     * value, including empty, goes to Twilio Voice.
     */
    public void Call_normal(String fromnumber_normal, String fromname_normal, String last_call_n) {
        if (!(available_credits > 0) && !iscustomplan) {
            try{ Toast.makeText(mcontext, "Please add credits to your account", Toast.LENGTH_SHORT).show();}
            catch (Exception e) { }
        } else {
            if (DialerActivity.isAudioPermissionAccept()) {
                if (DialerActivity.isAudioPermissionGranted()) {

                    Log.e(TAG, "input_calllog_tab " + last_call_n);
                    String dialed_normal_number = last_call_n;
                    String dialed_normal_number_space = dialed_normal_number.replaceAll("\\s+", "");
                    String dialed_normal_number_punct = dialed_normal_number_space.replaceAll("\\p{P}", "");
                    String dialed_normal_number_emdash = dialed_normal_number_punct.replace("\u2014", "");
                    // Parsing the cleaned number in the shared picker is what sets its selected
                    // country; every country lookup below reads that selection.
                    ccp.setFullNumber(dialed_normal_number_emdash);

                    String countryCode_backendprovider = ccp.getSelectedCountryNameCode();
                    Log.e(TAG_twilio, "country_sortname:" + countryCode_backendprovider);
                    String provider_name = "";
                    try {
                        // getString throws when the country has no entry, and the catch leaves
                        // provider_name empty so the A/B fallback below applies.
                        provider_name = Dialer_Fragment.jsonObject_twilio_country.getString(countryCode_backendprovider);
                        Log.e(TAG_twilio, "outgoing_sdk02:" + provider_name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (provider_name == null || provider_name.equalsIgnoreCase("")) {

                            if (telephonyProvider.equalsIgnoreCase("A")) {
                                provider_name = sharedPreferences.getString("frontswitch_A", "");
                            } else if (telephonyProvider.equalsIgnoreCase("B")) {
                                provider_name = sharedPreferences.getString("frontswitch_B", "");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.e(TAG_twilio, "outgoing_sdk03:" + provider_name);
                    String country_backendprovider = "";
                    try {
                        // An optional backend hint per country; when it is empty it is left out of
                        // the call headers.
                        country_backendprovider = Dialer_Fragment.jsonObject_tw_conytry_backendprovider.getString(countryCode_backendprovider);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (provider_name == null) provider_name = "";
                    if (country_backendprovider == null) country_backendprovider = "";

                    // Marks the last call as non-extension so later screens do not treat it as an
                    // extension call.
                    last_call_ext = "false";
                    editor = sharedPreferences.edit();
                    editor.putString("last_call_ext", last_call_ext);
                    editor.putString("warm_trans_ext", "false");
                    editor.commit();

                    if (provider_name.equalsIgnoreCase("freeswitch")) {
                        lp_call_2(fromnumber_normal, fromname_normal, last_call_n, country_backendprovider);
                    } else {
                    sharedPreferences.getString("twVerify", "");
                    if (provider_name.equalsIgnoreCase("plivo")) {

                            Log.e(TAG, "Call Click: " + mCommManager);
                            Log.e(TAG, "onClick: " + fromname_normal);

                            // Without an internet connection the "plivo" route does nothing at
                            // all, with no message.
                            if (internetConnection != null && internetConnection.isConnectingToInternet()) {

                                // When the endpoint login status check fails, the method calls
                                // startplivoLoginAgain and returns; the call is not retried after
                                // the login.
                                if (mCommManager.getLoginStatus() != null && mCommManager.getLoginStatus() != "failed") {
                                    String dialed_normal_number_t = last_call_n;
                                    String dialed_normal_number_space_t = dialed_normal_number_t.replaceAll("\\s+", "");
                                    String dialed_normal_number_punct_t = dialed_normal_number_space_t.replaceAll("\\p{P}", "");
                                    String dialed_normal_number_emdash_t = dialed_normal_number_punct_t.replace("\u2014", "");
                                    String last_call = dialed_normal_number_emdash_t;
                                    Log.e(TAG, "Connection Manager Status: " + mCommManager.getLoginStatus());

                                    if (last_call.length() > 0) {
                                        editor = sharedPreferences.edit();
                                        // The "tonumber" preference stores the number without its
                                        // first character, normally the '+'.
                                        editor.putString("tonumber", last_call.substring(1));
                                        editor.putString("logfromnumber", fromnumber_normal);
                                        editor.putString("logfromname", fromname_normal);
                                        editor.commit();
                                        try {
                                            Log.e(TAG, "fromnumber: " + fromnumber_normal);
                                            Log.e(TAG, "tonumber: " + last_call);

                                            if (last_call.equals("+Restricted")) {
                                                Toast.makeText(context, "This is not valid number.", Toast.LENGTH_LONG).show();
                                            } else if (last_call.equals("+Anonymous")) {
                                                Toast.makeText(context, "This is not valid number.", Toast.LENGTH_LONG).show();
                                            } else if (last_call.equals("+anonymous")) {
                                                Toast.makeText(context, "This is not valid number.", Toast.LENGTH_LONG).show();
                                            } else if (last_call.equals("+sipRestrictedphoneplivocom")) {
                                                Toast.makeText(context, "This is not valid number.", Toast.LENGTH_LONG).show();
                                            } else {
                                                try {
                                                    Log.e(TAG, "validation_check:" + validateUsing_libphonenumber(ccp.getSelectedCountryCode(), last_call));
                                                    if (!validateUsing_libphonenumber(ccp.getSelectedCountryCode(), last_call)) {

                                                        Toast.makeText(mcontext, "number you are calling might be invalid", Toast.LENGTH_SHORT).show();
                                                    }
                                                } catch (Exception e) {

                                                }
                                                // Both numbers lose their first character, normally
                                                // the '+'. The shortened callee number is what the
                                                // blocked-prefix check and makeOutgoingCall use.
                                                String XPHVal = fromnumber_normal.substring(1);
                                                String ExtNumber = last_call.substring(1);
                                                Log.e(TAG, "Number: " + ExtNumber);

                                                outcallcountries = new ArrayList<String>();

                                                outcallcountries = new TinyDB(context).getListString("tdb_outcallcountry");


                                                if (outcallcountries != null) {
                                                    int size = outcallcountries.size();
                                                    Log.e(TAG, "onClick: " + size);
                                                    boolean tempaddition = true;
                                                    // Each blocked entry is compared with a prefix of
                                                    // the callee of the same length. For example the
                                                    // entry "44" against "4471234" compares "44" and
                                                    // blocks, while "91" does not. An empty entry
                                                    // matches every number.
                                                    for (int i = 0; i < size; i++) {
                                                        String result = ExtNumber.substring(0, Math.min(ExtNumber.length(), outcallcountries.get(i).length()));

                                                        Log.e(TAG, "ToNumber Prefix: " + result + " equals to " + outcallcountries.get(i));

                                                        if (result.equals(outcallcountries.get(i))) {

                                                            tempaddition = false;
                                                        }


                                                    }
                                                    Log.e(TAG, "onClick: " + tempaddition);

                                                    if (tempaddition) {
                                                        Log.e(TAG, "XPH Number" + XPHVal);
                                                        // Custom call headers: caller ID without '+', user
                                                        // id, device type and the network speed read at tap
                                                        // time. The backend provider header is added only
                                                        // when it is non-empty.
                                                        Map<String, String> masterObject = new HashMap<String, String>();
                                                        masterObject.put("X-PH-Fromnumber", XPHVal);
                                                        masterObject.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                                        masterObject.put("X-PH-Devicetype", "android");
                                                        masterObject.put("X-PH-Networkstrength", net_speed);
                                                        if (!country_backendprovider.equalsIgnoreCase(""))
                                                            masterObject.put("X-PH-Backendprovider", country_backendprovider);
                                                        mCommManager.makeOutgoingCall(last_call.substring(1), masterObject);
                                                        try {
                                                            mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                                                            Bundle bundle = new Bundle();
                                                            mFirebaseAnalytics.logEvent("ch_call_calllogs", bundle);
                                                        }catch (Exception e){

                                                        }
                                                    } else {
                                                        try {
                                                            OutcallCountryBlockErrorDialog();
                                                        } catch (Exception e) {

                                                            Toast.makeText(mcontext, "Calls to this country are restricted.", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }


                                                } else {
                                                    Log.e(TAG, "XPH Number" + XPHVal);


                                                    Map<String, String> masterObject = new HashMap<String, String>();

                                                    masterObject.put("X-PH-Fromnumber", XPHVal);
                                                    masterObject.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                                    masterObject.put("X-PH-Devicetype", "android");
                                                    masterObject.put("X-PH-Networkstrength", net_speed);
                                                    if (!country_backendprovider.equalsIgnoreCase(""))
                                                        masterObject.put("X-PH-Backendprovider", country_backendprovider);
                                                    mCommManager.makeOutgoingCall(last_call.substring(1), masterObject);
                                                    try {
                                                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                                                        Bundle bundle = new Bundle();
                                                        mFirebaseAnalytics.logEvent("ch_call_calllogs", bundle);
                                                    }catch (Exception e){

                                                    }
                                                }

                                            }

                                        } catch (NullPointerException e) {
                                            Log.e(TAG, "Outgoing Call Error: " + e);
                                            Toast.makeText(context, "Temporarily Down for Maintenance. Do Login Again", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                } else {
                                    startplivoLoginAgain();

                                }
                            }

                     } else {
                        String dialed_normal_number_t = last_call_n ;
                        String dialed_normal_number_space_t = dialed_normal_number_t.replaceAll("\\s+", "");
                        String dialed_normal_number_punct_t = dialed_normal_number_space_t.replaceAll("\\p{P}", "");
                        String dialed_normal_number_emdash_t = dialed_normal_number_punct_t.replace("\u2014", "");
                        String last_call = dialed_normal_number_emdash_t;
                        // The calling code comes from the picker as last set from the dialed
                        // number; setCountryForNameCode below applies that same country again.
                        String code = ccp.getSelectedCountryCode();
                        String shortname = ccp.getSelectedCountryNameCode();
                        editor = sharedPreferences.edit();
                        editor.putString("lastdial_cc", code);
                        editor.putString("tonumber", last_call);
                        editor.putString("is_tw_calling", "true");
                        editor.putString("logfromnumber", fromnumber_normal);
                        editor.putString("logfromname", fromname_normal);
                        editor.commit();

                        ccp.setCountryForNameCode(shortname);
                        Log.e(TAG_twilio, "is_valid_number_code " + code);
                        try {
                            is_valid = validateUsing_libphonenumber(code, last_call);
                        } catch (Exception e) {

                        }
                        Log.e(TAG_twilio, "is_valid_number " + is_valid);
                        // Numbers of four characters or fewer are never dialed on this route and
                        // produce no message.
                        if (last_call.length() > 4) {
                            if (!is_valid) {

                                Toast.makeText(mcontext, "The dialed number might be Invalid", Toast.LENGTH_SHORT).show();
                            }
                            outcallcountries = new ArrayList<String>();

                            outcallcountries = new TinyDB(mcontext).getListString("tdb_outcallcountry");


                            if (outcallcountries != null) {
                                int size = outcallcountries.size();
                                Log.e(TAG_twilio, "onClick: " + size);
                                boolean tempaddition = true;
                                // Here the whole calling code is compared with each blocked entry.
                                // For example code "44" is blocked only by an entry of exactly
                                // "44".
                                for (int i = 0; i < size; i++) {
                                    String result = code;

                                    if (result.equals(outcallcountries.get(i))) {

                                        tempaddition = false;
                                    }

                                }
                                if (tempaddition) {
                                    Log.e(TAG_twilio, "outgong_number:" + last_call + "from:" + sharedPreferences.getString("fromnumber", ""));

                                    // Twilio gets the number with a leading '+', added when
                                    // missing. For example "4412345" becomes "+4412345"; the
                                    // extension routes strip '+' instead.
                                    if (last_call.charAt(0) != '+') {
                                        last_call = "+" + last_call;
                                    }
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("To", last_call);
                                    String fromnumber_t = fromnumber_normal.substring(1);
                                    params.put("X-PH-Fromnumber", fromnumber_t);
                                    params.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                    params.put("X-PH-Devicetype", "android");
                                    params.put("X-PH-Networkstrength", "");
                                    if (!country_backendprovider.equalsIgnoreCase(""))
                                        params.put("X-PH-Backendprovider", country_backendprovider);

                                    Log.e(TAG, "x_ph_to " + last_call);
                                    Log.e(TAG, "x_ph_formnumner " + fromnumber_t);
                                    Log.e(TAG, "x_ph_userid " + sharedPreferences.getString("_id", ""));
                                    Log.e(TAG, "x_ph_devicetype " + params.put("X-PH-Devicetype", "android"));
                                    Log.e(TAG, "x_ph_networkstrength  ");
                                    String twilio_accesstoken = sharedPreferences.getString("twilio_access_token", "");
                                    ConnectOptions connectOptions = new ConnectOptions.Builder(twilio_accesstoken)

                                            .params(params)
                                            .build();
                                    Log.e(TAG, "calling_check01 " +mcontext);
                                    Log.e(TAG, "calling_check02 " +connectOptions);
                                    Log.e(TAG, "calling_check03 " +LinphoneService.getInstance());
                                    // The listener comes from LinphoneService, which receives the
                                    // Twilio call events; the returned Call replaces activeCall.
                                    activeCall = Voice.connect(mcontext, connectOptions, LinphoneService.getInstance().listener());
                                } else {
                                    try {
                                        OutcallCountryBlockErrorDialog();
                                    } catch (Exception e) {

                                        Log.e(TAG, "blocked_country " + e.getMessage());
                                    }
                                }
                            } else {

                                Log.e(TAG_twilio, "outgong_number:" + last_call + "from:" + sharedPreferences.getString("fromnumber", ""));

                                if (last_call.charAt(0) != '+') {
                                    last_call = "+" + last_call;
                                }
                                HashMap<String, String> params = new HashMap<>();
                                params.put("To", last_call);
                                String fromnumber_t = fromnumber_normal.substring(1);
                                params.put("X-PH-Fromnumber", fromnumber_t);
                                params.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                params.put("X-PH-Devicetype", "android");
                                params.put("X-PH-Networkstrength", "");
                                if (!country_backendprovider.equalsIgnoreCase(""))
                                    params.put("X-PH-Backendprovider", country_backendprovider);

                                Log.e(TAG, "x_ph_to " + last_call);
                                Log.e(TAG, "x_ph_formnumner " + fromnumber_t);
                                Log.e(TAG, "x_ph_userid " + sharedPreferences.getString("_id", ""));
                                Log.e(TAG, "x_ph_devicetype " + params.put("X-PH-Devicetype", "android"));
                                Log.e(TAG, "x_ph_networkstrength  ");
                                String twilio_accesstoken = sharedPreferences.getString("twilio_access_token", "");
                                ConnectOptions connectOptions = new ConnectOptions.Builder(twilio_accesstoken)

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
    }

    /**
     * Dials a warm-transfer extension through Twilio Voice. Unlike Call_extnorm, dialed_ext is
     * sent as "To" directly with no sub-user lookup, and "warm_trans_ext" is stored as "true".
     */
    public void warm_callext(String fromnumber_ext, String fromname_ext, String dialed_ext) {
        if (!(available_credits > 0) && !iscustomplan) {
            try{ Toast.makeText(mcontext, "Please add credits to your account", Toast.LENGTH_SHORT).show();}
            catch (Exception e) { }
        } else {
            if (DialerActivity.isAudioPermissionAccept()) {
                if (DialerActivity.isAudioPermissionGranted()) {

                    Log.e(TAG, "input_number " + dialed_ext);
                    last_call_ext = "true";
                    // Records the warm extension target and flags so other parts of the app can
                    // tell this call apart from a direct extension call.
                    editor = sharedPreferences.edit();
                    editor.putString("last_dial_num_ext", dialed_ext);
                    editor.putString("last_call_ext", last_call_ext);
                    editor.putString("warm_trans_ext", "true");
                    editor.commit();
                    Log.e(TAG, "last_dial_num_ext " + sharedPreferences.getString("last_dial_num_ext", ""));
                    Log.e(TAG, "last_call_ext " + sharedPreferences.getString("last_call_ext", ""));
                    String code = ccp.getSelectedCountryCode();
                    String shortname = ccp.getSelectedCountryNameCode();
                    editor = sharedPreferences.edit();
                    editor.putString("logfromname_ext", fromname_ext);
                    editor.putString("lastdial_cc", code);
                    editor.putString("tonumber", dialed_ext);
                    editor.putString("is_tw_calling", "true");
                    editor.putString("logfromnumber", fromnumber_ext);
                    editor.putString("logfromname", fromname_ext);
                    editor.commit();
                    ccp.setCountryForNameCode(shortname);
                    Log.e(TAG_twilio, "is_valid_number_code " + code);
                    try {
                        is_valid = validateUsing_libphonenumber(code, dialed_ext);
                    } catch (Exception e) {
                    }
                    // Targets of four characters or fewer are not dialed; validation above only
                    // produces a warning toast.
                    if (dialed_ext.length() > 4) {
                        if (!is_valid) {

                            Toast.makeText(mcontext, "The dialed number might be Invalid", Toast.LENGTH_SHORT).show();
                        }

                        outcallcountries = new ArrayList<String>();

                        outcallcountries = new TinyDB(mcontext).getListString("tdb_outcallcountry");


                        if (outcallcountries != null) {
                            int size = outcallcountries.size();
                            Log.e(TAG_twilio, "onClick: " + size);
                            boolean tempaddition = true;
                            for (int i = 0; i < size; i++) {
                                String result = code;

                                if (result.equals(outcallcountries.get(i))) {

                                    tempaddition = false;
                                }

                            }
                            if (tempaddition) {
                                Log.e(TAG_twilio, "outgong_number:" + dialed_ext + "from:" + sharedPreferences.getString("fromnumber", ""));

                                String to_number = dialed_ext;
                                // Only a leading '+' triggers stripping, and replace then removes
                                // every '+' in the value.
                                if (dialed_ext.charAt(0) == '+') {
                                    to_number = dialed_ext.replace("+", "");
                                }
                                HashMap<String, String> params = new HashMap<>();
                                params.put("To", to_number);
                                String fromnumber_t = fromnumber_ext.substring(1);
                                params.put("X-PH-Fromnumber", fromnumber_t);
                                params.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                params.put("X-PH-Devicetype", "android");
                                params.put("X-PH-Networkstrength", "");
                                params.put(" X-PH-EXTENSIONCALL ", "true");
                                params.put("provider", "twilio");

                                String twilio_accesstoken = sharedPreferences.getString("twilio_access_token", "");
                                Log.e(TAG, "x_ph_from " + params.put("X-PH-Fromnumber", fromnumber_t));
                                Log.e(TAG, "x_ph_userid " + params.put("X-PH-Userid", sharedPreferences.getString("_id", "")));
                                Log.e(TAG, "x_ph_devictype " + params.put("X-PH-Devicetype", "android"));
                                Log.e(TAG, "x_ph_network" + params.put("X-PH-Networkstrength", ""));
                                Log.e(TAG, "x_ph_ext " + params.put(" X-PH-EXTENSIONCALL ", "true"));
                                Log.e(TAG, "x_ph_provider " + params.put("provider", "twilio"));
                                final Call.Listener callListener = LinphoneService.getInstance().listener();
                                ConnectOptions connectOptions = new ConnectOptions.Builder(twilio_accesstoken)

                                        .params(params)
                                        .build();
                                activeCall = Voice.connect(mcontext, connectOptions, callListener);

                            } else {
                                try {
                                    OutcallCountryBlockErrorDialog();
                                } catch (Exception e) {

                                }
                            }


                        } else {

                            Log.e(TAG_twilio, "outgong_number:" + dialed_ext + "from:" + sharedPreferences.getString("fromnumber", ""));

                            String to_number = dialed_ext;
                            if (dialed_ext.charAt(0) == '+') {
                                to_number = dialed_ext.replace("+", "");
                            }
                            HashMap<String, String> params = new HashMap<>();
                            params.put("To", to_number);
                            String fromnumber_t = fromnumber_ext.substring(1);
                            params.put("X-PH-Fromnumber", fromnumber_t);
                            params.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                            params.put("X-PH-Devicetype", "android");
                            params.put("X-PH-Networkstrength", "");
                            params.put(" X-PH-EXTENSIONCALL ", "true");
                            params.put("provider", "twilio");

                            String twilio_accesstoken = sharedPreferences.getString("twilio_access_token", "");


                            Log.e(TAG, "x_ph_from " + params.put("X-PH-Fromnumber", fromnumber_t));
                            Log.e(TAG, "x_ph_userid " + params.put("X-PH-Userid", sharedPreferences.getString("_id", "")));
                            Log.e(TAG, "x_ph_devictype " + params.put("X-PH-Devicetype", "android"));
                            Log.e(TAG, "x_ph_network" + params.put("X-PH-Networkstrength", ""));
                            Log.e(TAG, "x_ph_ext " + params.put(" X-PH-EXTENSIONCALL ", "true"));
                            Log.e(TAG, "x_ph_provider " + params.put("provider", "twilio"));
                            final Call.Listener callListener = LinphoneService.getInstance().listener();
                            ConnectOptions connectOptions = new ConnectOptions.Builder(twilio_accesstoken)

                                    .params(params)
                                    .build();
                            activeCall = Voice.connect(mcontext, connectOptions, callListener);
                        }


                    }
                } else {
                    DialerActivity.requestAudio();
                }
            } else {
                DialerActivity.requestAudio();
            }
        }
    }

    /**
     * Warm-transfer version of Call_normal. Its only routes are "plivo" through CommManager and,
     * for any other provider name including "freeswitch", Twilio Voice. It runs no credit check of
     * its own; the row tap has already applied one.
     */
    public void warm_callnormal(String fromnumber_warm, String fromname_warm, String last_call_warm) {
            if (DialerActivity.isAudioPermissionAccept()) {
                if (DialerActivity.isAudioPermissionGranted()) {

                    Log.e(TAG, "input_calllog_tab " + last_call_warm);
                    String dialed_normal_number = last_call_warm;
                    String dialed_normal_number_space = dialed_normal_number.replaceAll("\\s+", "");
                    String dialed_normal_number_punct = dialed_normal_number_space.replaceAll("\\p{P}", "");
                    String dialed_normal_number_emdash = dialed_normal_number_punct.replace("\u2014", "");
                    ccp.setFullNumber(dialed_normal_number_emdash);

                    String countryCode_backendprovider = ccp.getSelectedCountryNameCode();
                    Log.e(TAG_twilio, "country_sortname:" + countryCode_backendprovider);
                    String provider_name = "";
                    try {
                        provider_name = Dialer_Fragment.jsonObject_twilio_country.getString(countryCode_backendprovider);
                        Log.e(TAG_twilio, "outgoing_sdk02:" + provider_name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (provider_name == null || provider_name.equalsIgnoreCase("")) {

                            if (telephonyProvider.equalsIgnoreCase("A")) {
                                provider_name = sharedPreferences.getString("frontswitch_A", "");
                            } else if (telephonyProvider.equalsIgnoreCase("B")) {
                                provider_name = sharedPreferences.getString("frontswitch_B", "");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.e(TAG_twilio, "outgoing_sdk03:" + provider_name);
                    String country_backendprovider = "";
                    try {
                        country_backendprovider = Dialer_Fragment.jsonObject_tw_conytry_backendprovider.getString(countryCode_backendprovider);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (provider_name == null) provider_name = "";
                    if (country_backendprovider == null) country_backendprovider = "";

                    last_call_ext = "false";
                    editor = sharedPreferences.edit();
                    editor.putString("last_call_ext", last_call_ext);
                    editor.putString("warm_trans_ext", "false");
                    editor.commit();

                    // The country provider lookup, fallback and blocked checks below follow the
                    // same rules as Call_normal.
                    sharedPreferences.getString("twVerify", "");
                    if (provider_name.equalsIgnoreCase("plivo")) {

                        Log.e(TAG, "Call Click: " + mCommManager);
                        Log.e(TAG, "onClick: " + fromname_warm);

                        if (internetConnection != null && internetConnection.isConnectingToInternet()) {

                            if (mCommManager.getLoginStatus() != null && mCommManager.getLoginStatus() != "failed") {
                                String dialed_normal_number_t = last_call_warm;
                                String dialed_normal_number_space_t = dialed_normal_number_t.replaceAll("\\s+", "");
                                String dialed_normal_number_punct_t = dialed_normal_number_space_t.replaceAll("\\p{P}", "");
                                String dialed_normal_number_emdash_t = dialed_normal_number_punct_t.replace("\u2014", "");
                                String last_call = dialed_normal_number_emdash_t;
                                Log.e(TAG, "Connection Manager Status: " + mCommManager.getLoginStatus());

                                if (last_call.length() > 0) {
                                    editor = sharedPreferences.edit();
                                    editor.putString("tonumber", last_call.substring(1));
                                    editor.putString("logfromnumber", fromnumber_warm);
                                    editor.putString("logfromname", fromname_warm);
                                    editor.commit();
                                    try {
                                        Log.e(TAG, "fromnumber: " + fromnumber_warm);
                                        Log.e(TAG, "tonumber: " + last_call);

                                        if (last_call.equals("+Restricted")) {
                                            Toast.makeText(context, "This is not valid number.", Toast.LENGTH_LONG).show();
                                        } else if (last_call.equals("+Anonymous")) {
                                            Toast.makeText(context, "This is not valid number.", Toast.LENGTH_LONG).show();
                                        } else if (last_call.equals("+anonymous")) {
                                            Toast.makeText(context, "This is not valid number.", Toast.LENGTH_LONG).show();
                                        } else if (last_call.equals("+sipRestrictedphoneplivocom")) {
                                            Toast.makeText(context, "This is not valid number.", Toast.LENGTH_LONG).show();
                                        } else {
                                            try {
                                                Log.e(TAG, "validation_check:" + validateUsing_libphonenumber(ccp.getSelectedCountryCode(), last_call));
                                                if (!validateUsing_libphonenumber(ccp.getSelectedCountryCode(), last_call)) {

                                                    Toast.makeText(mcontext, "number you are calling might be invalid", Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (Exception e) {

                                            }
                                            String XPHVal = fromnumber_warm.substring(1);
                                            String ExtNumber = last_call.substring(1);
                                            Log.e(TAG, "Number: " + ExtNumber);

                                            outcallcountries = new ArrayList<String>();

                                            outcallcountries = new TinyDB(context).getListString("tdb_outcallcountry");


                                            if (outcallcountries != null) {
                                                int size = outcallcountries.size();
                                                Log.e(TAG, "onClick: " + size);
                                                boolean tempaddition = true;
                                                for (int i = 0; i < size; i++) {
                                                    // Prefix comparison against each blocked entry; an
                                                    // entry longer than the number is compared with the
                                                    // whole number.
                                                    String result = ExtNumber.substring(0, Math.min(ExtNumber.length(), outcallcountries.get(i).length()));

                                                    Log.e(TAG, "ToNumber Prefix: " + result + " equals to " + outcallcountries.get(i));

                                                    if (result.equals(outcallcountries.get(i))) {

                                                        tempaddition = false;
                                                    }


                                                }
                                                Log.e(TAG, "onClick: " + tempaddition);

                                                if (tempaddition) {
                                                    Log.e(TAG, "XPH Number" + XPHVal);
                                                    Map<String, String> masterObject = new HashMap<String, String>();
                                                    masterObject.put("X-PH-Fromnumber", XPHVal);
                                                    masterObject.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                                    masterObject.put("X-PH-Devicetype", "android");
                                                    masterObject.put("X-PH-Networkstrength", net_speed);
                                                    if (!country_backendprovider.equalsIgnoreCase(""))
                                                        masterObject.put("X-PH-Backendprovider", country_backendprovider);
                                                    mCommManager.makeOutgoingCall(last_call.substring(1), masterObject);
                                                    try {
                                                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                                                        Bundle bundle = new Bundle();
                                                        mFirebaseAnalytics.logEvent("ch_call_calllogs", bundle);
                                                    }catch (Exception e){

                                                    }
                                                } else {
                                                    try {
                                                        OutcallCountryBlockErrorDialog();
                                                    } catch (Exception e) {

                                                        Toast.makeText(mcontext, "Calls to this country are restricted.", Toast.LENGTH_SHORT).show();
                                                    }
                                                }


                                            } else {
                                                Log.e(TAG, "XPH Number" + XPHVal);


                                                Map<String, String> masterObject = new HashMap<String, String>();

                                                masterObject.put("X-PH-Fromnumber", XPHVal);
                                                masterObject.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                                masterObject.put("X-PH-Devicetype", "android");
                                                masterObject.put("X-PH-Networkstrength", net_speed);
                                                if (!country_backendprovider.equalsIgnoreCase(""))
                                                    masterObject.put("X-PH-Backendprovider", country_backendprovider);
                                                mCommManager.makeOutgoingCall(last_call.substring(1), masterObject);
                                                try {
                                                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                                                    Bundle bundle = new Bundle();
                                                    mFirebaseAnalytics.logEvent("ch_call_calllogs", bundle);
                                                }catch (Exception e){

                                                }
                                            }

                                        }

                                    } catch (NullPointerException e) {
                                        Log.e(TAG, "Outgoing Call Error: " + e);
                                        Toast.makeText(context, "Temporarily Down for Maintenance. Do Login Again", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            } else {
                                startplivoLoginAgain();

                            }
                        }

                    } else {
                        String dialed_normal_number_t = last_call_warm;
                        String dialed_normal_number_space_t = dialed_normal_number_t.replaceAll("\\s+", "");
                        String dialed_normal_number_punct_t = dialed_normal_number_space_t.replaceAll("\\p{P}", "");
                        String dialed_normal_number_emdash_t = dialed_normal_number_punct_t.replace("\u2014", "");
                        String last_call = dialed_normal_number_emdash_t;
                        // Twilio branch: the calling code comes from the picker set by
                        // setFullNumber at the start of this method.
                        String code = ccp.getSelectedCountryCode();
                        String shortname = ccp.getSelectedCountryNameCode();
                        editor = sharedPreferences.edit();
                        editor.putString("lastdial_cc", code);
                        editor.putString("tonumber", last_call);
                        editor.putString("is_tw_calling", "true");
                        editor.putString("logfromnumber", fromnumber_warm);
                        editor.putString("logfromname", fromname_warm);
                        editor.commit();

                        ccp.setCountryForNameCode(shortname);
                        Log.e(TAG_twilio, "is_valid_number_code " + code);
                        try {
                            is_valid = validateUsing_libphonenumber(code, last_call);
                        } catch (Exception e) {

                        }
                        Log.e(TAG_twilio, "is_valid_number " + is_valid);
                        if (last_call.length() > 4) {
                            if (!is_valid) {

                                Toast.makeText(mcontext, "The dialed number might be Invalid", Toast.LENGTH_SHORT).show();
                            }
                            outcallcountries = new ArrayList<String>();

                            outcallcountries = new TinyDB(mcontext).getListString("tdb_outcallcountry");


                            if (outcallcountries != null) {
                                int size = outcallcountries.size();
                                Log.e(TAG_twilio, "onClick: " + size);
                                boolean tempaddition = true;
                                for (int i = 0; i < size; i++) {
                                    String result = code;

                                    if (result.equals(outcallcountries.get(i))) {

                                        tempaddition = false;
                                    }

                                }
                                if (tempaddition) {
                                    Log.e(TAG_twilio, "outgong_number:" + last_call + "from:" + sharedPreferences.getString("fromnumber", ""));

                                    // A leading '+' is added for Twilio when missing, as in
                                    // Call_normal.
                                    if (last_call.charAt(0) != '+') {
                                        last_call = "+" + last_call;
                                    }
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("To", last_call);
                                    String fromnumber_t = fromnumber_warm.substring(1);
                                    params.put("X-PH-Fromnumber", fromnumber_t);
                                    params.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                    params.put("X-PH-Devicetype", "android");
                                    params.put("X-PH-Networkstrength", "");
                                    if (!country_backendprovider.equalsIgnoreCase(""))
                                        params.put("X-PH-Backendprovider", country_backendprovider);

                                    String twilio_accesstoken = sharedPreferences.getString("twilio_access_token", "");
                                    Log.e(TAG, "x_ph_to " + last_call);
                                    Log.e(TAG, "x_ph_formnumner " + fromnumber_t);
                                    Log.e(TAG, "x_ph_userid " + sharedPreferences.getString("_id", ""));
                                    Log.e(TAG, "x_ph_devicetype " + params.put("X-PH-Devicetype", "android"));
                                    Log.e(TAG, "x_ph_networkstrength  ");
                                    ConnectOptions connectOptions = new ConnectOptions.Builder(twilio_accesstoken)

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

                                Log.e(TAG_twilio, "outgong_number:" + last_call + "from:" + sharedPreferences.getString("fromnumber", ""));

                                if (last_call.charAt(0) != '+') {
                                    last_call = "+" + last_call;
                                }
                                HashMap<String, String> params = new HashMap<>();
                                params.put("To", last_call);
                                String fromnumber_t = fromnumber_warm.substring(1);
                                params.put("X-PH-Fromnumber", fromnumber_t);
                                params.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                params.put("X-PH-Devicetype", "android");
                                params.put("X-PH-Networkstrength", "");
                                if (!country_backendprovider.equalsIgnoreCase(""))
                                    params.put("X-PH-Backendprovider", country_backendprovider);

                                Log.e(TAG, "x_ph_to " + last_call);
                                Log.e(TAG, "x_ph_formnumner " + fromnumber_t);
                                Log.e(TAG, "x_ph_userid " + sharedPreferences.getString("_id", ""));
                                Log.e(TAG, "x_ph_devicetype " + params.put("X-PH-Devicetype", "android"));
                                Log.e(TAG, "x_ph_networkstrength  ");
                                String twilio_accesstoken = sharedPreferences.getString("twilio_access_token", "");
                                ConnectOptions connectOptions = new ConnectOptions.Builder(twilio_accesstoken)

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
    }

    /**
     * Handles the "freeswitch" route when there is an internet connection. It warns about numbers
     * that may be invalid, stores the call preferences with "is_lp" set to "true", rejects
     * hidden-caller placeholders, checks blocked prefixes, looks up the provider name for the
     * destination country in the provider database, and then logs an analytics event or shows the
     * blocked dialog.
     */
    public void lp_call_2(String fromnumber, String name, String to, String country_backendprovider) {

        if (internetConnection != null && internetConnection.isConnectingToInternet()) {
            String provider_name="";
            String dialed_normal_number_t = to;
            String dialed_normal_number_space_t = dialed_normal_number_t.replaceAll("\\s+", "");
            String dialed_normal_number_punct_t = dialed_normal_number_space_t.replaceAll("\\p{P}", "");
            String dialed_normal_number_emdash_t = dialed_normal_number_punct_t.replace("\u2014", "");
            String last_call = dialed_normal_number_emdash_t;

            // An empty number after cleanup skips everything below with no message.
            if (last_call.length() > 0) {
                try {
                    Log.e(TAG, "validation_check:" + validateUsing_libphonenumber(ccp.getSelectedCountryCode(), last_call));
                    if (!validateUsing_libphonenumber(ccp.getSelectedCountryCode(), last_call)) {

                        Toast.makeText(mcontext, "number you are calling might be invalid", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
                editor = sharedPreferences.edit();
                // Stores the callee without its first character, normally the '+'. The "is_lp"
                // flag written here is the value setData reads back on the next load.
                editor.putString("tonumber", last_call.substring(1));
                editor.putString("logfromnumber", fromnumber);
                editor.putString("logfromname", name);
                editor.putString("is_lp", "true");
                editor.commit();



                PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

                try {
                    phoneUtil.parse(last_call, "");
                } catch (NumberParseException e) {

                }


                try {
                    Log.e(TAG, "fromnumber: " + fromnumber);
                    Log.e(TAG, "tonumber: " + last_call);

                    if (last_call.equals("+Restricted")) {
                        Toast.makeText(context, "This is not valid number.", Toast.LENGTH_LONG).show();
                    } else if (last_call.equals("+Anonymous")) {
                        Toast.makeText(context, "This is not valid number.", Toast.LENGTH_LONG).show();
                    } else if (last_call.equals("+anonymous")) {
                        Toast.makeText(context, "This is not valid number.", Toast.LENGTH_LONG).show();
                    } else if (last_call.equals("+sipRestrictedphoneplivocom")) {
                        Toast.makeText(context, "This is not valid number.", Toast.LENGTH_LONG).show();
                    } else {


                        // Both numbers lose their first character. A caller ID shorter than one
                        // character throws StringIndexOutOfBoundsException, which the
                        // NullPointerException handler does not catch.
                        String XPHVal = fromnumber.substring(1);
                        String ExtNumber = last_call.substring(1);
                        Log.e(TAG, "Number: " + ExtNumber);

                        outcallcountries = new ArrayList<String>();

                        outcallcountries = new TinyDB(context).getListString("tdb_outcallcountry");

                        if (outcallcountries != null) {
                            int size = outcallcountries.size();
                            Log.e(TAG, "onClick: " + size);
                            boolean tempaddition = true;
                            for (int i = 0; i < size; i++) {
                                String result = ExtNumber.substring(0, Math.min(ExtNumber.length(), outcallcountries.get(i).length()));

                                Log.e(TAG, "ToNumber Prefix: " + result + " equals to " + outcallcountries.get(i));

                                if (result.equals(outcallcountries.get(i))) {

                                    tempaddition = false;
                                }


                            }
                            Log.e(TAG, "onClick: " + tempaddition);
                            try {
                                // The picker parses the number without its '+'. The resulting
                                // calling code is saved as "lastdial_cc", and the country name is
                                // used for the database lookup.
                                ccp.setFullNumber(last_call.substring(1));
                                String ccode = ccp.getSelectedCountryName();
                                String lastdial_cc = ccp.getSelectedCountryCode();
                                editor = sharedPreferences.edit();
                                editor.putString("lastdial_cc", lastdial_cc);
                                editor.commit();

                                Log.e(TAG ,"ccode " +  ccode);

                                // Matches the picker's country name against each provider row,
                                // ignoring case, and keeps the first match. The loop uses the size
                                // cached in setData and re-queries the database on each pass; if
                                // the table has shrunk, the out-of-range error is caught and
                                // logged.
                                for (int i = 0; i < size_provider_db; i++) {
                                    db_pro.getAllProvider().get(i).getCountry_code();
                                    String db_coname = db_pro.getAllProvider().get(i).getCountry_name();
                                    Log.e(TAG, "db_code");
                                    if (ccode.equalsIgnoreCase(db_coname)) {
                                        provider_name = db_pro.getAllProvider().get(i).getProvider_name();
                                        break;
                                    }

                                }
                                Log.e(TAG + "_pro", "provider_name " + provider_name);

                            } catch (Exception e) {
                                Log.e(TAG, "excep : " + e.getMessage());

                            }


                            // Allowed destinations log the call analytics event; blocked ones show
                            // the caution dialog, or a toast if the dialog cannot be shown.
                            if (tempaddition) {
                                Log.e("TAG", "XPH Number" + XPHVal);

                                Log.e(TAG, "to_number_lp" + ExtNumber);
                                try {
                                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                                    Bundle bundle = new Bundle();
                                    mFirebaseAnalytics.logEvent("ch_call_calllogs", bundle);
                                }catch (Exception e){

                                }
                            }else {

                                try {
                                    OutcallCountryBlockErrorDialog();
                                } catch (Exception e) {

                                    Toast.makeText(mcontext, "Calls to this country are restricted.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Log.e(TAG, "XPH Number" + XPHVal);

                            Log.e(TAG, "to_number_lp" + ExtNumber);
                            try {
                                mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                                Bundle bundle = new Bundle();
                                mFirebaseAnalytics.logEvent("ch_call_calllogs", bundle);
                            }catch (Exception e){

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
     * Zero before setData has supplied a list.
     */
    @Override
    public int getItemCount() {
        return callLogs == null ? 0 : callLogs.size();
    }

    /**
     * Index of the last entry: -1 for an empty list and 0 when there is no list.
     */
    public int getLastId() {
        return callLogs == null ? 0 : callLogs.size() - 1;
    }


    public CommManager getmCommManager() {
        return mCommManager;
    }

    /**
     * Returns the adapter's own list object, so changes made by the caller show in the adapter
     * only after a notify call.
     */
    public ArrayList<CallLog_inbox> getCallLogs() {
        return callLogs;
    }


    /**
     * Re-logs the endpoint in with the stored username, password and device token, as called when
     * the "plivo" route finds no usable login.
     */
    public void startplivoLoginAgain() {

        mCommManager.loginEndpoint_v2(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""), sharedPreferences.getString("token", ""));
    }

    /**
     * Endpoint events from CommManager are received here and ignored; none of these callbacks
     * changes any state.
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
    public void onIncomingDigitNotification(String digits) {
    }

    @Override
    public void onOutgoingCall(Outgoing outgoing) {
    }

    @Override
    public void onIncomingCallHangup(Incoming incoming) {
    }

    @Override
    public void onIncomingCallRejected(Incoming incoming) {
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

    /**
     * Shows a caution dialog built on mcontext with the country-restricted message; the OK button
     * only dismisses it. The layout is inflated with a null root because the dialog supplies the
     * parent.
     */
    public void OutcallCountryBlockErrorDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(mcontext).create();
        LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.caution_dialog, null);

        TextView ctextTitleError, ctextError;
        Button cbtnErrorOk;

        ctextTitleError = (TextView) layout.findViewById(R.id.ctextTitleError);
        ctextError = (TextView) layout.findViewById(R.id.ctextError);
        cbtnErrorOk = (Button) layout.findViewById(R.id.cbtnErrorOk);


        alertDialog.setView(layout);
        ctextTitleError.setText("CAUTION !");
        ctextError.setText("Calls to this country are restricted. ");
        cbtnErrorOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }
    /**
     * Same caution layout as OutcallCountryBlockErrorDialog but built on the activity passed to
     * setData, so it needs setData to have run.
     */
    public void IndiaCallingErrorDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.caution_dialog, null);

        TextView ctextTitleError, ctextError;
        Button cbtnErrorOk;

        ctextTitleError = (TextView) layout.findViewById(R.id.ctextTitleError);
        ctextError = (TextView) layout.findViewById(R.id.ctextError);
        cbtnErrorOk = (Button) layout.findViewById(R.id.cbtnErrorOk);


        alertDialog.setView(layout);
        ctextTitleError.setText("CAUTION !");
        ctextError.setText("As per the governments rules, you are not allowed to call Indian mobile and landline sitting in India from a VOIP service like MiroRel. However, there is no restrictions on calling to other countries.");
        cbtnErrorOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Returns whether phNumber is a valid number for the region of countryCode. The code is parsed
     * as an integer and mapped to its main region, for example "44" to "GB". A parse failure, an
     * invalid number or a length of five or fewer gives false, and any other exception, such as a
     * non-numeric code, gives true.
     */
    private boolean validateUsing_libphonenumber(String countryCode, String phNumber) {
        try {
            if (phoneNumberUtil == null) {
                phoneNumberUtil = PhoneNumberUtil.getInstance();
            }
            String isoCode = phoneNumberUtil.getRegionCodeForCountryCode(Integer.parseInt(countryCode));
            Phonenumber.PhoneNumber phoneNumber = null;
            try {
                phoneNumber = phoneNumberUtil.parse(phNumber, isoCode);
            } catch (NumberParseException e) {
                return false;
            }
            Log.e(TAG, "is_valid_number_check " + phoneNumber);
            // Numbers with five or fewer characters count as invalid even when the library accepts
            // them.
            if (!phoneNumberUtil.isValidNumber(phoneNumber) || phNumber.length() <= 5) {
                return false;
            }
            phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Returns the live selection list itself, not a copy, so the caller sees later checks and
     * unchecks.
     */
    public ArrayList<String> listofselecteccheckbox(){

        return selectedValues;
    }

    // Keeps the country code plus three digits and the last digit visible, masks the rest with X.
    public String maskInput(String number) {
        try {
            // Worked example: "+441234567890" has 13 characters. Calling code 44 gives "+44", so 3
            // + 3 = 6 characters stay visible ("+44123"), then 13 - 7 = 6 X characters, then the
            // last digit "0", giving "+44123XXXXXX0".
            String lastDigit = number.substring(number.length() - 1);
            // When the country code cannot be found, the helper returns "", so only "+" plus three
            // characters, four in all, stay visible.
            int visibleLength = ("+" + getcountrycode_libphonenumber(number)).length() + 3;
            String prefix = number.substring(0, visibleLength);
            // A number too short to leave room for a mask makes the substring fail or maskLength
            // negative; either exception is caught and the result is an empty string.
            int maskLength = number.length() - (visibleLength + 1);
            StringBuilder mask = new StringBuilder(maskLength);
            for (int i = 0; i < maskLength; i++) {
                mask.append("X");
            }
            return prefix + mask + lastDigit;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the calling code of an international number as text, for example "44" for a number
     * starting with "+44". Parsing with a null region works only when the number starts with '+';
     * a parse failure returns "".
     */
    private String getcountrycode_libphonenumber(String number) {
        try {
            if (phoneNumberUtil == null) {
                phoneNumberUtil = PhoneNumberUtil.getInstance();
            }
            try {
                Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(number, null);
                // Goes from the calling code to its main region and back to that region's calling
                // code.
                String regionCode = phoneNumberUtil.getRegionCodeForCountryCode(phoneNumber.getCountryCode());
                number = String.valueOf(phoneNumberUtil.getCountryCodeForRegion(regionCode));
            } catch (NumberParseException e) {
                number = "";
            }
        } catch (Exception e) {
        }
        // Returns the calling code after a successful parse and "" after a parse failure; if any
        // other exception escapes, the input number is returned unchanged.
        return number;
    }
}
