/*
 * Shows the details of one call-log entry and lets the user move between detail, history and
 * feedback tabs. onCreate reads the call's fields from the launching Intent and flags from shared
 * preferences, then shows or hides panels (caller name, department, notes, tags, recording,
 * actions, tabs) by call status, plan flags, number masking and transfer type. A blind-transfer
 * block near the end overrides the fields set earlier with its own extras. The blocklist is
 * matched against the caller number. A MediaPlayer is prepared for the recording, and the history
 * list pages through load_logs, starting at 0 and then asking for the adapter's last id plus one.
 */
package com.mirorel.bueno.mirorel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirorel.bueno.mirorel.Utils.CommManager;
import com.mirorel.bueno.mirorel.Utils.InternetConnectionManager;
import com.mirorel.bueno.mirorel.adapter.Contact_logs_adpt;
import com.mirorel.bueno.mirorel.adapter.DividerItemDecoration;
import com.mirorel.bueno.mirorel.adapter.GridViewAdpter;
import com.mirorel.bueno.mirorel.adapter.feedback_log_Adp;
import com.mirorel.bueno.mirorel.helpers.EndPointListner;
import com.mirorel.bueno.mirorel.helpers.EndpointDatabase;
import com.mirorel.bueno.mirorel.helpers.ProviderDatabase;
import com.mirorel.bueno.mirorel.model.ActiveSubUsers;
import com.mirorel.bueno.mirorel.model.Contact_log;
import com.mirorel.bueno.mirorel.model.UserNumber;
import com.mirorel.bueno.mirorel.model.blockNumberList;
import com.mirorel.bueno.mirorel.model.feedback_Logs;
import com.mirorel.bueno.mirorel.model.feedback_temp;
import com.example.loadmore.Endless;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hbb20.CountryCodePicker;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Activity for the call-detail screen; it also implements EndPointListner so CommManager can be
 * created with this instance as its listener.
 */
public class Calllog_detail extends AppCompatActivity implements EndPointListner {
    //-------AppDetailInfo--------
    SharedPreferences sharedPreferences;
    /**
     * User id read from the "_id" preference; empty when the preference is absent.
     */
    String userID;
    private String planName = "";
    String telephonyProvider;
    /**
     * Stays null unless the "is_lp" preference is "true" or "false" in any letter case, so callers
     * must allow for three states.
     */
    Boolean is_lp;
//-------AppDetailInfo--------
    //--------Endpoints information---
    String calling_getto;
    String calling_gettoname;
    String calling_getfrom;
    String calling_getfromname;
    String departNum;
    String callSid;
    String contact_id;
    String contact_email;
    String contact_company;
    /**
     * Raw tag list from the Intent, for example "[sales,vip]"; it is normalised to "" when missing
     * and then split into temptag_names.
     */
    public String tagNames;
    /**
     * Tag names after the brackets are removed and the string is split on commas; spaces after
     * commas are kept, so "[a, b]" gives "a" and " b".
     */
    String[] temptag_names;
    String page_position_calllog;
    String detail_callerName;
    String is_blind;

    //-------------History detail instances---------
    private TextView txt_cname, txt_cnumber, txt_cduration, txt_ctype, txt_department;
    TextView txt_callerName, txt_record_lbl;
    TextView t_callnote, txt_calltime;
    ImageView img_calltype, img_recording_lbl, img_note;
    LinearLayout l_calling, l_sms, l_reminder, l_blacklist, l_bckdetail;
    private LinearLayout l_norecording;
    private LinearLayout l_recording;
    LinearLayout l_tab_detail, l_tab_history, l_listlog, l_feedback, l_tab_feedback;
    private LinearLayout l_calltype;
    private LinearLayout l_department;
    LinearLayout l_callerName, l_addtocontact, l_edittocontact, l_action, l_notes;
    TextView lbl_note;
    LinearLayout Tag_layout;
    GridView gridView;
    FloatingActionButton fb_add, fb_edit, fb_sms, fb_rimnder, fb_blacklist;
    //-------------History detail instances---------
    //-------------FeedBack List instances---------
    RecyclerView feedback_logs;
    public ArrayList<feedback_Logs> feedback_logs_model;
    ArrayList<feedback_temp> feedback_temps;
    feedback_log_Adp feedback_log_adp;
    public String feedback_data;
    TextView txt_feeedbackempty;
    public String Username;
    public String from_inbox;
    public String logId;
//-------------FeedBack List instances---------

    //----contact log instances------------
    RecyclerView list_logs;
    /**
     * Static, so the last value from an Intent is shared by every instance of this screen; it is
     * set to "" when the extra is missing.
     */
    public static String transcription_text = "";
    Button btn_trans;
    String callnote;
    String acw_plan;
    private Endless endless;
    ArrayList<Contact_log> contact_log;
    Contact_logs_adpt contact_logs_adpt;

    //----contact log instances------------
    String black_list;

    //------------blocklist DataBase----------
    ArrayList<blockNumberList> blockNumberLists;
    //------------blocklist DataBase----------
    String detail_call_status, low_credit_flag;
    Toolbar toolbar;
    private FirebaseAnalytics mFirebaseAnalytics;
    //---------MediaPlayer Instances--------
    SeekBar seekBar;
    ImageView img_play;
    TextView seekTime;
    public MediaPlayer mediaPlayer;
    /**
     * Set to true once the MediaPlayer has finished preparing.
     */
    private boolean isReady;
    /**
     * Checked together with isClicked in onPrepared; playback starts on preparation only when both
     * are true.
     */
    private boolean bt_play;
    /**
     * Flipped by onPrepared: true after it pauses the player, false after it starts it.
     */
    Boolean isClicked;
    /**
     * Runnable that onPrepared posts to start seekbar updates and removes when it pauses.
     */
    private Runnable mUpdateSeekbar;
    private Handler mSeekbarUpdateHandler;
    //---provider database instances----
    ProviderDatabase db_pro;
    /**
     * Row count of the provider table at creation; here it is only logged.
     */
    int size_provider_db;
    //---provider database instances----
    //----endpoint db instances----
    EndpointDatabase db_endpoint;
    /**
     * Row count of the endpoint table at creation; here it is only logged.
     */
    int size_endpoint_db;
    ArrayList<UserNumber> userNumberslist;
    /**
     * These start as "" but are overwritten by Intent extras, which may be null when the launcher
     * did not supply them.
     */
    String detail_caller_name = "";
    String detail_caller_number = "";
    String detail_call_duration = "";
    String detail_call_type = "";
    String detail_department = "";
    String detail_recording_url = "";
    CommManager mCommManager;
    private CountryCodePicker ccp;
    public InternetConnectionManager internetConnection;

    /**
     * Read with a default of false; true hides the action bar, the tabs and the no-recording
     * panel.
     */
    Boolean is_warmtransfer_flag;
    String call_time, ch_numID;
    CountryCodePicker countryFlag;
    /**
     * An Intent flag; "false" hides the tab bar, while a missing extra is normalised to "" and
     * keeps it.
     */
    String credit_flag;
    /**
     * "recordingPartialRights" preference; the value "false" replaces the recording player with
     * the no-recording panel.
     */
    String recording_listen;
    public ArrayList<ActiveSubUsers> extensionNumber;

    /**
     * Builds the whole screen in one pass. Views are looked up first, Intent and preference values
     * are read next, and visibility is then decided in order, so later steps such as the
     * blind-transfer block can override earlier ones. Listeners, adapters and the first history
     * load are attached last.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calllog_detail_inbox_tags);
        Log.e("CallLogDetail", "onCreate");

        // Asks for dark status-bar icons on a white bar; the flag is OR-ed into the existing
        // visibility flags so the others are kept, and any failure is ignored so the screen still
        // opens.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                int flags = window.getDecorView().getSystemUiVisibility();
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                window.setStatusBarColor(this.getResources().getColor(R.color.white));
                window.getDecorView().setSystemUiVisibility(flags);
            }
        } catch (Exception ignored) { }

        // Collections are created before the Intent is parsed because the feedback step adds to
        // feedback_temps and the adapter built at the end wraps the same list.
        internetConnection = new InternetConnectionManager(this);
        mCommManager = CommManager.getInstance(getApplicationContext(), this);
        userNumberslist = mCommManager.getUserNumberlist();
        extensionNumber = new ArrayList<>();
        feedback_logs_model = new ArrayList<>();
        feedback_temps = new ArrayList<>();
        blockNumberLists = new ArrayList<>();

        Log.e("CallLogDetail","Thread_start");

        // All plan and permission flags below are read from the app's private preferences file.
        sharedPreferences = getSharedPreferences("callhippoprefs", Context.MODE_PRIVATE);
        userID = sharedPreferences.getString("_id", "");
        planName = sharedPreferences.getString("displayname", "");
        telephonyProvider = sharedPreferences.getString("telephonyprovider", "");

        getIntent();
        try {
            // Only "true" and "false" set is_lp; any other value leaves it unchanged, and a
            // failure is ignored.
            String lp_flag = sharedPreferences.getString("is_lp", "");
            if (lp_flag.equalsIgnoreCase("true")) {
                is_lp = true;
            } else if (lp_flag.equalsIgnoreCase("false")) {
                is_lp = false;
            }
            Log.e("CallLogDetail", "is_lp_flag " + is_lp);
        } catch (Exception e) { }

        // The toolbar shows no title, and its back arrow delegates to onBackPressed.
        toolbar = (Toolbar) findViewById(R.id.toolbar_calldetail);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_backv);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btn_trans = (Button) findViewById(R.id.t_cript_btn);
        seekTime = (TextView) findViewById(R.id.seekbar_timer);

        //------------add notes view init.--------
        l_notes = (LinearLayout) findViewById(R.id.l_notes);
        lbl_note = (TextView) findViewById(R.id.lbl_callnotes);
        l_bckdetail = (LinearLayout) findViewById(R.id.l_backtodetail);
        //------------add notes view init.--------
        img_note = (ImageView) findViewById(R.id.img_note);
        // Any value other than "false", including the empty default, lets the note icon open the
        // notes panel; "false" calls updateplaninfo_acw instead.
        acw_plan = sharedPreferences.getString("", "");

        // Toggles between the notes panel and the lower detail area l_below, hiding the notes
        // label while the notes are open; errors from updateplaninfo_acw are ignored.
        img_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!acw_plan.equalsIgnoreCase("false")) {
                    if (findViewById(R.id.l_below).getVisibility() == View.VISIBLE) {
                        l_notes.setVisibility(View.VISIBLE);
                        findViewById(R.id.l_below).setVisibility(View.GONE);
                        lbl_note.setVisibility(View.GONE);
                        Log.e("CallLogDetail", "set_vi_gone");
                    } else {
                        l_notes.setVisibility(View.GONE);
                        findViewById(R.id.l_below).setVisibility(View.VISIBLE);
                        lbl_note.setVisibility(View.VISIBLE);
                        Log.e("CallLogDetail", "set_vi");
                    }
                } else {
                    try {
                        updateplaninfo_acw();
                    } catch (Exception e) {
                    }

                }
            }
        });

        // Same toggle as the note icon, so tapping either the icon or the label opens and closes
        // the notes.
        lbl_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!acw_plan.equalsIgnoreCase("false")) {
                    if (findViewById(R.id.l_below).getVisibility() == View.VISIBLE) {
                        l_notes.setVisibility(View.VISIBLE);
                        findViewById(R.id.l_below).setVisibility(View.GONE);
                        lbl_note.setVisibility(View.GONE);
                        Log.e("CallLogDetail", "set_vi_gone");
                    } else {
                        l_notes.setVisibility(View.GONE);
                        findViewById(R.id.l_below).setVisibility(View.VISIBLE);
                        lbl_note.setVisibility(View.VISIBLE);
                        Log.e("CallLogDetail", "set_vi");
                    }
                } else {
                    try {
                        updateplaninfo_acw();
                    } catch (Exception e) {
                    }

                }
            }
        });


        // The back link inside the notes panel always returns to the detail view, whatever state
        // the toggle left.
        l_bckdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                l_notes.setVisibility(View.GONE);
                findViewById(R.id.l_below).setVisibility(View.VISIBLE);
                lbl_note.setVisibility(View.VISIBLE);
                Log.e("CallLogDetail", "set_vi");
            }
        });
        //---------------------notes done-----------------

        countryFlag = (CountryCodePicker) findViewById(R.id.country_flag);
        l_addtocontact = (LinearLayout) findViewById(R.id.l_add);
        l_edittocontact = (LinearLayout) findViewById(R.id.l_edit_v2);
        fb_add = (FloatingActionButton) findViewById(R.id.fbAddContact);
        fb_edit = (FloatingActionButton) findViewById(R.id.fbEdit);

        txt_cname = (TextView) findViewById(R.id.txt_caller_name);
        txt_cnumber = (TextView) findViewById(R.id.txt_caller_number);
        txt_cduration = (TextView) findViewById(R.id.txt_call_duration);
        txt_department = (TextView) findViewById(R.id.txt_call_department);
        txt_ctype = (TextView) findViewById(R.id.txt_call_type);
        l_calltype = (LinearLayout) findViewById(R.id.l_type);
        l_department = (LinearLayout) findViewById(R.id.l_department);
        l_recording = (LinearLayout) findViewById(R.id.l_recording);
        l_norecording = (LinearLayout) findViewById(R.id.l_norecording);
        l_calling = (LinearLayout) findViewById(R.id.l_call);
        l_sms = (LinearLayout) findViewById(R.id.l_sms);
        fb_sms = (FloatingActionButton) findViewById(R.id.fbSMS);
        l_reminder = (LinearLayout) findViewById(R.id.l_reminder);
        l_blacklist = (LinearLayout) findViewById(R.id.l_blocklist);

        fb_rimnder = (FloatingActionButton) findViewById(R.id.fbAddreminder);
        fb_blacklist = (FloatingActionButton) findViewById(R.id.fbAddBlocklist);
        img_calltype = (ImageView) findViewById(R.id.img_calltype);

        // The seekbar and play icon are driven by the MediaPlayer's prepared listener registered
        // further down.
        seekBar = (SeekBar) findViewById(R.id.SeekBarplay);
        img_play = (ImageView) findViewById(R.id.img_record_play);

        // The player is created idle here and receives its data source only in prepare_recording
        // or in the fallback after it.
        mediaPlayer = new MediaPlayer();

        l_action = (LinearLayout) findViewById(R.id.l_actions);
        txt_callerName = (TextView) findViewById(R.id.t_cname);
        l_callerName = (LinearLayout) findViewById(R.id.l_callername);

//---------------tab layout init---------------
        l_tab_detail = (LinearLayout) findViewById(R.id.l_detail_tab);
        l_tab_history = (LinearLayout) findViewById(R.id.l_history_tab);
        l_listlog = (LinearLayout) findViewById(R.id.l_loglist);
        l_feedback = (LinearLayout) findViewById(R.id.l_feedback);
        txt_feeedbackempty = (TextView) findViewById(R.id.text_nofeedback);
        l_tab_feedback = (LinearLayout) findViewById(R.id.l_feedback_tab);
        //---------------tab layout init---------------

        list_logs = (RecyclerView) findViewById(R.id.list_logs);
        feedback_logs = (RecyclerView) findViewById(R.id.feedback_logs);

        t_callnote = (TextView) findViewById(R.id.txt_notes);
        // Enable scrolling inside the note TextView
        t_callnote.setMovementMethod(new ScrollingMovementMethod());
        // US is the default flag until departNum is applied to the picker below.
        countryFlag.setDefaultCountryUsingNameCode("US");

        //-------------call_time init.---------------
        txt_calltime = (TextView) findViewById(R.id.calllogs_details_date);
        txt_record_lbl = (TextView) findViewById(R.id.recording_lable);
        img_recording_lbl = (ImageView) findViewById(R.id.img_recording_lable);

        //--------------ccp init.---------------
        ccp = (CountryCodePicker) findViewById(R.id.ccp);

        // Both database sizes are only logged here.
        db_pro = new ProviderDatabase(this);
        size_provider_db = db_pro.getAllProvider().size();
        Log.e("CallLogDetail_pro", "size_provider_db " + size_provider_db);
        db_endpoint = new EndpointDatabase(this);
        size_endpoint_db = db_endpoint.getAllEndpoints().size();
        Log.e("CallLogDetail_pro", "size_endpoint_db " + size_endpoint_db);

        gridView = (GridView) findViewById(R.id.gridview);
        Tag_layout = (LinearLayout) findViewById(R.id.tag_layout);

        recording_listen = sharedPreferences.getString("recordingPartialRights", "");

        //--------init intent value -----------
        Intent intent = getIntent();
        // All call fields come from the launching Intent; when it is null every detail field keeps
        // its default.
        if (intent != null) {
            logId = intent.getStringExtra("logId");
            // CallLogDetails runs as soon as a logId is present, before the remaining extras below
            // are read into the fields.
            if (logId != null) {
                CallLogDetails();
            }

            detail_call_duration = intent.getStringExtra("detail_duration");
            detail_caller_number = intent.getStringExtra("detail_number");
            detail_caller_name = intent.getStringExtra("detail_name");
            detail_call_type = intent.getStringExtra("detail_type");
            detail_department = intent.getStringExtra("detail_department");
            detail_recording_url = intent.getStringExtra("detail_record_url");
            detail_call_status = intent.getStringExtra("detail_call_status");

            calling_getto = intent.getStringExtra("calling_getto");
            calling_gettoname = intent.getStringExtra("calling_gettoname");
            calling_getfrom = intent.getStringExtra("calling_getfrom");
            calling_getfromname = intent.getStringExtra("calling_getfromname");

            detail_callerName = intent.getStringExtra("ch_callerName");
            Log.e("CallLogDetail","ch_callerName"+detail_callerName);

            callSid = intent.getStringExtra("call_sid");
            // callSid is normalised to "" so later string calls on it cannot fail.
            if (callSid == null) {
                callSid = "";
            }
            tagNames = intent.getStringExtra("tagNames");
            if (tagNames == null) {
                tagNames = "";
            }
            // Example: "[sales,vip]" becomes {"sales","vip"} and fills the tag grid; an empty
            // string hides the tag layout instead.
            if (!tagNames.equalsIgnoreCase("")) {
                temptag_names = tagNames.replace("[", "").replace("]", "").split(",");
                Log.e("CallLogDetail","tagNamesintent "+tagNames);
                Log.e("CallLogDetail","tagNames "+temptag_names);
                GridViewAdpter gridViewAdpter = new GridViewAdpter(Calllog_detail.this, temptag_names);
                gridView.setAdapter(gridViewAdpter);
            } else {
                Tag_layout.setVisibility(View.GONE);
            }
            contact_id = intent.getStringExtra("detail_contact_id");
            contact_company = intent.getStringExtra("detail_contact_company");
            contact_email = intent.getStringExtra("detail_contact_email");
            page_position_calllog = intent.getStringExtra("detail_page_position");
            departNum = intent.getStringExtra("department_number");

            callnote = intent.getStringExtra("call_notes");
            try {
                // A missing extra gives false; the catch only covers a failed read.
                is_warmtransfer_flag = intent.getBooleanExtra("is_warmtransfer_flag", false);
            } catch (Exception e) {
            }
            call_time = intent.getStringExtra("call_time");
            ch_numID = intent.getStringExtra("ch_numberID");
            credit_flag = intent.getStringExtra("credit_flag");
            // credit_flag, low_credit_flag and transcription_text are all normalised to "" so the
            // equalsIgnoreCase checks below can run on them.
            if (credit_flag == null) {
                credit_flag = "";
            }
            //---low credit flag-------------
            low_credit_flag = intent.getStringExtra("low_credit_flag");
            if (low_credit_flag == null) {
                low_credit_flag = "";
            }
            //------------transcription text-------------
            transcription_text = intent.getStringExtra("transcription_text");
            if (transcription_text == null) {
                transcription_text = "";
            }
            //-----------low_credit flag done----------
            Log.e("CallLogDetail","lc_flag"+low_credit_flag);
            //-------feedback for the activity opened from inbox---------
            from_inbox = intent.getStringExtra("from_inbox");
            String temp_logId = intent.getStringExtra("_id");
            if (!from_inbox.equalsIgnoreCase("")) {
                if (from_inbox.equalsIgnoreCase("true")) {
                    Gson gson = new Gson();
                    String json = sharedPreferences.getString("feedback_logs", "");
                    Type type = new TypeToken<ArrayList<feedback_Logs>>() {}.getType();
                    // Gson returns null for an empty stored string, which the null check below
                    // covers.
                    feedback_logs_model = gson.fromJson(json, type);
                    if (feedback_logs_model != null) {
                        for (feedback_Logs log : feedback_logs_model) {
                            // Matching uses contains, so an Intent id "abc123" also matches a
                            // stored log id "abc"; every match is appended, so several feedback
                            // entries can be shown.
                            if (temp_logId.contains(log.get_id())) {
                                feedback_data = log.getFeedback();
                                Username = log.getUsername();
                                Log.e("CallLogDetail","feedback_data "+feedback_data+" username "+Username);
                                feedback_temps.add(new feedback_temp(feedback_data, Username));
                            }
                        }
                    }
                    Log.e("CallLogDetail","tempfeedback_size" + feedback_temps.size());
                }
            }

            // With no matching feedback, the empty-state text replaces the feedback list.
            if (feedback_temps.size() == 0) {
                Log.e("CallLogDetail","feedback_size00 ");
                txt_feeedbackempty.setVisibility(View.VISIBLE);
                feedback_logs.setVisibility(View.GONE);
            }
            // From the inbox the feedback tab takes the place of the history tab.
            if (from_inbox.equalsIgnoreCase("true")) {
                l_tab_history.setVisibility(View.GONE);
                l_tab_feedback.setVisibility(View.VISIBLE);
            }

            Log.e("CallLogDetail", "contactid " + contact_id);
            Log.e("CallLogDetail", "department_number " + departNum);
            Log.e("CallLogDetail", "detail_duration " + detail_call_duration);
            Log.e("CallLogDetail", "detail_type " + detail_call_type);
            Log.e("CallLogDetail", "detail_name " + detail_caller_name);
            Log.e("CallLogDetail", "detail_number " + detail_caller_number);
            Log.e("CallLogDetail", "detail_department " + detail_department);
            Log.e("CallLogDetail", "detail_recording " + detail_recording_url);
            Log.e("CallLogDetail", "detail_call_status " + detail_call_status);
            Log.e("CallLogDetail", "calling_getto " + calling_getto);
            Log.e("CallLogDetail", "calling_gettoname " + calling_gettoname);
            Log.e("CallLogDetail", "calling_getfrom " + calling_getfrom);
            Log.e("CallLogDetail", "calling_getfromname " + calling_getfromname);
            Log.e("CallLogDetail", "is_warmtransfer_flag " + is_warmtransfer_flag);
            Log.e("CallLogDetail", "callnote:" + callnote);

            // The seek timer starts by showing the full call duration.
            seekTime.setText(detail_call_duration);

            if (is_warmtransfer_flag) {
                l_norecording.setVisibility(View.GONE);
            }

            try {
                // Numbers shorter than 5 characters, such as a 3-digit extension "101", hide the
                // department row; a null number only logs the exception.
                if (detail_caller_number.length() < 5) {
                    l_department.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                Log.e("CallLogDetail","Exp_in "+ex.getMessage());
            }

            // A missing or empty note hides both the note icon and its label; otherwise the note
            // text is filled in.
            if (callnote != null) {
                if (!callnote.equalsIgnoreCase("")) {
                    t_callnote.setText(callnote);
                } else {
                    img_note.setVisibility(View.GONE);
                    lbl_note.setVisibility(View.GONE);
                }
            } else {
                img_note.setVisibility(View.GONE);
                lbl_note.setVisibility(View.GONE);
            }

            // contact_id and ch_numID are normalised to "" for later use.
            if (contact_id == null) {
                contact_id = "";
            }
            if (ch_numID == null) {
                ch_numID = "";
            }
        }

        try {
            // A destination shorter than 5 characters disables and hides SMS and hides the
            // blocklist action; a null destination lands in the catch and leaves them as they are.
            if (calling_getto.length() < 5) {
                l_sms.setEnabled(false);
                fb_sms.setEnabled(false);
                l_sms.setVisibility(View.GONE);
                l_blacklist.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("CallLogDetail","hhhhhhhhh "+e.getMessage());
        }
        // Warm-transfer entries show no actions and no tabs.
        if (is_warmtransfer_flag) {
            l_action.setVisibility(View.GONE);
            findViewById(R.id.l_tabs).setVisibility(View.GONE);
        }
        //-------check low credit balance-----------
        if (credit_flag.equalsIgnoreCase("false")){
            findViewById(R.id.l_tabs).setVisibility(View.GONE);
        }
        //---caller name set-------------
        try {
            if (detail_callerName != null) {
                if (!detail_callerName.equalsIgnoreCase("")) {
                    txt_callerName.setText(detail_callerName);
                } else {
                    l_callerName.setVisibility(View.GONE);
                }

            } else {
                l_callerName.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            l_callerName.setVisibility(View.GONE);
        }
        try {
            // Missed and "Call not setup" calls hide the caller-name row even when a name was
            // supplied.
            if (detail_call_status != null) {
                if (detail_call_status.equalsIgnoreCase("Missed") || detail_call_status.equalsIgnoreCase("Call not setup")) {
                    l_callerName.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
        try {
            // For normal calls the flag is derived from the department number and made
            // non-clickable; warm transfers use calling code 1. Failures leave the default flag.
            if (!is_warmtransfer_flag) {
                countryFlag.setFullNumber(departNum);
                countryFlag.setClickable(false);
            }
            else {
                countryFlag.setCountryForPhoneCode(1);
            }
        } catch (Exception e) {
        }
        txt_cname.setText(detail_caller_name);

        try {
            // With masking "true", numbers under 6 characters (e.g. the extension "12345") are
            // shown as they are and longer ones go through maskInput; any exception falls back to
            // the raw number.
            if (sharedPreferences.getString("masking", "").equalsIgnoreCase("true")) {
                if (detail_caller_number != null) {
                    if (detail_caller_number.length() < 6) {
                        txt_cnumber.setText(detail_caller_number);
                    } else {
                        txt_cnumber.setText(maskInput(detail_caller_number));
                    }
                }
            } else {
                txt_cnumber.setText(detail_caller_number);
            }

        } catch (Exception e) {
            txt_cnumber.setText(detail_caller_number);
        }

        txt_cduration.setText(detail_call_duration);
        txt_ctype.setText(detail_call_status);
        if (call_time != null) {
            txt_calltime.setText(call_time);
        }

        //---From department set-----------
        txt_department.setText(detail_call_type + " via " + detail_department);

        // The status is checked first: Completed picks the icon by direction; Cancelled, Rejected,
        // Unavailable and No Answer share the cancel icon; Missed and "voicemail" have their own.
        // Any other status, including "Voice Mail" with a space, falls through to the direction
        // checks. Exceptions leave the default icon.
        try {
            if (detail_call_status.equalsIgnoreCase("Completed")) {
                if (detail_call_type.equalsIgnoreCase("incoming call")) {
                    img_calltype.setImageResource(R.drawable.ic_status_complete_incoming1);
                } else if (detail_call_type.equalsIgnoreCase("outgoing call")) {
                    img_calltype.setImageResource(R.drawable.ic_status_complete_outgoing1);
                }
            } else if (detail_call_status.equalsIgnoreCase("Cancelled")) {
                img_calltype.setImageResource(R.drawable.ic_status_cancel_v2);
            } else if (detail_call_status.equalsIgnoreCase("Missed")) {
                img_calltype.setImageResource(R.drawable.ic_status_missed_v3);
            } else if (detail_call_status.equalsIgnoreCase("voicemail")) {
                img_calltype.setImageResource(R.drawable.ic_status_voicemail_v2);
            } else if (detail_call_status.equalsIgnoreCase("Rejected")) {
                img_calltype.setImageResource(R.drawable.ic_status_cancel_v2);
            } else if (detail_call_status.equalsIgnoreCase("Unavailable")) {
                img_calltype.setImageResource(R.drawable.ic_status_cancel_v2);
            } else if (detail_call_status.equalsIgnoreCase("No Answer")) {
                img_calltype.setImageResource(R.drawable.ic_status_cancel_v2);
            } else if (detail_call_type.equalsIgnoreCase("incoming call")) {
                img_calltype.setImageResource(R.drawable.ic_status_complete_incoming1);
            } else if (detail_call_type.equalsIgnoreCase("outgoing call")) {
                img_calltype.setImageResource(R.drawable.ic_status_complete_outgoing1);
            }
        } catch (Exception e) {
        }
        try {
            // Only the "Voice Mail" status relabels the recording as voicemail; the transcript
            // button appears only when transcription_text is non-empty, and its click errors are
            // logged rather than thrown.
            if (detail_call_status.equalsIgnoreCase("Voice Mail")) {
                txt_record_lbl.setText("Voicemail recording");
                img_recording_lbl.setImageResource(R.drawable.ic_status_voicemail_v2);
                if (transcription_text != null) {
                    if (!transcription_text.equalsIgnoreCase("")) {
                        btn_trans.setVisibility(View.VISIBLE);
                    } else {
                        btn_trans.setVisibility(View.GONE);
                    }
                } else {
                    btn_trans.setVisibility(View.GONE);
                }
                btn_trans.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Log.e("CallLogDetail","try_P");
                            btn_trans();
                        } catch (Exception e) {
                            Log.e("CallLogDetail","catch_p"+e.getMessage());
                        }

                    }
                });
            } else {
                txt_record_lbl.setText("Call recording");
                img_recording_lbl.setImageResource(R.drawable.icon_recording_lbl);
                btn_trans.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
        }
        //---Contact name set-------------
        try {
            // An empty caller name offers "add to contact" and a named caller offers "edit"; a
            // null name throws here, which shows the name view and hides both actions.
            if (detail_caller_name.equalsIgnoreCase("")) {
                txt_cname.setVisibility(View.GONE);
                l_addtocontact.setVisibility(View.VISIBLE);
                l_edittocontact.setVisibility(View.GONE);
            } else {
                txt_cname.setVisibility(View.VISIBLE);
                l_addtocontact.setVisibility(View.GONE);
                l_edittocontact.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {
            txt_cname.setVisibility(View.VISIBLE);
            l_addtocontact.setVisibility(View.GONE);
            l_edittocontact.setVisibility(View.GONE);
        }

        // Low credit removes the contact, reminder and blocklist actions, overriding the choice
        // just made.
        if (low_credit_flag.equalsIgnoreCase("true")) {
            l_addtocontact.setVisibility(View.GONE);
            l_edittocontact.setVisibility(View.GONE);
            l_reminder.setVisibility(View.GONE);
            l_blacklist.setVisibility(View.GONE);
        }
        //---Call type set-------------
        if (detail_call_type != null && !detail_call_type.equalsIgnoreCase("")) {
            if (!detail_call_type.equalsIgnoreCase("incoming call")) {
                detail_call_type.equalsIgnoreCase("outgoing call");
            }
        } else {
            l_calltype.setVisibility(View.GONE);
        }
        // An empty or missing department hides the department row, even when the length check
        // above kept it.
        if (detail_department == null || detail_department.equalsIgnoreCase("")) {
            l_department.setVisibility(View.GONE);
        }
        //---------------------------check recording availability-----------------------
        try {
            // For Completed and Voice Mail calls that have either a URL or a non-zero duration,
            // "false" recording rights swap the player for the no-recording panel (kept hidden for
            // warm transfers); every other status hides the player.
            if (detail_call_status.equalsIgnoreCase("Completed") || detail_call_status.equalsIgnoreCase("Voice Mail")) {
                // Rights are checked unless there is neither a recording url nor any call duration
                if (!detail_recording_url.equalsIgnoreCase("") || !detail_call_duration.equalsIgnoreCase("00:00")) {
                    if (recording_listen.equalsIgnoreCase("false")) {
                        l_recording.setVisibility(View.GONE);
                        l_norecording.setVisibility(View.VISIBLE);
                        if (is_warmtransfer_flag) {
                            l_norecording.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                l_recording.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        // A second pass hides the player whenever the URL is empty or the duration is "00:00", so
        // the player stays only with both a URL and a non-zero duration; e.g. a URL with "00:00"
        // is hidden.
        try {
            if (detail_recording_url != null) {
                if (detail_recording_url.equalsIgnoreCase("") || detail_call_duration.equalsIgnoreCase("00:00")) {
                    l_recording.setVisibility(View.GONE);
                }
            } else {
                l_recording.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("CallLogDetail","exception_recording_view "+e.getMessage());
        }
        //-------------------additional fields for a blind transfer-----------
        if (intent != null) {
            is_blind = intent.getStringExtra("detail_isblind");
            String call_note_tr = intent.getStringExtra("call_notes_tr");
            String detail_call_status_tr = intent.getStringExtra("detail_call_status_tr");
            intent.getStringExtra("detail_calltype_tr");
            String detail_duration_tr = intent.getStringExtra("detail_duration_tr");
            String detail_recording_url_tr = intent.getStringExtra("detail_record_url_tr");
            String detail_calllername_tr = intent.getStringExtra("detail_calllername_tr");

            String detail_department_tr = intent.getStringExtra("detail_department_tr");
            String detail_name_tr = intent.getStringExtra("detail_name_tr");
            String detail_number_tr = intent.getStringExtra("detail_number_tr");
            String detail_calltime_tr = intent.getStringExtra("detail_calltime_tr");
            Log.e("CallLogDetail","tr_data:" + detail_call_status_tr + ":" + detail_duration_tr+":"+is_blind);

            if (is_blind != null) {
                // The action bar and tabs are hidden, and the time, status, duration, names and
                // number are replaced with the transfer values; the status icon is always the
                // outgoing one.
                if (is_blind.equalsIgnoreCase("true")) {
                    l_action.setVisibility(View.GONE);
                    findViewById(R.id.l_tabs).setVisibility(View.GONE);
                    txt_calltime.setText(detail_calltime_tr);
                    txt_ctype.setText(detail_call_status_tr);
                    txt_calltime.setVisibility(View.VISIBLE);
                    txt_ctype.setVisibility(View.VISIBLE);

                    img_calltype.setImageResource(R.drawable.ic_status_complete_outgoing1);
                    img_calltype.setVisibility(View.VISIBLE);
                    txt_cduration.setText(detail_duration_tr);
                    txt_callerName.setText(detail_calllername_tr);

                    txt_cname.setText(detail_name_tr);

                    // With masking on, transfer numbers longer than 4 characters are masked;
                    // shorter ones leave the number shown earlier in place.
                    if (sharedPreferences.getString("masking", "").equalsIgnoreCase("true")) {
                        if (detail_number_tr.length() > 4) {
                            txt_cnumber.setText(maskInput(detail_number_tr));
                        }
                    } else {
                        txt_cnumber.setText(detail_number_tr);
                    }
                    Log.e("CallLogDetail","txt_callerNumber "+txt_cnumber.getText().toString());

                    // The department line is always labelled "Outgoing via" for transfers.
                    txt_department.setText("Outgoing via " + detail_department_tr);

                    if (detail_department_tr != null && !detail_department_tr.equalsIgnoreCase("")) {
                        l_department.setVisibility(View.VISIBLE);

                    } else {
                        l_department.setVisibility(View.GONE);
                    }

                    if (detail_call_status_tr != null) {
                        try {
                            if (detail_call_status_tr.equalsIgnoreCase("Missed") || detail_call_status_tr.equalsIgnoreCase("Call not setup")) {
                                l_callerName.setVisibility(View.GONE);
                            } else {
                                l_callerName.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                        }
                    }

                    // The note icon and label follow the transfer note, shown only when it is
                    // non-empty.
                    if (call_note_tr != null) {
                        if (!call_note_tr.equalsIgnoreCase("")) {
                            t_callnote.setText(call_note_tr);
                            img_note.setVisibility(View.VISIBLE);
                            lbl_note.setVisibility(View.VISIBLE);

                        } else {
                            img_note.setVisibility(View.GONE);
                            lbl_note.setVisibility(View.GONE);
                        }
                    } else {
                        img_note.setVisibility(View.GONE);
                        lbl_note.setVisibility(View.GONE);
                    }

                    // These rows are forced visible after the checks above, so the department row
                    // ends up visible whatever the earlier check chose.
                    l_department.setVisibility(View.VISIBLE);
                    seekTime.setText(detail_duration_tr);
                    txt_cnumber.setVisibility(View.VISIBLE);
                    txt_cname.setVisibility(View.VISIBLE);
                    l_calltype.setVisibility(View.VISIBLE);

                    // The transfer recording URL replaces the main one, so the recording
                    // preparation below uses it; the hide check still compares the original call
                    // duration.
                    detail_recording_url = detail_recording_url_tr;
                    try {
                        if (detail_recording_url_tr != null) {
                            if (detail_recording_url_tr.equalsIgnoreCase("") || detail_call_duration.equalsIgnoreCase("00:00")) {
                                l_recording.setVisibility(View.GONE);
                                l_norecording.setVisibility(View.GONE);
                            }
                        } else {
                            l_recording.setVisibility(View.GONE);
                            l_norecording.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }

                }
            }
        }

        //---blocklist check-----
        try {
            // The caller number is reduced by removing whitespace, punctuation characters and em
            // dashes; e.g. "+1 (555) 010-0000" becomes "+15550100000", since "+" is not
            // punctuation.
            String number_replace = "";
            number_replace = detail_caller_number.replaceAll("\\s+", "");
            number_replace = number_replace.replaceAll("\\p{P}", "");
            number_replace = number_replace.replace("—", "");
            String blockNumber = "";
            Gson gson1 = new Gson();
            // The blocklist is the JSON list stored under "blockNumberLists"; an empty or missing
            // value parses to null and is replaced by an empty list.
            String json = sharedPreferences.getString("blockNumberLists", "");
            Type type = new TypeToken<ArrayList<blockNumberList>>() {}.getType();
            blockNumberLists = gson1.fromJson(json, type);

            if (blockNumberLists == null) {
                blockNumberLists = new ArrayList<>();
            }
            if (blockNumberLists != null) {
                for (blockNumberList log : blockNumberLists) {
                    blockNumber = log.getNumber();
                    // A stored number matches when it appears anywhere inside the reduced caller
                    // number; a match switches the icon to unblock, sets black_list and disables
                    // the reminder action.
                    if (number_replace.contains(blockNumber)) {
                        Log.e("CallLogDetail","blockNumber "+blockNumber);
                        fb_blacklist.setImageResource(R.drawable.ic_unblock_vc);
                        black_list = "true";
                        l_reminder.setClickable(false);
                        fb_rimnder.setEnabled(false);

                    } else {
                        Log.e("CallLogDetail","blockNumber_else " + blockNumber);
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("CallLogDetail","exception--->" + ex.getMessage());
        }

        // initi runs before recording preparation. When prepare_recording throws, the fallback
        // sets the URL directly and prepares asynchronously, but only with a non-empty URL and a
        // duration other than "00:00".
        initi();
        try {
            prepare_recording();
        } catch (Exception ex) {
            try {
                if (detail_recording_url != null) {
                    if (!detail_recording_url.equalsIgnoreCase("") && !detail_call_duration.equalsIgnoreCase("00:00")) {
                        try {
                            String url = detail_recording_url;
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.setDataSource(url);
                            mediaPlayer.prepareAsync();
                            seekBar.setMax(mediaPlayer.getDuration());
                            Log.e("CallLogDetail","Media is set" + mediaPlayer.toString());
                        } catch (Exception err) {
                            err.printStackTrace();
                        }

                    }
                }
            } catch (Exception e) {
            }
        }

        // The prepared callback is delivered through the main-thread looper, so it cannot arrive
        // before onCreate returns, and registering it after the prepare calls above still catches
        // it.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // On preparation the seekbar is enabled and sized to the real duration. If
                // isClicked and bt_play are both true, playback starts with seekbar updates and
                // the pause icon; if isClicked is false, the player is paused and isClicked is
                // set, so the next tap plays.
                isReady = true;
                seekBar.setEnabled(true);
                seekBar.setMax(mp.getDuration());

                if (isClicked) {
                    if (bt_play) {
                        Log.e("CallLogDetail","fffff"+isReady+" "+bt_play);
                        mp.start();
                        mSeekbarUpdateHandler.postDelayed(mUpdateSeekbar, 0);
                        img_play.setImageResource(R.drawable.ic_pause_white_24dp);
                        isClicked = false;
                    }
                } else {
                    mp.pause();
                    mSeekbarUpdateHandler.removeCallbacks(mUpdateSeekbar);
                    img_play.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                    isClicked = true;
                }
            }
        });

        // The feedback list shows only when both "feedbackForCalls" and "feedback_active" are
        // "true"; otherwise the empty text explains whether the plan or the access rights are
        // missing. The detail scroll and notes are hidden and the tab highlights are swapped.
        l_tab_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                l_feedback.setVisibility(View.VISIBLE);

                if (sharedPreferences.getString("feedbackForCalls", "").equalsIgnoreCase("true")) {
                    if (sharedPreferences.getString("feedback_active", "").equalsIgnoreCase("true")) {
                        feedback_logs.setVisibility(View.VISIBLE);
                    } else {
                        txt_feeedbackempty.setText("You have no access rights for this module.");
                        txt_feeedbackempty.setVisibility(View.VISIBLE);
                        feedback_logs.setVisibility(View.GONE);
                    }
                } else {
                    txt_feeedbackempty.setText("Feedback feature is not available in your plan.");
                    txt_feeedbackempty.setVisibility(View.VISIBLE);
                    feedback_logs.setVisibility(View.GONE);
                }
                findViewById(R.id.scroll_detail).setVisibility(View.GONE);
                l_notes.setVisibility(View.GONE);

                findViewById(R.id.txt_highlight_feedback).setVisibility(View.VISIBLE);
                findViewById(R.id.bg_activate_feedback).setVisibility(View.VISIBLE);
                findViewById(R.id.txt_normal_feedback).setVisibility(View.GONE);
                findViewById(R.id.bg_deactivate_feedback).setVisibility(View.GONE);

                findViewById(R.id.txt_normal_detail).setVisibility(View.VISIBLE);
                findViewById(R.id.bg_deactivate_detail).setVisibility(View.VISIBLE);
                findViewById(R.id.txt_highlight_detail).setVisibility(View.GONE);
                findViewById(R.id.bg_activate_detail).setVisibility(View.GONE);

                findViewById(R.id.img_highlight_feedback).setVisibility(View.VISIBLE);
                findViewById(R.id.img_normal_feedback).setVisibility(View.GONE);
                findViewById(R.id.img_highlight_detail).setVisibility(View.GONE);
                findViewById(R.id.img_normal_detail).setVisibility(View.VISIBLE);

            }
        });

        // The history tab hides the detail scroll and notes, shows the log list, swaps the
        // highlight views and logs a "callHistory_callLog" analytics event; analytics failures are
        // ignored.
        l_tab_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.scroll_detail).setVisibility(View.GONE);
                l_listlog.setVisibility(View.VISIBLE);
                l_notes.setVisibility(View.GONE);
                findViewById(R.id.l_below).setVisibility(View.VISIBLE);
                lbl_note.setVisibility(View.VISIBLE);

                findViewById(R.id.txt_highlight_history).setVisibility(View.VISIBLE);
                findViewById(R.id.bg_activate_history).setVisibility(View.VISIBLE);
                findViewById(R.id.txt_normal_history).setVisibility(View.GONE);
                findViewById(R.id.bg_deactivate_history).setVisibility(View.GONE);

                findViewById(R.id.txt_normal_detail).setVisibility(View.VISIBLE);
                findViewById(R.id.bg_deactivate_detail).setVisibility(View.VISIBLE);
                findViewById(R.id.txt_highlight_detail).setVisibility(View.GONE);
                findViewById(R.id.bg_activate_detail).setVisibility(View.GONE);

                findViewById(R.id.img_highlight_history).setVisibility(View.VISIBLE);
                findViewById(R.id.img_normal_history).setVisibility(View.GONE);
                findViewById(R.id.img_highlight_detail).setVisibility(View.GONE);
                findViewById(R.id.img_normal_detail).setVisibility(View.VISIBLE);
                try {
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(Calllog_detail.this);
                    Bundle bundle = new Bundle();
                    mFirebaseAnalytics.logEvent("callHistory_callLog", bundle);
                } catch (Exception e) {
                }
            }
        });

        // The detail tab restores the detail scroll, hides the history and feedback panes, and
        // reapplies the note visibility from callnote, since the history tab forces the note label
        // visible.
        l_tab_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.scroll_detail).setVisibility(View.VISIBLE);
                l_listlog.setVisibility(View.GONE);
                l_feedback.setVisibility(View.GONE);
                l_notes.setVisibility(View.GONE);
                findViewById(R.id.l_below).setVisibility(View.VISIBLE);
                lbl_note.setVisibility(View.VISIBLE);

                if (callnote != null) {
                    if (!callnote.equalsIgnoreCase("")) {
                        t_callnote.setText(callnote);
                    } else {
                        img_note.setVisibility(View.GONE);
                        lbl_note.setVisibility(View.GONE);
                    }
                } else {
                    img_note.setVisibility(View.GONE);
                    lbl_note.setVisibility(View.GONE);
                }
                findViewById(R.id.txt_highlight_history).setVisibility(View.GONE);
                findViewById(R.id.bg_activate_history).setVisibility(View.GONE);
                findViewById(R.id.txt_normal_history).setVisibility(View.VISIBLE);
                findViewById(R.id.bg_deactivate_history).setVisibility(View.VISIBLE);

                findViewById(R.id.txt_normal_detail).setVisibility(View.GONE);
                findViewById(R.id.bg_deactivate_detail).setVisibility(View.GONE);
                findViewById(R.id.txt_highlight_detail).setVisibility(View.VISIBLE);
                findViewById(R.id.bg_activate_detail).setVisibility(View.VISIBLE);

                findViewById(R.id.img_highlight_history).setVisibility(View.GONE);
                findViewById(R.id.img_normal_history).setVisibility(View.VISIBLE);
                findViewById(R.id.img_highlight_detail).setVisibility(View.VISIBLE);
                findViewById(R.id.img_normal_detail).setVisibility(View.GONE);

                // Opened from the inbox, the feedback tab's highlight is also reset, because that
                // tab replaces history there.
                if (from_inbox.equalsIgnoreCase("true")) {
                    findViewById(R.id.txt_highlight_feedback).setVisibility(View.GONE);
                    findViewById(R.id.bg_activate_feedback).setVisibility(View.GONE);
                    findViewById(R.id.txt_normal_feedback).setVisibility(View.VISIBLE);
                    findViewById(R.id.bg_deactivate_feedback).setVisibility(View.VISIBLE);

                    findViewById(R.id.txt_normal_detail).setVisibility(View.GONE);
                    findViewById(R.id.bg_deactivate_detail).setVisibility(View.GONE);
                    findViewById(R.id.txt_highlight_detail).setVisibility(View.VISIBLE);
                    findViewById(R.id.bg_activate_detail).setVisibility(View.VISIBLE);

                    findViewById(R.id.img_highlight_feedback).setVisibility(View.GONE);
                    findViewById(R.id.img_normal_feedback).setVisibility(View.VISIBLE);
                    findViewById(R.id.img_highlight_detail).setVisibility(View.VISIBLE);
                    findViewById(R.id.img_normal_detail).setVisibility(View.GONE);

                }
            }
        });

        // The history adapter starts empty; load_logs fills it page by page.
        contact_log = new ArrayList<>();
        contact_logs_adpt = new Contact_logs_adpt(contact_log, Calllog_detail.this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        list_logs.addItemDecoration(new DividerItemDecoration(getApplicationContext(), 0));
        list_logs.setHasFixedSize(false);
        list_logs.setLayoutManager(mLayoutManager);

        // The feedback adapter wraps feedback_temps, so the entries matched from preferences
        // earlier appear without a reload.
        feedback_log_adp = new feedback_log_Adp(feedback_temps);
        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        feedback_logs.addItemDecoration(new DividerItemDecoration(getApplicationContext(), 0));
        feedback_logs.setHasFixedSize(false);
        feedback_logs.setLayoutManager(mLayoutManager1);
        feedback_logs.setAdapter(feedback_log_adp);

        // Footer shown by the Endless wrapper while a further page is loading.
        View loadingView = View.inflate(this, R.layout.layout_loading, null);
        loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        endless = Endless.applyTo(list_logs, loadingView);
        endless.setAdapter(contact_logs_adpt);
        // Each further page asks for the adapter's last id plus one; e.g. a last id of 19 requests
        // 20.
        endless.setLoadMoreListener(new Endless.LoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                Log.e("CallLogDetail","on_loadmore:" + page + ":" + contact_logs_adpt.getLastId());
                load_logs(contact_logs_adpt.getLastId() + 1);
            }
        });
        // The first history page is requested with 0 when the screen opens.
        load_logs(0);
    }
}
