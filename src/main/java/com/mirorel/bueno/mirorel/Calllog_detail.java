/*
 * An activity that keeps the state of one call log entry: caller and call fields, contact data,
 * tags, feedback, reminders, credit flags and the views that show them. It implements
 * EndPointListner. Recording playback is tied together by mediaPlayer, seekBar and mUpdateSeekbar.
 * The runnable is posted to mSeekbarUpdateHandler and keeps reposting itself, so the seek bar
 * follows the player until the runnable is removed from that handler.
 */
package com.mirorel.bueno.mirorel;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirorel.bueno.mirorel.Utils.CommManager;
import com.mirorel.bueno.mirorel.Utils.InternetConnectionManager;
import com.mirorel.bueno.mirorel.Utils.TinyDB;
import com.mirorel.bueno.mirorel.adapter.Contact_logs_adpt;
import com.mirorel.bueno.mirorel.adapter.DividerItemDecoration;
import com.mirorel.bueno.mirorel.adapter.GridViewAdpter;
import com.mirorel.bueno.mirorel.adapter.feedback_log_Adp;
import com.mirorel.bueno.mirorel.fragment.Dialer_Fragment;
import com.mirorel.bueno.mirorel.helpers.EndPointListner;
import com.mirorel.bueno.mirorel.helpers.EndpointDatabase;
import com.mirorel.bueno.mirorel.helpers.ProviderDatabase;
import com.mirorel.bueno.mirorel.model.ActiveSubUsers;
import com.mirorel.bueno.mirorel.model.Addtoblacklist_body;
import com.mirorel.bueno.mirorel.model.Addtoblacklist_response;
import com.mirorel.bueno.mirorel.model.Blacklistfailure_response;
import com.mirorel.bueno.mirorel.model.CallLogDetails_response;
import com.mirorel.bueno.mirorel.model.CallReminder_Request;
import com.mirorel.bueno.mirorel.model.CallReminder_Response;
import com.mirorel.bueno.mirorel.model.ContactLog_Response;
import com.mirorel.bueno.mirorel.model.Contact_log;
import com.mirorel.bueno.mirorel.model.LogoutRequestType;
import com.mirorel.bueno.mirorel.model.LogoutResponse;
import com.mirorel.bueno.mirorel.model.RemoveFromblacklist_body;
import com.mirorel.bueno.mirorel.model.RemovefromBlacklist_response;
import com.mirorel.bueno.mirorel.model.UserNumber;
import com.mirorel.bueno.mirorel.model.LoginFailureResponse;
import com.mirorel.bueno.mirorel.model.WebService;
import com.mirorel.bueno.mirorel.model.blockNumberList;
import com.mirorel.bueno.mirorel.model.feedback_Logs;
import com.mirorel.bueno.mirorel.model.feedback_temp;
import com.mirorel.bueno.mirorel.service.LinphoneService;
import com.example.loadmore.Endless;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Call log detail screen: call details, contacts, feedback, tags,
 * recording playback and reminders.
 * <p>
 * Activity for the call-detail screen; it also implements EndPointListner so CommManager can be
 * created with this instance as its listener.
 * <p>
 * Holds the parsed call log in instance fields so that the response callback can fill them and the
 * callback's UI stage can read them back straight away.
 */
public class Calllog_detail extends AppCompatActivity implements EndPointListner {

    private static final String TAG = "CallLogDetail";
    /**
     * Built from TAG, so its value is "twilio_CallLogDetail".
     */
    private static final String TAG_twilio = "twilio_" + TAG;
    /**
     * These detail strings start empty rather than null, so string methods can be called on them
     * before they are filled.
     * <p>
     * These start as "" but are overwritten by Intent extras, which may be null when the launcher
     * did not supply them.
     * <p>
     * Default to empty strings so equalsIgnoreCase checks in prepare_recording and the click
     * handlers can run before real values are loaded.
     * <p>
     * These are filled by the response callback. The caller number, caller name, department and
     * departNum depend on call direction. departNum, detail_call_status and the contact fields
     * keep their earlier values until a response arrives.
     * <p>
     * Start as empty strings so the string calls on them work before real values are set; MyTask
     * skips playback when the URL is empty or the duration is "00:00".
     */
    String detail_caller_name = "";
    String detail_caller_number = "";
    String detail_call_duration = "";
    /**
     * Compared case-insensitively with "Incoming call" and "Outgoing call". Any other value leaves
     * the call numbers null in new_call and empty in call_ext.
     * <p>
     * Compared case-insensitively against "Incoming call" and "Outgoing call" in new_call2; any
     * other value leaves all three dial numbers empty.
     */
    String detail_call_type = "";
    String detail_department = "";
    String detail_recording_url = "";
    public String recordingstart = "";

    /*Media player*/
    /**
     * Single main-thread Handler reused by primarySeekBarProgressUpdater to reschedule itself once
     * per second.
     */
    private final Handler handler = new Handler();
    ImageView img_play,img_recording_lbl;
    /**
     * Both ints start at 0 until playback data is read.
     * <p>
     * Refreshed from getDuration on every tap of the play button.
     * <p>
     * Total length of the loaded recording, used as the divisor when turning playback position
     * into a 0–100 seek bar percentage.
     */
    int mediaFileLengthInMilliseconds;
    /**
     * Last playback position in milliseconds, taken on every seek bar change.
     */
    int currentDuration;
    /**
     * One player is reused for the recording; setDataSource only succeeds while it is idle, so
     * the player is reset before prepare_recording runs again.
     * <p>
     * Must already exist, in its idle state, before MyTask runs, because the task only configures
     * and prepares it.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Its maximum is set to the recording length in milliseconds once the media player is
     * prepared.
     */
    SeekBar seekBar;
    TextView seekTime;
    private LinearLayout l_recording, l_norecording,l_department,l_calltype;
    TextView txt_record_lbl;
    private TextView txt_cname, txt_cnumber, txt_cduration, txt_ctype, txt_department;
    ImageView img_calltype;
    private String planName = "";
    private  final String MY_PREFERANCES = SplashActivity.MY_PREFERANCES;
    String detail_call_status = "";

    /**
     * Numbers and names from the logged call. Which pair becomes the caller depends on
     * detail_call_type: for an incoming entry the "to" pair is our own line and the "from" number
     * is the one dialed back.
     * <p>
     * The raw to/from numbers and names of the log entry; new_call2 swaps their roles depending on
     * the call direction.
     */
    String calling_getto = "";
    String calling_gettoname = "";
    String calling_getfrom = "";
    String calling_getfromname = "";
    String departNum = "";


    /**
     * The Twilio Call returned by Voice.connect for the most recent extension call.
     */
    public Call activeCall;

    // Phone number editbox
    /**
     * Derives a country code from a full number: setFullNumber is called first, then
     * getSelectedCountryCode or getSelectedCountryName is read.
     */
    private CountryCodePicker ccp;
    CountryCodePicker countryFlag;
    /**
     * Starts as null, unlike the string fields, so reads must check for null first.
     * <p>
     * Reloaded from TinyDB key "tdb_outcallcountry" on every attempt. new_call and lp_call_2 treat
     * the entries as number prefixes, while call_ext compares them with the picker's country code.
     */
    public ArrayList<String> outcallcountries = null;


    String contact_id = "";
    String contact_email = "";
    String contact_company = "";
    String Log_id = "";
    String page_position_calllog = "";
    /**
     * Holds a text flag rather than a boolean, so it has to be compared as a string, for example
     * "false".equals(recording_listen).
     * <p>
     * "recordingPartialRights" preference; the value "false" replaces the recording player with
     * the no-recording panel.
     */
    String recording_listen = "false";
    /**
     * A second Handler made the same way as handler, used only to drive mUpdateSeekbar.
     * <p>
     * Posted with no delay when playback starts and has its callbacks removed on pause, so the
     * seek bar refresh runs only while playing.
     */
    private Handler mSeekbarUpdateHandler = new Handler();

    /**
     * Flipped by onPrepared: true after it pauses the player, false after it starts it.
     * <p>
     * Play/pause toggle: true means the next tap starts playback, false means it pauses. The
     * completion listener sets it back to true.
     */
    Boolean isClicked = true;

    /**
     * Read from the "network_speed" preference and sent as X-PH-Networkstrength by new_call (and
     * new_call2) only; call_ext sends an empty string instead.
     */
    String net_speed= "";


    /**
     * Starts at 1.00 before any credit value is set.
     * <p>
     * Read with a default of 1, so a missing credit value still lets the call button place a call.
     */
    Float available_credit = 1.00f;
    /**
     * Starts false and changes only when the "is_lp" preference is "true" or "false" in any letter
     * case.
     * <p>
     * Unboxed in new_call, which dials only when it is false, so it must be assigned before
     * new_call runs.
     */
    Boolean is_lp = false;
    /**
     * Read with a default of false; true hides the action bar, the tabs and the no-recording
     * panel.
     */
    Boolean is_warmtransfer_flag = false;
    String call_time = "";

    private FirebaseAnalytics mFirebaseAnalytics;


    String ch_numID= "";
    /**
     * User id read from the "_id" preference; empty when the preference is absent.
     * <p>
     * Sent as the user id in both blacklist requests; it is not read from SharedPreferences by
     * those methods.
     */
    String userID = "";
    /**
     * Country code string compared with the parsed code in lp_call_2; numbers whose code equals it
     * are left alone.
     */
    String isIndia = "";

    com.google.android.material.floatingactionbutton.FloatingActionButton fb_call, fb_sms, fb_blacklist, fb_rimnder, fb_add, fb_edit;
    /**
     * Checked in new_call and lp_call_2; when it reports no connection, nothing is dialed or
     * stored.
     */
    public InternetConnectionManager internetConnection;
    /**
     * Set to true once the MediaPlayer has finished preparing.
     * <p>
     * Cleared when preparation starts; the play button runs start/pause only when this or bt_play
     * is true, otherwise it shows a loading toast.
     */
    private boolean isReady = true;

    LinearLayout l_tab_detail, l_tab_history, l_tab_feedback, l_feedback, l_blacklist, l_reminder, l_sms, l_listlog, l_addtocontact, l_edittocontact, l_notes, l_bckdetail,l_action,l_callerName;
    /**
     * Call button area. new_call and lp_call_2 disable it at the start of a call attempt.
     */
    LinearLayout l_calling;
    LinearLayout Tag_layout;
    GridView gridView;
    ArrayList<feedback_temp> feedback_temps;

    /**
     * Seven labels, with "Remind me" at index 0 ahead of the six time choices.
     * <p>
     * Labels for the reminder spinner; onItemSelected matches them case-insensitively against
     * fixed strings to pick the reminder code.
     */
    String[] items = new String[]{"Remind me", "15 Minutes", "30 Minutes", "1 Hour", "2 Hour", "Tomorrow", "Next Week"};
    String reminderType = "", networkStrengthRandomString = "";
    String reminderNumber = "";
    String parentId = "";
    String createdById = "";

    TextView t_callnote;
    TextView txt_callerName, txt_calltime;

    /**
     * Provider table scanned by lp_call_2 to find a provider name for the dialed country.
     */
    ProviderDatabase db_pro;
    EndpointDatabase db_endpoint;
    /**
     * Row count of the provider table at creation; onCreate only logs it.
     * <p>
     * Upper bound for indexes into db_pro.getAllProvider(). If it is larger than the list, the
     * lookup throws and the surrounding catch logs the error.
     */
    int size_provider_db = 0;
    /**
     * Row count of the endpoint table at creation; here it is only logged.
     */
    int size_endpoint_db = 0;
    String detail_callerName = "";
    /**
     * Rows shown by contact_logs_adpt; load_logs only ever appends to it and then notifies the
     * adapter, so earlier pages stay in place.
     */
    ArrayList<Contact_log> contact_log;
    Contact_logs_adpt contact_logs_adpt;
    RecyclerView list_logs, feedback_logs;
    String callnote = "";

    String acw_plan = "";
    public ArrayList<feedback_Logs> feedback_logs_model;

    feedback_log_Adp feedback_log_adp;



    /**
     * The user's own numbers, each with a country short name, scanned in new_call2 to match the
     * log number against them.
     */
    ArrayList<UserNumber> userNumberslist;
    Button btn_trans;
    /**
     * Supplies the login status that gates new_call, and places the call through makeOutgoingCall.
     */
    CommManager mCommManager;



    /**
     * Load-more helper; load_logs marks each extra page complete on it and turns further loading
     * off when a page comes back empty.
     */
    private Endless endless;
    ImageView img_note;
    TextView lbl_note, txt_feeedbackempty;


    Toolbar toolbar;
    /**
     * Created lazily on the first call to getcountrycode_libphonenumber or
     * validateUsing_libphonenumber and reused afterwards.
     */
    public PhoneNumberUtil phoneNumberUtil;

    /**
     * Static, so every instance of this activity shares one value, and it outlives any single
     * instance for as long as the process runs.
     * <p>
     * Static, so the last value from an Intent is shared by every instance of this screen; it is
     * set to "" when the extra is missing.
     * <p>
     * This is static and public, so the latest transcription is shared by every instance of this
     * screen. After each response the callback replaces a null value with an empty string.
     * <p>
     * Static so that transFragment, a static nested class with no link to the activity, can read
     * it; it must be set before the sheet is shown.
     */
    public static String transcription_text = "";

    /**
     * Source of "authToken", "ParentID" and "_id" for every request, and where "blockNumberLists"
     * is stored.
     */
    SharedPreferences sharedPreferences;
    /**
     * Re-created from sharedPreferences.edit() before each batch of writes, and each batch is
     * saved with commit().
     * <p>
     * Reassigned from sharedPreferences.edit() before each save of the blacklist JSON.
     */
    private SharedPreferences.Editor editor;

    /**
     * callSid, calling_getto and calling_getfrom are passed unchanged as the path and query values
     * of every detailLogs request.
     */
    String callSid = "";
    /**
     * Like recording_listen, these flags are stored as the strings "true" and "false".
     * <p>
     * An Intent flag; "false" hides the tab bar, while a missing extra is normalised to "" and
     * keeps it.
     * <p>
     * credit_flag and low_credit_flag are kept as text and compared with equalsIgnoreCase in the
     * UI stage, so the callback turns a null value into an empty string first.
     */
    String credit_flag = "true";
    String low_credit_flag = "false";
    /**
     * Assigned in call_ext from validateUsing_libphonenumber. If that call throws, the previous
     * value is kept.
     */
    Boolean is_valid = true;
    String is_blind = "";
    String smsRight = "true";


    /**
     * Checked together with isClicked in onPrepared; playback starts on preparation only when both
     * are true.
     * <p>
     * Set once the user taps play during loading; after that, later taps go straight to the
     * start/pause branch whatever isReady holds.
     * <p>
     * Playback toggle state; onPause forces it back to false whenever the activity leaves the
     * foreground.
     */
    private boolean bt_play = false;

    /**
     * Starts as null, so code must check it before iterating.
     * <p>
     * Filled from the "extensionNumber" JSON preference each time call_ext runs.
     */
    public ArrayList<ActiveSubUsers> extensionNumber = null;


    /**
     * Set to "true" and saved as "last_call_ext" whenever an extension call gets past the length
     * check.
     */
    public String last_call_ext = "";
    public String Extensioncall = "";
    public String feedback_data = "";
    public String Username = "";

    public String from_inbox = "";
    public String logId = "";

    String [] fruits = new String[] {"Apple", "Banana", "Cherry", "Date",
            "Grape", "Kiwi", "Mango", "Pear", "annnas", "blueberry", "cake", "dog", "annnas", "blueberry", "cake", "dog", "annnas", "blueberry", "cake", "dog",
            "annnas", "blueberry", "cake", "dog", "annnas", "blueberry", "cake", "doggogogogogog@zccxxc"};



    /**
     * Raw tag list from the Intent, for example "[sales,vip]"; it is normalised to "" when missing
     * and then split into temptag_names.
     */
    public String tagNames  = "";

    /**
     * Holds one empty element, so its length is 1, not 0.
     * <p>
     * Tag names after the brackets are removed and the string is split on commas; spaces after
     * commas are kept, so "[a, b]" gives "a" and " b".
     * <p>
     * This is the array handed to the tag grid adapter, built from tempTagName by string splitting
     * in the callback.
     */
    String[] temptag_names = {""};


    /**
     * Null until assigned, unlike temptag_names.
     * <p>
     * Collects tag names in response order. It is replaced with a new list at the start of every
     * response, so tags from an earlier load do not carry over.
     */
    public ArrayList<String> tempTagName = null;
    /**
     * Holds the text "true" or "false"; the blacklist dialogs set it only after the server confirms
     * an add or remove.
     */
    String black_list = "false";

    /**
     * Rebuilt from each successful blacklist response, so it mirrors the server's list rather than
     * building up entries locally.
     */
    ArrayList <blockNumberList> blockNumberLists = null;

    Boolean iscustomplan = true;

    private Dialog rankDialog;


    /**
     * Provider letter "A" or "B" that selects which frontswitch_ preference supplies the SDK name
     * when the country table has none.
     */
    String telephonyProvider = "";

    /**
     * Decides whether new_call2 goes on to place a call; it is reset to true before the
     * same-country check, which sets it to false for a restricted country.
     */
    Boolean initiatcall = true;

    // Moves the seek bar along with playback every 10 ms
    /**
     * Runnable that onPrepared posts to start seekbar updates and removes when it pauses.
     */
    private Runnable mUpdateSeekbar = new Runnable() {
        @Override
        public void run() {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            mSeekbarUpdateHandler.postDelayed(this, 10L);
        }
    };


    /*
     * Shows the details of one call-log entry and lets the user move between detail, history and
     * feedback tabs. onCreate reads the call's fields from the launching Intent and flags from shared
     * preferences, then shows or hides panels (caller name, department, notes, tags, recording,
     * actions, tabs) by call status, plan flags, number masking and transfer type. A blind-transfer
     * block near the end overrides the fields set earlier with its own extras. The blocklist is
     * matched against the caller number. A MediaPlayer is prepared for the recording, and the history
     * list pages through load_logs, starting at 0 and then asking for the adapter's last id plus one.
     */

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
        sharedPreferences = getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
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
        acw_plan = sharedPreferences.getString("acw_plan", "");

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
                    // the inbox sends the call's feedback as extras (nothing stores "feedback_logs")
                    if (feedback_temps.size() == 0 && intent.getStringExtra("feedback_data") != null && !intent.getStringExtra("feedback_data").equals("")) {
                        feedback_temps.add(new feedback_temp(intent.getStringExtra("feedback_data"), intent.getStringExtra("feedback_userName")));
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
        list_logs.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.HORIZONTAL_LIST));
        list_logs.setHasFixedSize(false);
        list_logs.setLayoutManager(mLayoutManager);

        // The feedback adapter wraps feedback_temps, so the entries matched from preferences
        // earlier appear without a reload.
        feedback_log_adp = new feedback_log_Adp(feedback_temps);
        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        feedback_logs.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.HORIZONTAL_LIST));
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


    /*
     * Shows one call log entry and lets the user play its recording, call back, text, set a reminder,
     * block or unblock the number, and add or edit the contact. prepare_recording hands the recording
     * URL to the shared MediaPlayer for asynchronous loading. initi wires the play button, seek bar
     * and action buttons, so mediaPlayer, the views, the handler and sharedPreferences must all be
     * assigned before either runs. Playback state lives in isReady, bt_play and isClicked, which the
     * play button and completion listener read and flip. Each action first checks a plan or permission
     * flag read from SharedPreferences, and most compare against the exact text "true" or "false", so
     * a missing key usually lets the action through.
     */

    private void prepare_recording() {
        try {
            // Skips loading when there is no URL or the call lasted "00:00", so calls without
            // audio never touch the player.
            if (detail_recording_url != null && !detail_recording_url.equalsIgnoreCase("") && !detail_call_duration.equalsIgnoreCase("00:00")) {
                try {
                    // Reset first so taps during loading land in the "being loaded" branch, and
                    // the seek bar stays disabled until the player is ready.
                    isReady = false;
                    seekBar.setEnabled(false);
                    String mediaFile = detail_recording_url;
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(mediaFile);
                    // prepareAsync returns at once; the player becomes ready later on its own
                    // callback, not inside this method.
                    mediaPlayer.prepareAsync();
                    Log.e("CallLogDetail", "Media is set" + mediaPlayer.toString());
                } catch (Exception e) {
                    // setDataSource can throw IOException or IllegalStateException; it is only
                    // printed, so isReady stays false and taps keep showing the loading toast.
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Initiate the required controls (Play, Pause, Seekbar, TextViews) for the media player.
     */
    private void initi() {
        Log.e("CallLogDetail", "mediaPlayer");

        // Once playback ends, isClicked goes back to true so the next tap calls start, which on a
        // completed MediaPlayer replays from the beginning.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.setLooping(false);
                isClicked = true;
                mSeekbarUpdateHandler.removeCallbacks(mUpdateSeekbar);
                // After a normal completion isPlaying is false because looping is off, so this
                // branch sets the play icon.
                if (mp.isPlaying()) {
                    img_play.setImageResource(R.drawable.ic_pause_white_24dp);
                } else {
                    img_play.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                }

            }
        });
        img_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(Calllog_detail.this);
                    Bundle param = new Bundle();
                    mFirebaseAnalytics.logEvent("ch_RecordingPlay_CallLogDetail", param);
                } catch (Exception e) {

                }
                // The duration is read again on each tap because it is only known once preparation
                // has finished.
                mediaFileLengthInMilliseconds = mediaPlayer.getDuration();

                // The plan name is read from preferences only while still empty, so the first
                // non-empty value is kept for the activity's lifetime.
                if (planName.equals("")) {
                    planName = sharedPreferences.getString("displayname", "");
                }
                String recordCallStatus = "";
                try {
                    recordCallStatus = sharedPreferences.getString("getCallRecord_status", "");
                } catch (Exception e42) {

                }
                // When the plan disables call recording ("false"), playback is refused and
                // freeplaninfo runs instead, except for voicemail entries. An empty or missing
                // flag allows playback.
                if (recordCallStatus.equalsIgnoreCase("false") && !detail_call_status.equals("Voice Mail")) {
                    freeplaninfo();
                } else if (isReady || bt_play) {
                    // Starting posts the seek bar refresh at once and shows the pause icon.
                    // Pausing removes that refresh so the seek bar freezes at the paused spot.
                    if (isClicked) {
                        Log.e("CallLogDetail", "fffff" + isReady + " " + bt_play);

                        mediaPlayer.start();
                        mSeekbarUpdateHandler.postDelayed(mUpdateSeekbar, 0);
                        img_play.setImageResource(R.drawable.ic_pause_white_24dp);
                        isClicked = false;
                    } else {
                        mediaPlayer.pause();
                        mSeekbarUpdateHandler.removeCallbacks(mUpdateSeekbar);
                        img_play.setImageResource(R.drawable.ic_play_arrow_white_24dp);

                        isClicked = true;
                    }
                } else {
                    Log.e("CallLogDetail", "loading_recording");
                    Toast.makeText(Calllog_detail.this, "Wait a bit! Your audio recording is being loaded", Toast.LENGTH_SHORT).show();
                    // Remembers that the user wanted playback, so the next tap takes the start
                    // branch even if isReady has not been set.
                    bt_play = true;
                }

            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only seeks on user drags; progress set by code fires this listener too and must
                // not move playback.
                if (fromUser) {

                    mediaPlayer.seekTo(progress);

                }
                // The text shows time remaining, not time elapsed. For example, duration 95000 and
                // position 30000 give 65000, shown as "1:05".
                currentDuration = mediaPlayer.getCurrentPosition();
                int mediaPlayer1 = mediaPlayer.getDuration() - currentDuration;// remaining playback time in milliseconds

                updatePlayer(mediaPlayer1);
                Log.e("CallLogDetail", "max_seekbar:" + milliSecondsToTimer(mediaPlayer.getDuration()));


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        fb_call = (com.google.android.material.floatingactionbutton.FloatingActionButton) findViewById(R.id.fbCall);
        fb_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both call controls are disabled at once to block double taps; the handler below
                // turns them back on after 1000 ms.
                fb_call.setEnabled(false);
                l_calling.setEnabled(false);

                Log.e("CallLogDetail", "fab_call_clicked");
                try {
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(Calllog_detail.this);
                    Bundle param = new Bundle();
                    mFirebaseAnalytics.logEvent("ch_calling_CallLogDetail", param);

                } catch (Exception e) {

                }

                try {
                    // commit writes synchronously, so the "call_from_detail" flag is stored before
                    // any call screen starts.
                    editor = sharedPreferences.edit();
                    editor.putString("call_from_detail", "true");
                    editor.commit();
                } catch (Exception e) {

                }
                try {
                    available_credit = sharedPreferences.getFloat("available_credits", 1);
                } catch (Exception e) {

                }
                String ext_plan = sharedPreferences.getString("extensionplan", "");
                Log.e("CallLogDetail", "ext_plan " + ext_plan);

                // Boolean.valueOf gives true only for the text "true" (any case); an empty or
                // missing value means not a custom plan.
                iscustomplan = Boolean.valueOf(sharedPreferences.getString("isCustomPlan", ""));
                Log.e("CallLogDetail", "iscustomplan----> "+iscustomplan);

                try {
                    // Re-enabling is delayed instead of done right away, so a second tap within
                    // one second is ignored.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            fb_call.setEnabled(true);
                            l_calling.setEnabled(true);
                            Log.e("CallLogDetail", "call_button_enable");

                        }
                    }, 1000);
                } catch (Exception e) {
                    fb_call.setEnabled(true);
                }


                try {
                    // Calling is allowed with positive credit or on a custom plan. A target shorter
                    // than 6 characters is an internal extension (call_ext), any other goes to
                    // new_call2 after the number-list check.
                    if (available_credit > 0 || iscustomplan) {
                        // A null list skips this check entirely, while an empty list shows the
                        // no-number toast.
                        if (userNumberslist != null) {
                            if (userNumberslist.size() < 1) {
                                Log.e("CallLogDetail", "user_numbers0");
                                Toast.makeText(Calllog_detail.this, "You haven't been assigned any number", Toast.LENGTH_LONG).show();
                            } else if (calling_getto.length() >= 6) {
                                new_call2();
                            }
                        }
                        // Targets under 6 characters count as extensions and need the extension
                        // plan; an "false" plan value blocks them with a toast.
                        if (calling_getto.length() < 6) {
                            if (ext_plan.equalsIgnoreCase("false")) {
                                Toast.makeText(Calllog_detail.this, "Internal team calling is not available in your plan " +
                                        "Please Upgrade your plan", Toast.LENGTH_SHORT).show();
                            } else {
                                call_ext();
                            }
                        }
                        // Returns so the "add credits" toast below is shown only when credit is
                        // zero or less and no custom plan applies.
                        return;
                    }
                } catch (Exception e) {
                    // on failure the same calling steps are retried outside the guard
                    if (userNumberslist != null) {
                        if (userNumberslist.size() < 1) {
                            Log.e("CallLogDetail", "user_numbers0");
                            Toast.makeText(Calllog_detail.this, "You haven't been assigned any number", Toast.LENGTH_LONG).show();
                        } else if (calling_getto.length() >= 6) {
                            new_call2();
                        }
                    }
                    if (calling_getto.length() < 6) {
                        if (ext_plan.equalsIgnoreCase("false")) {
                            Toast.makeText(Calllog_detail.this, "Internal team calling is not available in your plan " +
                                    "Please Upgrade your plan", Toast.LENGTH_SHORT).show();
                        } else {
                            call_ext();
                        }
                    }
                    return;
                }

                try {
                    // Reached only when the credit check fails without throwing.
                    Toast.makeText(Calllog_detail.this, "Please add credits to your account", Toast.LENGTH_SHORT).show();


                } catch (Exception e) {

                }
            }
        });
        fb_rimnder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An exact "false" reminder flag sends the user to updateplaninfo; any other
                // value, including empty, opens the reminder menu.
                String reminder_plan = sharedPreferences.getString("CallReminder_plan_status", "");

                if (reminder_plan.equalsIgnoreCase("false")) {
                    updateplaninfo();
                } else {
                    PopupMenu popup = new PopupMenu(Calllog_detail.this, fb_rimnder);
                    //Inflating the Popup using xml file
                    popup.getMenuInflater()
                            .inflate(R.menu.menu_reminder, popup.getMenu());

                    //registering popup with OnMenuItemClickListener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            // Menu items are matched by title text, case-insensitive, and mapped
                            // to codes: "15" and "30" for minutes, "1" and "2" for hours, "24" for
                            // tomorrow and "7" for next week.
                            if (item.getTitle().toString().equalsIgnoreCase("15 Minutes")) {
                                reminderType = "15";
                                set_reminder_onbtnclick(reminderType);

                            } else if (item.getTitle().toString().equalsIgnoreCase("30 Minutes")) {
                                reminderType = "30";
                                set_reminder_onbtnclick(reminderType);

                            } else if (item.getTitle().toString().equalsIgnoreCase("1 Hour")) {
                                reminderType = "1";
                                set_reminder_onbtnclick(reminderType);

                            } else if (item.getTitle().toString().equalsIgnoreCase("2 Hour")) {
                                reminderType = "2";
                                set_reminder_onbtnclick(reminderType);

                            } else if (item.getTitle().toString().equalsIgnoreCase("Tomorrow")) {
                                reminderType = "24";
                                set_reminder_onbtnclick(reminderType);

                            } else if (item.getTitle().toString().equalsIgnoreCase("Next Week")) {
                                reminderType = "7";
                                set_reminder_onbtnclick(reminderType);

                            }


                            // Returns true for every item, so a title that matches nothing is
                            // still consumed and does nothing.
                            return true;
                        }
                    });

                    popup.show(); //showing popup menu
                }
            }
        });
        fb_blacklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                try {
                    String blacklist_plan = sharedPreferences.getString("blacklist", "");
                    // Blocking needs the plan flag "true". The per-number black_list value "false"
                    // leads to the add confirmation, and any other value leads to the remove
                    // confirmation.
                    if (blacklist_plan.equalsIgnoreCase("true")) {
                        if (black_list.equalsIgnoreCase("false")) {

                            confirmation_addtolist_msg();

                        } else {
                            confirm_RemovefromList_msg();


                        }
                    } else {
                        Toast.makeText(Calllog_detail.this, "Block Number feature is not available in your plan.",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any exception here is only logged, and no dialog or toast appears.
                    Log.e("CallLogDetail", "exp_blacllist " + e.getMessage());
                }

            }
        });
        fb_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smsRight = sharedPreferences.getString("is_sms_show", "");
                // Only an exact "false" denies SMS access; a missing flag lets the user through.
                if (smsRight.equalsIgnoreCase("false")) {
                    try {
                        Toast.makeText(Calllog_detail.this, "You do not have access to this module, please contact your admin for rights", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {

                    }
                } else {
                    try {
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(Calllog_detail.this);
                        Bundle param = new Bundle();
                        mFirebaseAnalytics.logEvent("ch_sms_CallLogDetail", param);
                    } catch (Exception e) {

                    }
                    try {
                        // Order matters: the no-number check comes before the low-credit check, so
                        // a user with no numbers never sees the credit toast.
                        if (userNumberslist.size() < 1) {
                            Log.e("CallLogDetail", "user_numbers0");
                            Toast.makeText(Calllog_detail.this, "You haven't been assigned any number", Toast.LENGTH_LONG).show();
                        } else if (low_credit_flag.equalsIgnoreCase("true")) {

                            Toast.makeText(Calllog_detail.this, "Please add credits to your account", Toast.LENGTH_SHORT).show();

                        } else {
                            // The row is disabled while the SMS screen is launched and enabled
                            // again right after startActivity returns.
                            l_sms.setEnabled(false);

                            Intent thread_intent = new Intent(Calllog_detail.this, SmsDetailedView.class);
                            // Strips the number in steps: whitespace, then Unicode punctuation,
                            // then the listed characters, then the em dash. For example, "+1 (555)
                            // 123-4567" becomes "+15551234567", because '+' is a math symbol, not
                            // punctuation. The field itself is overwritten, so later actions in
                            // this activity get the stripped number.
                            detail_caller_number = detail_caller_number.replaceAll("\\s+", "");
                            detail_caller_number = detail_caller_number.replaceAll("\\p{P}", "");
                            detail_caller_number = detail_caller_number.replaceAll("[-.^:,]", "");
                            detail_caller_number = detail_caller_number.replace("\u2014", "");
                            Log.e("CallLogDetail", "onClick: trim number" + detail_caller_number);
                            // The stripped number goes out as both "thread_number" and "to", and
                            // departNum goes out as both "From" and "ch_number".
                            thread_intent.putExtra("thread_number", detail_caller_number);
                            thread_intent.putExtra("thread_name", detail_caller_name);
                            thread_intent.putExtra("UserId", userID);
                            thread_intent.putExtra("ContactID", contact_id);
                            thread_intent.putExtra("From", departNum);
                            thread_intent.putExtra("to", detail_caller_number);
                            thread_intent.putExtra("chNumberID", ch_numID);
                            thread_intent.putExtra("ch_number", departNum);
                            thread_intent.putExtra("chNumberName", detail_department);
                            Log.e("CallLogDetail", "ContactId" + contact_id + "chNumberID: " + ch_numID);
                            thread_intent.putExtra("from_screen", "calllog");
                            startActivity(thread_intent);
                            try {
                                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                            } catch (Exception e) {

                            }

                            l_sms.setEnabled(true);

                        }
                    } catch (Exception e) {

                    }
                }
            }
        });
        l_addtocontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With number masking on ("true"), adding the contact is refused; any other value
                // proceeds.
                if (sharedPreferences.getString("masking", "").equalsIgnoreCase("true")) {
                    Toast.makeText(Calllog_detail.this, "Number can not be edited as number masking is on , please contact your admin.", Toast.LENGTH_SHORT).show();

                } else {
                    try {
                        // These flags are committed synchronously before AddContactActivity
                        // starts, so it can read where it was opened from and which page to return
                        // to.
                        editor = sharedPreferences.edit();
                        editor.putString("addcontact_from_detail", "true");
                        editor.putString("addcontact_from_detail_page", page_position_calllog);
                        editor.commit();
                    } catch (Exception e) {

                    }
                    Intent intent;
                    intent = new Intent(Calllog_detail.this, AddContactActivity.class);
                    intent.putExtra("number_dialpad", detail_caller_number);
                    startActivity(intent);
                    // This detail screen is closed, so back from the contact screen does not
                    // return to it.
                    finish();
                }
            }
        });
        // Works the same as the add-contact row: same masking check, same preference flags, same
        // target screen.
        fb_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPreferences.getString("masking", "").equalsIgnoreCase("true")) {
                    Toast.makeText(Calllog_detail.this, "Number can not be edited as number masking is on , please contact your admin.", Toast.LENGTH_SHORT).show();

                } else {

                    try {
                        editor = sharedPreferences.edit();
                        editor.putString("addcontact_from_detail", "true");
                        editor.putString("addcontact_from_detail_page", page_position_calllog);
                        editor.commit();
                    } catch (Exception e) {

                    }
                    Intent intent;
                    intent = new Intent(Calllog_detail.this, AddContactActivity.class);
                    intent.putExtra("number_dialpad", detail_caller_number);
                    startActivity(intent);
                    finish();
                }

            }
        });
        l_edittocontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("CallLogDetail", "to_edit_contact");
                // Editing is refused under masking exactly as adding is.
                if (sharedPreferences.getString("masking", "").equalsIgnoreCase("true")) {
                    Toast.makeText(Calllog_detail.this, "Number can not be edited as number masking is on , please contact your admin.", Toast.LENGTH_SHORT).show();

                } else {
                    try {
                        editor = sharedPreferences.edit();
                        editor.putString("addcontact_from_detail", "true");
                        editor.putString("addcontact_from_detail_page", page_position_calllog);

                        editor.commit();
                    } catch (Exception e) {

                    }
                    Intent intent = new Intent(Calllog_detail.this, EditContactActivity.class);
                    intent.putExtra("contactid", contact_id);
                    // The phone id comes from the stored "_id" preference, not from this call
                    // entry.
                    intent.putExtra("phoneid", sharedPreferences.getString("_id", ""));
                    intent.putExtra("name", detail_caller_name);
                    intent.putExtra("phonenumber", detail_caller_number);
                    intent.putExtra("company", contact_company);
                    intent.putExtra("email", contact_email);

                    startActivity(intent);
                    finish();
                }
            }
        });
        // Matches the edit-contact row but also stores "plusdisable" and adds the
        // "edit_from_calllogdetail" extra before opening EditContactActivity.
        fb_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("CallLogDetail", "to_edit_contact");
                if (sharedPreferences.getString("masking", "").equalsIgnoreCase("true")) {
                    Toast.makeText(Calllog_detail.this, "Number can not be edited as number masking is on , please contact your admin.", Toast.LENGTH_SHORT).show();

                } else {
                    try {
                        editor = sharedPreferences.edit();
                        editor.putString("addcontact_from_detail", "true");
                        editor.putString("plusdisable", "true");
                        editor.putString("addcontact_from_detail_page", page_position_calllog);

                        editor.commit();
                    } catch (Exception e) {

                    }
                    Intent intent = new Intent(Calllog_detail.this, EditContactActivity.class);
                    intent.putExtra("contactid", contact_id);
                    intent.putExtra("phoneid", sharedPreferences.getString("_id", ""));
                    intent.putExtra("name", detail_caller_name);
                    intent.putExtra("phonenumber", detail_caller_number);
                    intent.putExtra("company", contact_company);
                    intent.putExtra("email", contact_email);
                    intent.putExtra("edit_from_calllogdetail", "true");
                    startActivity(intent);
                    finish();
                    Log.e("CallLogDetail", "contactid " + contact_id);


                }
            }
        });
    }

    /**
     * The parameter receives remaining milliseconds from the seek bar listener. A zero value is
     * skipped, so at the very end the text keeps its last non-zero value instead of showing
     * "0:00".
     */
    private void updatePlayer(int currentDuration) {

        if (!(currentDuration == 0)) {
            seekTime.setText("" + milliSecondsToTimer(currentDuration));
        }

    }

    /**
     * Splits the milliseconds into hours, minutes and seconds, with the hour part shown only when
     * non-zero and seconds padded to two digits. Minutes are not padded: 3725000 gives 1 hour, 2
     * minutes and 5 seconds, returned as "1:2:05", while 65000 returns "1:05".
     */
    public String milliSecondsToTimer(long milliSeconds) {
        String timerString = "";
        String secondsString;

        // convert total duration into time
        int hours = (int) (milliSeconds / (1000 * 60 * 60));
        // The cast applies to the remainder before dividing by 60000, so this yields whole minutes
        // within the current hour.
        int minutes = (int) (milliSeconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliSeconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Add hours if there
        if (hours > 0) {
            timerString = hours + ":";
        }

        // Prepending 0 to seconds if it is one digit
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        timerString = timerString + minutes + ":" + secondsString;
        return timerString;
    }


    /*
     * Prepares outgoing calls from a single call-log entry, choosing the caller line and the number to
     * dial based on whether the entry was incoming or outgoing. new_call cleans the dialed number,
     * checks it against a stored list of blocked outbound prefixes, and hands it to mCommManager
     * together with X-PH header parameters. call_ext treats numbers shorter than five characters as
     * internal extensions. It looks the extension up in a JSON list kept in SharedPreferences and
     * connects to the matching web identity through Twilio Voice, keeping the returned Call in
     * activeCall. lp_call_2 cleans the number, finds its country code and provider name, and records
     * them in preferences. All three methods rely on fields such as sharedPreferences, ccp, l_calling
     * and detail_call_type being set before they are called.
     *
     * Call log detail screen: placing outgoing calls from a call log entry,
     * including extension dialing through Twilio.
     */

    /**
     * Order of checks: audio permission, then is_lp, then connectivity, then login status, then
     * reserved values, then blocked prefixes. Only when every check passes is makeOutgoingCall
     * reached. The button is re-enabled after every attempt that passed the is_lp check.
     */
    private void new_call() {
        try {
            // getString throws if the stored value is not a String. The catch keeps net_speed as
            // an empty string so the call can still go ahead.
            net_speed = sharedPreferences.getString("network_speed", "");
        } catch (Exception e) {
            net_speed = "";
        }
        // Ask for audio permission unless it is already accepted and granted
        if (DialerActivity.isAudioPermissionAccept()) {
            if (DialerActivity.isAudioPermissionGranted()) {
                // When is_lp is true nothing happens at all, not even the button toggle.
                if (!is_lp) {
                    // Stays disabled until the delayed task below re-enables it about one second
                    // later, so a repeated tap in that window has no effect.
                    l_calling.setEnabled(false);
                    String call_from, call_from_name, call_to;
                    // Example: an incoming entry from "+14155550100" to our line "+12025550111"
                    // dials back "+14155550100", with "+12025550111" as the caller.
                    if (detail_call_type.equalsIgnoreCase("Incoming call")) {
                        call_from = calling_getto;
                        call_from_name = calling_gettoname;
                        call_to = calling_getfrom;
                    } else if(detail_call_type.equalsIgnoreCase("Outgoing call")) {
                        call_from = calling_getfrom;
                        call_from_name = calling_getfromname;
                        call_to = calling_getto;
                    }else {
                        call_from=null;
                        call_from_name=null;
                        call_to=null;
                    }

                    Log.e("CallLogDetail", "onClick: " + call_from_name);
                    if (internetConnection.isConnectingToInternet()) {
                        // A null or "failed" status starts a new login instead of a call; the user
                        // has to tap again once logged in.
                        if (mCommManager.getLoginStatus() == null || mCommManager.getLoginStatus() == "failed") {
                            startplivoLoginAgain();
                        } else {
                            // Example: "+1 (415) 555-0100" loses its spaces, then the \p{P} pass
                            // removes the brackets and hyphen, giving "+14155550100". The plus
                            // sign is a math symbol rather than punctuation, so it survives.
                            String to_number = call_to.replaceAll("\\s+", "");
                            to_number = to_number.replaceAll("\\p{P}", "");
                            // Strip em dashes
                            to_number=to_number.replace("—","");
                            String from_number = call_from;
                            Log.e("CallLogAdapter", "Connection Manager Status: " + mCommManager.getLoginStatus());
                            if (to_number.length() > 0) {
                                editor = sharedPreferences.edit();
                                // substring(1) drops the first character, which is expected to be
                                // the leading plus; "+14155550100" is stored as "14155550100".
                                editor.putString("tonumber", to_number.substring(1));
                                editor.putString("logfromnumber", call_from);
                                editor.putString("logfromname", call_from_name);
                                editor.commit();
                                try {
                                    Log.e("CallLogAdapter", "fromnumber: " + from_number);
                                    Log.e("CallLogAdapter", "tonumber: " + to_number);
                                    // These reserved values are compared after cleaning, so their
                                    // leading plus is still present. "+Restricted" is skipped
                                    // silently, while the other three show a toast.
                                    if (to_number.equals("+Restricted")) {
                                        // Restricted numbers are ignored
                                    } else if (to_number.equals("+Anonymous")) {
                                        Toast.makeText(this, "This is not valid number.", Toast.LENGTH_LONG).show();
                                    } else if (to_number.equals("+anonymous")) {
                                        Toast.makeText(this, "This is not valid number.", Toast.LENGTH_LONG).show();
                                    } else if (to_number.equals("+sipRestrictedphoneplivocom")) {
                                        Toast.makeText(this, "This is not valid number.", Toast.LENGTH_LONG).show();
                                    } else {
                                        // Both numbers lose their first character. A null
                                        // from_number raises the NullPointerException that the
                                        // catch below turns into a maintenance toast.
                                        String x_ph_from = from_number.substring(1);
                                        String toNumber = to_number.substring(1);
                                        Log.e("CallLogDetail", "Number: " + toNumber);

                                        outcallcountries = new ArrayList<String>();
                                        TinyDB tinyDB = new TinyDB(this);
                                        outcallcountries = tinyDB.getListString("tdb_outcallcountry");

                                        if (outcallcountries != null) {
                                            int size = outcallcountries.size();
                                            Log.e("CallLogDetail", "onClick: " + size);
                                            boolean flagOutbound = true;
                                            // Each entry is matched against a prefix of toNumber
                                            // of the same length. Example:
                                            // entry "44" and toNumber "447700900123" give prefix
                                            // "44", so flagOutbound becomes false and the block
                                            // dialog is shown instead of a call.
                                            for (int i = 0; i < size; i++) {
                                                String tonumprefix = toNumber.substring(0, Math.min(toNumber.length(), outcallcountries.get(i).length()));
                                                Log.e("CallLogDetail", "ToNumber Prefix: " + tonumprefix + " equals to " + outcallcountries.get(i));
                                                if (tonumprefix.equals(outcallcountries.get(i))) {
                                                    flagOutbound = false;
                                                }
                                            }

                                            Log.e("CallLogDetail", "onClick: " + flagOutbound);
                                            // The header map carries the caller number without its
                                            // plus, the "_id" preference, the device type and the
                                            // network speed. The dialed number is passed without
                                            // its leading plus.
                                            if (flagOutbound) {
                                                Log.e("CallLogAdapter", "XPH Number" + x_ph_from);
                                                Map<String, String> params = new HashMap<String, String>();
                                                params.put("X-PH-Fromnumber", x_ph_from);
                                                params.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                                params.put("X-PH-Devicetype", "android");
                                                params.put("X-PH-Networkstrength", net_speed);
                                                mCommManager.makeOutgoingCall(to_number.substring(1), params);
                                            } else {
                                                try {
                                                    // If the dialog itself throws, a short toast reports
                                                    // the country block instead.
                                                    OutcallCountryBlockErrorDialog();
                                                } catch (Exception e) {
                                                    Toast.makeText(this, "Calls to this country are restricted.", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        } else {
                                            Log.e("CallLogAdapter", "XPH Number" + x_ph_from);
                                            Map<String, String> params = new HashMap<String, String>();
                                            params.put("X-PH-Fromnumber", x_ph_from);
                                            params.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                            params.put("X-PH-Devicetype", "android");
                                            params.put("X-PH-Networkstrength", net_speed);
                                            mCommManager.makeOutgoingCall(to_number.substring(1), params);
                                        }
                                    }
                                } catch (NullPointerException ex) {
                                    // Covers nulls reached inside the dialing block, such as a
                                    // missing caller number or a null manager result.
                                    Log.e("CallLogAdapter", "Outgoing Call Error: " + ex);
                                    Toast.makeText(this, "Temporarily Down for Maintenance. Do Login Again", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                    try {
                        // The Handler posts to the current thread's looper. If creating it throws,
                        // the button is re-enabled at once instead of after 1000 ms.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                l_calling.setEnabled(true);
                                Log.e("CallLogDetail", "call_button_enable");
                            }
                        }, 1000);
                    } catch (Exception e) {
                        l_calling.setEnabled(true);
                    }
                }

            } else {
                // Permission accepted but not granted: the method requests audio and places no
                // call.
                DialerActivity.requestAudio();
            }
        } else {
            DialerActivity.requestAudio();

        }

    }



    /**
     * Extension dialing. After the permission checks, a number of at most four characters is
     * matched to an active sub user. Its web identity is saved as "tonumber", the picker's country
     * code is checked against the blocked list, and a Twilio call is opened with the stored access
     * token. Every failure is caught and only logged.
     */
    public void call_ext() {
        try {
            // Both checks must pass; otherwise audio is requested and the method returns before
            // reading any call data.
            if (DialerActivity.isAudioPermissionAccept()) {

                if (DialerActivity.isAudioPermissionGranted()) {

                } else {
                    DialerActivity.requestAudio();
                    return;
                }
            } else {
                DialerActivity.requestAudio();
                return;
            }
            //if audio auth accept than only proceed....


            String call_from, call_from_name, call_to;
            // Same role mapping as new_call, except that an unknown type yields empty strings
            // instead of nulls.
            if (detail_call_type.equalsIgnoreCase("Incoming call")) {
                call_from = calling_getto;
                call_from_name = calling_gettoname;
                call_to = calling_getfrom;
            } else if(detail_call_type.equalsIgnoreCase("Outgoing call")) {
                call_from = calling_getfrom;
                call_from_name = calling_getfromname;
                call_to = calling_getto;
            }else {
                call_from="";
                call_from_name="";
                call_to="";
            }
            // The picker is set from the logged number before the length check, so its state
            // changes even when the method returns early.
            ccp.setFullNumber(call_to);

            // return without placing call if number is too long for an extension
            if (call_to.length() >= 5 )
            {
                return;
            }

            // Spaces and every plus sign are removed: "+101" becomes "101".
            String input_number = call_to.replace(" ","");
            input_number = input_number.replace("+","");
            Log.e("CallLogDetail", "input_number "+input_number );

            // These flags are saved before the extension is looked up, so they are stored even if
            // the lookup then fails.
            last_call_ext="true";
            editor = sharedPreferences.edit();
            editor.putString("last_dial_num_ext", input_number);
            editor.putString("last_call_ext",last_call_ext);
            editor.putString("warm_trans_ext","false");
            editor.commit();


            Log.e("CallLogDetail", "last_dial_num_ext "+sharedPreferences.getString("last_dial_num_ext", ""));
            Log.e("CallLogDetail", "last_call_ext "+sharedPreferences.getString("last_call_ext", ""));
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<ActiveSubUsers>>() {}.getType();
            String json = sharedPreferences.getString("extensionNumber", "");
            // The list is rebuilt from the stored JSON on every call, so changes to the preference
            // take effect on the next extension dial.
            extensionNumber = gson.fromJson(json, type);
            if (extensionNumber == null)
                extensionNumber = new ArrayList<>();

            String webIdentidy = "";
            boolean not_found = false;
            String extName="";
            Log.e("CallLogDetail", "webIdentity "+webIdentidy);
            String ownExtensionnumber = sharedPreferences.getString("ownextensionNumber", "");
            Log.e("CallLogDetail", "ownExtensionnumber "+ownExtensionnumber+" "+input_number);


            // Look up the dialed extension among the active sub users
            if(!input_number.equalsIgnoreCase(ownExtensionnumber)) {
                // Matching needs the whole extension, and the first contact whose extension equals
                // the input wins. If nothing matches, not_found keeps the value from the last
                // contact checked.
                for (ActiveSubUsers contact : extensionNumber) {
                    String extension = contact.getExtensionNumber();
                    if (!input_number.equals(extension)) {
                        // extension number is wrong

                        not_found = true;
                    } else {
                        // extension number is true
                        not_found = false;
                        webIdentidy = contact.getWebIdentity();
                        extName = contact.getFullName();

                        Log.e("CallLogDetail", "extenssssssssssssss01 " + extension);
                        break;
                    }



                }
            }
            else {
                Toast.makeText(this," You can't dial own extension number ",Toast.LENGTH_SHORT).show();
            }

            // This only warns. With no match webIdentidy is still empty, so the length check below
            // returns before any call.
            if (not_found) {
                Toast.makeText(this,"please enter valid extension number",Toast.LENGTH_SHORT).show();
            }


            String ccode = ccp.getSelectedCountryCode();
            String ccode_name = ccp.getSelectedCountryNameCode();


            editor = sharedPreferences.edit();
            editor.putString("logfromname_ext", extName);
            editor.putString("lastdial_cc", ccode);
            // The web identity is saved as "tonumber", and "is_tw_calling" marks the call as going
            // through Twilio.
            editor.putString("tonumber", webIdentidy);
            editor.putString("is_tw_calling", "true");

            editor.putString("logfromnumber", call_from);
            editor.putString("logfromname", call_from_name);


            editor.commit();
            // Re-selects the country the picker already showed, using the name code just read.
            ccp.setCountryForNameCode(ccode_name);

            Log.e("twilio_CallLogDetail", "is_valid_number_code " + ccode);
            try {
                // Runs before the length check. Any exception is swallowed, so is_valid keeps
                // whatever value it had.
                is_valid = validateUsing_libphonenumber(ccode, webIdentidy);
            } catch (Exception ee) {
            }
            Log.e("twilio_CallLogDetail", "is_valid_number " + is_valid);
            // Web identities of four characters or fewer end the method here, after the
            // preferences above are already written.
            if (webIdentidy.length() > 4)
            {

            } else
            {
                return;
            }

            // An invalid result only shows a warning; the call still proceeds.
            if(!is_valid) {
                Toast.makeText(this, "The dialed number might be Invalid", Toast.LENGTH_SHORT).show();
            }

            try {
                outcallcountries = new ArrayList<String>();
                TinyDB tinyDB;
                tinyDB = new TinyDB(this);
                outcallcountries = tinyDB.getListString("tdb_outcallcountry");
                if (outcallcountries != null) {
                    int size = outcallcountries.size();
                    Log.e("twilio_CallLogDetail", "onClick: " + size);
                    boolean flagOutbound = true;
                    // Unlike the prefix loops, this one starts at 0 and compares whole entries
                    // with the country code. Example: a stored entry "44" blocks every call while
                    // the picker shows country code 44.
                    for (int i = 0; i < size; i++) {
                        if (ccode.equals(outcallcountries.get(i))) {
                            flagOutbound = false;
                        }

                    }

                    if (flagOutbound) {

                        String outgoing_number;

                        Log.e("twilio_CallLogDetail", "outgong_number:" + webIdentidy + "from:" + sharedPreferences.getString("fromnumber", ""));




                        // replace removes every plus sign, not only the first: "+14155550100"
                        // becomes "14155550100". charAt(0) throws on an empty identity, but the
                        // length check above has already ruled that out.
                        if (webIdentidy.charAt(0) == '+') {
                            outgoing_number = webIdentidy.replace("+", "");
                        } else {
                            outgoing_number = webIdentidy;
                        }

                        HashMap<String, String> twimlParams = new HashMap<>();
                        twimlParams.put("To", outgoing_number);

                        // Drops the caller number's first character. An empty call_from throws
                        // here, and the outer catch logs it.
                        String x_ph_from = call_from.substring(1);
                        twimlParams.put("X-PH-Fromnumber", x_ph_from);



                        twimlParams.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                        twimlParams.put("X-PH-Devicetype", "android");
                        twimlParams.put("X-PH-Networkstrength", "");
                        twimlParams.put(" X-PH-EXTENSIONCALL ", "true");
                        twimlParams.put("provider", "twilio");
                        try {

                            // HashMap.put returns the previous value, so these logs show values
                            // already in the map, and writing the same keys again leaves the map
                            // unchanged.
                            Log.e("CallLogDetail", "x_ph_from "+twimlParams.put("X-PH-Fromnumber", x_ph_from));
                            Log.e("CallLogDetail", "x_ph_userid "+twimlParams.put("X-PH-Userid", sharedPreferences.getString("_id", "")));
                            Log.e("CallLogDetail", "x_ph_devictype "+twimlParams.put("X-PH-Devicetype", "android"));
                            Log.e("CallLogDetail", "x_ph_network"+twimlParams.put("X-PH-Networkstrength", ""));
                            Log.e("CallLogDetail", "x_ph_ext "+twimlParams.put(" X-PH-EXTENSIONCALL ", "true"));
                            Log.e("CallLogDetail", "x_ph_provider "+twimlParams.put("provider", "twilio"));
                            // The stored token authorises the Twilio connection, and twimlParams
                            // are attached to it. A missing token falls back to an empty string
                            // rather than stopping the call here.
                            String accessToken = sharedPreferences.getString("twilio_access_token", "");
                            // Parameters for Twilio outgoing call
                            ConnectOptions connectOptions = new ConnectOptions.Builder(accessToken)
                                    .params(twimlParams)
                                    .build();



                            // The listener from LinphoneService receives the call events; the Call
                            // handle is kept in activeCall.
                            activeCall= Voice.connect(this, connectOptions, LinphoneService.getInstance().listener());

                        }
                        catch (Exception ee)
                        {
                            Log.e("CallLogDetail","extcall_exp "+ ee.getMessage());
                        }
                    } else {
                        try {
                            // Failures while showing the block dialog are only logged; no fallback
                            // toast is shown here.
                            OutcallCountryBlockErrorDialog();
                        } catch (Exception e) {
                            Log.e("CallLogDetail","extcall_exp "+ e.getMessage());
                        }
                    }

                } else {
                    String outgoing_number;

                    Log.e("twilio_CallLogDetail", "outgong_number:" + webIdentidy + "from:" + sharedPreferences.getString("fromnumber", ""));


                    if (webIdentidy.charAt(0) == '+') {
                        outgoing_number = webIdentidy.replace("+", "");
                    } else {
                        outgoing_number = webIdentidy;
                    }

                    HashMap<String, String> twimlParams = new HashMap<>();
                    twimlParams.put("To", outgoing_number);

                    String x_ph_from = call_from.substring(1);
                    twimlParams.put("X-PH-Fromnumber", x_ph_from);

                    twimlParams.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                    twimlParams.put("X-PH-Devicetype", "android");
                    twimlParams.put("X-PH-Networkstrength", "");
                    twimlParams.put(" X-PH-EXTENSIONCALL ", "true");
                    twimlParams.put("provider", "twilio");

                    try {
                        Log.e("CallLogDetail", "x_ph_from "+twimlParams.put("X-PH-Fromnumber", x_ph_from));
                        Log.e("CallLogDetail", "x_ph_userid "+twimlParams.put("X-PH-Userid", sharedPreferences.getString("_id", "")));
                        Log.e("CallLogDetail", "x_ph_devictype "+twimlParams.put("X-PH-Devicetype", "android"));
                        Log.e("CallLogDetail", "x_ph_network"+twimlParams.put("X-PH-Networkstrength", ""));
                        Log.e("CallLogDetail", "x_ph_ext "+twimlParams.put(" X-PH-EXTENSIONCALL ", "true"));
                        Log.e("CallLogDetail", "x_ph_provider "+twimlParams.put("provider", "twilio"));
                        String accessToken = sharedPreferences.getString("twilio_access_token", "");
                        // Parameters for Twilio outgoing call
                        ConnectOptions connectOptions = new ConnectOptions.Builder(accessToken)
                                .params(twimlParams)
                                .build();

                        activeCall= Voice.connect(this, connectOptions, LinphoneService.getInstance().listener());
                    }
                    catch (Exception ee)
                    {
                        Log.e("CallLogDetail","extcall_exp "+ ee.getMessage());
                    }

                }
            } catch (Exception ee) {
                // Catches failures in the country check and the call setup, so the screen stays
                // alive.
                Log.e("CallLogDetail","extcall_exp "+ ee.getMessage());
            }
        }catch (Exception e)
        {
            // Outer guard covering role mapping, the preference writes and the extension lookup.
            Log.e("CallLogDetail","extcall_exp "+ e.getMessage());
        }

    }

    /**
     * Cleans the number, finds its country code and warns if it looks invalid. Numbers outside the
     * isIndia code have their preferences written, including is_lp "true", and are checked against
     * reserved values and blocked prefixes. A provider name is then looked up in db_pro; the
     * outcome is recorded in preferences and logs.
     */
    private void lp_call_2(String call_to,String call_from_name,String call_from,String call_to_name) {
        // Disabled at the start; this method contains no step that re-enables it.
        l_calling.setEnabled(false);
        Log.e("CallLogDetail", "onClick: " + call_from_name);
        if (internetConnection.isConnectingToInternet()) {
            String to_number = call_to.replaceAll("\\s+", "");
            to_number = to_number.replaceAll("\\p{P}", "");
            // Strip em dashes
            to_number=to_number.replace("—","");
            String from_number = call_from;

            String number_ccode="";
            if (to_number.length() > 0)
            {
                try {
                    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                    // Parsing with an empty region only works for numbers that start with a plus.
                    // Example: "+447700900123" gives "44". Otherwise the NumberParseException
                    // leaves number_ccode empty.
                    number_ccode = String.valueOf(phoneUtil.parse(to_number, "").getCountryCode());
                }
                catch(NumberParseException npe) {
                }
                try{

                    Log.e("CallLogDetail", "validation_check:" +validateUsing_libphonenumber(ccp.getSelectedCountryCode(),to_number));
                    // Validation uses the picker's current code, not number_ccode. A negative
                    // result only shows a toast, and exceptions are ignored.
                    if(!validateUsing_libphonenumber(ccp.getSelectedCountryCode(),to_number)) {
                        Toast.makeText(this, "number you are calling might be invalid",  Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {

                }
            }

            // Only numbers outside the isIndia country code are handled here
            if(!number_ccode.equalsIgnoreCase(isIndia)) {
                if (to_number.length() > 0) {

                    editor = sharedPreferences.edit();
                    editor.putString("tonumber", to_number.substring(1));
                    editor.putString("logfromnumber", call_from);
                    editor.putString("logfromname", call_from_name);
                    // Marks the stored call as is_lp for whatever reads these preferences later.
                    editor.putString("is_lp", "true");
                    editor.commit();
                    try {
                        Log.e("CallLogDetaillp", "fromnumber: " + from_number);
                        Log.e("CallLogDetaillp", "tonumber: " + to_number);

                        if (to_number.equals("+Restricted")) {
                            // Restricted numbers are ignored
                        } else if (to_number.equalsIgnoreCase("+Anonymous")) {
                            Toast.makeText(this, "This is not valid number.", Toast.LENGTH_LONG).show();
                        } else if (to_number.equals("+sipRestrictedphoneplivocom")) {
                            Toast.makeText(this, "This is not valid number.", Toast.LENGTH_LONG).show();
                        } else {
                            String x_ph_from = from_number.substring(1);
                            String toNumber = to_number.substring(1);
                            Log.e("CallLogDetaillp", "Number: " + toNumber);

                            outcallcountries = new ArrayList<String>();
                            TinyDB tinyDB = new TinyDB(this);
                            outcallcountries = tinyDB.getListString("tdb_outcallcountry");

                            if (outcallcountries != null) {
                                int size = outcallcountries.size();
                                Log.e("CallLogDetail", "onClick: " + size);
                                boolean flagOutbound = true;
                                for (int i = 0; i < size; i++) {
                                    // Same prefix test as in new_call.
                                    String tonumprefix = toNumber.substring(0, Math.min(toNumber.length(), outcallcountries.get(i).length()));
                                    Log.e("CallLogDetail", "ToNumber Prefix: " + tonumprefix + " equals to " + outcallcountries.get(i));
                                    if (tonumprefix.equals(outcallcountries.get(i))) {
                                        flagOutbound = false;
                                    }
                                }

                                Log.e("CallLogDetail", "onClick: " + flagOutbound);
                                try {
                                    // When a blocked list exists, the provider is matched by
                                    // country name. The branch without a list below matches by
                                    // country code instead.
                                    ccp.setFullNumber(to_number);
                                    String ccode_name = ccp.getSelectedCountryName();
                                    String ccode = ccp.getSelectedCountryCode();
                                    editor = sharedPreferences.edit();
                                    editor.putString("lastdial_cc", ccode);
                                    editor.commit();
                                    Log.e("CallLogDetail", "ccode "+ccode_name);

                                    String provider_name = "";
                                    // Scans the first size_provider_db rows and stops at the first
                                    // match. getAllProvider() is called again on every access.
                                    for (int i=0;i<size_provider_db;i++){
                                        db_pro.getAllProvider().get(i).getCountry_code();
                                        String db_name = db_pro.getAllProvider().get(i).getCountry_name();
                                        Log.e("CallLogDetail", "db_code");
                                        if (ccode_name.equalsIgnoreCase(db_name)){
                                            provider_name = db_pro.getAllProvider().get(i).getProvider_name();
                                            break;
                                        }
                                    }
                                    Log.e("CallLogDetail_pro","provider_name "+provider_name);
                                }
                                catch (Exception e)
                                {
                                    Log.e("CallLogDetail","excep : " + e.getMessage());
                                }
                                // When the number is not blocked, this branch only logs the
                                // values; no call is made here.
                                if (flagOutbound) {

                                    Log.e("CallLogDetail", "XPH Number" + x_ph_from);
                                    Log.e("CallLogDetail", "to_number_lp" +to_number.substring(1));
                                    Log.e("CallLogDetail", "to_num_cp :");

                                }
                                else {
                                    try {
                                        OutcallCountryBlockErrorDialog();
                                    } catch (Exception e) {
                                        Toast.makeText(this, "Calls to this country are restricted.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                            else {
                                // Without a stored blocked list, no prefix check runs, and the
                                // provider is looked up by the picker's country code.
                                try {
                                    ccp.setFullNumber(to_number);
                                    String ccode = ccp.getSelectedCountryCode();
                                    Log.e("CallLogDetail", "ccode "+ccode);
                                    editor = sharedPreferences.edit();
                                    editor.putString("lastdial_cc", ccode);
                                    editor.commit();
                                    String provider_name = "";
                                    for (int i=0;i<size_provider_db;i++){
                                        String db_code = db_pro.getAllProvider().get(i).getCountry_code();
                                        Log.e("CallLogDetail", "db_code");
                                        if (db_code.equalsIgnoreCase(ccode)){
                                            provider_name = db_pro.getAllProvider().get(i).getProvider_name();
                                            break;
                                        }
                                    }
                                    Log.e("CallLogDetail_pro","provider_name "+provider_name);
                                }
                                catch (Exception e)
                                {
                                    Log.e("CallLogDetail","excep : " + e.getMessage());
                                }
                                Log.e("CallLogDetail", "XPH Number" + x_ph_from);
                                Log.e("CallLogDetail", "to_number_lp" + to_number.substring(1));


                            }
                        }
                    } catch (NullPointerException ex) {
                        // Nulls hit while handling the number, such as a null caller number, end
                        // up here with the maintenance toast.
                        Log.e("CallLogAdapter", "Outgoing Call Error: " + ex);
                        Toast.makeText(this, "Temporarily Down for Maintenance. Do Login Again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }


    /*
     * Places a callback to the other party of a call-log entry and shows that entry's recording
     * playback and caution dialogs. new_call2 works out which of the log's two numbers to dial and
     * which to send as caller id. It checks the country restriction tables held statically on
     * Dialer_Fragment, then picks a calling path by the per-country SDK string: "freeswitch", "plivo"
     * (through CommManager) or the Twilio Voice SDK. State passes between methods and screens through
     * SharedPreferences keys such as last_call_ext, tonumber and logfromnumber, which onResume and
     * other screens read back later. Recording playback is driven by a MediaPlayer whose progress is
     * polled every second onto a SeekBar.
     */

    /**
     * Runs in this order: reset the extension flags, check audio permission, map the log numbers,
     * check country restrictions, resolve SDK and backend names, then dial. mfromnumber ends up as
     * the number actually dialed, and mtonumber as the caller id sent in X-PH-Fromnumber. Every
     * failure path shows a toast or dialog, or only logs, and returns without throwing.
     */
    private void new_call2() {

        // Both extension flags are written as "false" before dialing; onResume reads last_call_ext
        // to decide whether the reminder popup may show.
        last_call_ext = "false";
        editor = sharedPreferences.edit();
        editor.putString("last_call_ext", last_call_ext);
        editor.putString("warm_trans_ext", "false");
        editor.commit();

        try {
            // Stored network speed is later forwarded as the X-PH-Networkstrength header on the
            // "plivo" path; an empty string is used if it cannot be read.
            net_speed = sharedPreferences.getString("network_speed", "");
        } catch (Exception e) {
            net_speed = "";
        }

        // Both checks must pass; either failure just asks for the audio permission and places no
        // call, so the user has to tap again after granting it.
        if (DialerActivity.isAudioPermissionAccept()) {
            if (DialerActivity.isAudioPermissionGranted()) {

                String mfromnumber = "";
                String mtonumber = "";
                String mtonumbername = "";

                // Incoming: dial back the caller (calling_getfrom) and present the user's line
                // (calling_getto) as caller id. Outgoing: the roles are reversed, so the number
                // originally called is dialed again from the same line.
                if (detail_call_type.equalsIgnoreCase("Incoming call")) {
                    mtonumber = calling_getto;
                    mtonumbername = calling_gettoname;
                    mfromnumber = calling_getfrom;

                } else if (detail_call_type.equalsIgnoreCase("Outgoing call")) {
                    mtonumber = calling_getfrom;
                    mtonumbername = calling_getfromname;
                    mfromnumber = calling_getto;
                }

                // The picker is used only as a parser here: setting the full number makes it
                // select the matching country, whose short code then keys every country lookup
                // below.
                ccp.setFullNumber(mfromnumber);
                final String Countrysortname = ccp.getSelectedCountryNameCode();
                Log.e("twilio_CallLogDetail", "country_sortname:" + Countrysortname);

                String numbercontainserr = "";
                String tempshortname_fromnum = "";

                // tempshortname_fromnum takes the country of the last user number whose text
                // contains mtonumber. numbercontainserr is raised only when no entry contains it.
                for (UserNumber UN : userNumberslist) {
                    Boolean isNumber = ((UN.getPhonenumber().contains(mtonumber)));

                    if (isNumber == true) {
                        tempshortname_fromnum = UN.getCountryShortName();
                        numbercontainserr = "false";
                        Log.e("CallLogDetail", "tempshortname_fromnum " + tempshortname_fromnum);
                    } else if (!numbercontainserr.equalsIgnoreCase("false")) {
                        numbercontainserr = "true";
                    }
                }

                // fall back to the user's own number when the log number is not one of theirs
                if (numbercontainserr.equalsIgnoreCase("true")) {
                    // Caller id and its display name are replaced with the stored default from
                    // number and contact name.
                    mtonumber = sharedPreferences.getString("fromnumber", "");
                    mtonumbername = sharedPreferences.getString("usercontact", "");
                }

                // Re-parses the same dialed number, so tempShT_cc_tonum is the country of the
                // destination. The same-country test below compares it with the country of the
                // matched caller-id line.
                ccp.setFullNumber(mfromnumber);
                String tempShT_cc_tonum = ccp.getSelectedCountryNameCode();
                Log.e("CallLogDetail", "tempShT_cc_tonum " + ccp.getSelectedCountryNameCode());

                // Only a caller id and destination in the same country reach the restriction
                // check. If the countries differ, initiatcall stays true.
                initiatcall = true;
                if (tempshortname_fromnum.equalsIgnoreCase(tempShT_cc_tonum)) {

                    String country_restrict = "";

                    try {
                        // Missing keys throw JSONException and leave country_restrict empty, which
                        // counts as not restricted, so the call is allowed.
                        country_restrict = Dialer_Fragment.jsonObject_twilio_country_restricted.getString(tempShT_cc_tonum);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (country_restrict.equalsIgnoreCase("true")) {
                        Toast.makeText(this, "Calling with the same caller id is not allowed", Toast.LENGTH_SHORT).show();
                        initiatcall = false;
                    } else {
                        initiatcall = true;
                        Log.e("CallLogDetail", "tempshort111");
                    }
                }

                if (initiatcall) {

                    String outgoing_sdk = "";
                    try {
                        // Per-country SDK name keyed by the destination country short code; any
                        // failure, including a missing key, leaves it empty so that the provider
                        // fallback below applies.
                        outgoing_sdk = Dialer_Fragment.jsonObject_twilio_country.getString(Countrysortname);
                        Log.e("twilio_CallLogDetail", "outgoing_sdk02:" + outgoing_sdk);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // With no country-specific SDK, the provider letter picks a stored
                        // default; for a letter other than "A" or "B" the value stays empty, and
                        // the call falls through to the Twilio branch.
                        if (outgoing_sdk == null || outgoing_sdk.equalsIgnoreCase("")) {
                            if (telephonyProvider.equalsIgnoreCase("A")) {
                                try {
                                    outgoing_sdk = sharedPreferences.getString("frontswitch_A", "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if ((telephonyProvider.equalsIgnoreCase("B"))) {
                                try {
                                    outgoing_sdk = sharedPreferences.getString("frontswitch_B", "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Log.e("twilio_CallLogDetail", "outgoing_sdk03:" + outgoing_sdk);

                    String outgoing_backend = "";
                    try {
                        // Optional backend provider name for this country; it is only sent as the
                        // X-PH-Backendprovider header when non-empty.
                        outgoing_backend = Dialer_Fragment.jsonObject_tw_conytry_backendprovider.getString(Countrysortname);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Normalised to empty strings so the equalsIgnoreCase calls below cannot throw
                    // on null.
                    if (outgoing_sdk == null)
                        outgoing_sdk = "";

                    if (outgoing_backend == null)
                        outgoing_backend = "";

                    // Any SDK string other than "freeswitch" or "plivo" (including empty) takes
                    // the final Twilio branch.
                    if (outgoing_sdk.equalsIgnoreCase("freeswitch")) {
                        lp_call_2(mfromnumber, mtonumbername, mtonumber, outgoing_backend);
                    } else {
                        String getAuth = sharedPreferences.getString("twVerify", "");

                        if (outgoing_sdk.equalsIgnoreCase("plivo")) {

                            // The call button is disabled here and re-enabled by the delayed
                            // runnable one second later, whatever the outcome of this branch.
                            l_calling.setEnabled(false);
                            Log.e("CallLogDetail", "onClick: " + mtonumbername);

                            Boolean isInternetPresent = internetConnection.isConnectingToInternet();
                            if (isInternetPresent) {
                                // With no login status, or a status of "failed", no call is made
                                // and a fresh endpoint login is started instead.
                                if (mCommManager.getLoginStatus() != null && mCommManager.getLoginStatus() != "failed") {

                                    // Strips whitespace and Unicode punctuation while keeping '+',
                                    // which is a symbol rather than punctuation; for example "+1
                                    // (415) 555-0100" becomes "+14155550100".
                                    mfromnumber = mfromnumber.replaceAll("\\s+", "");
                                    mfromnumber = mfromnumber.replaceAll("\\p{P}", "");
                                    //U+2014
                                    mfromnumber = mfromnumber.replace("—","");
                                    Log.e("CallLogAdapter", "Connection Manager Status: " + mCommManager.getLoginStatus());

                                    try {
                                        Log.e("CallLogDetail", "validation_check:" + validateUsing_libphonenumber(ccp.getSelectedCountryCode(), mfromnumber));
                                        // Validation only warns; the call still goes ahead when
                                        // the number looks invalid, and any exception from the
                                        // validator is ignored.
                                        if (!validateUsing_libphonenumber(ccp.getSelectedCountryCode(), mfromnumber)) {
                                            Toast.makeText(Calllog_detail.this, "number you are calling might be invalid", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                    }

                                    if (mfromnumber.length() > 0) {

                                        editor = sharedPreferences.edit();
                                        // substring(1) drops the first character, assuming a
                                        // leading '+': "+14155550100" is stored as "14155550100".
                                        editor.putString("tonumber", mfromnumber.substring(1));
                                        editor.putString("logfromnumber", mtonumber);
                                        editor.putString("logfromname",mtonumbername );
                                        editor.commit();


                                        try {

                                            Log.e("CallLogAdapter", "fromnumber: " + mtonumber);
                                            Log.e("CallLogAdapter", "tonumber: " + mfromnumber);
                                            // Sentinel caller values are matched in their
                                            // punctuation-stripped form; "+Restricted" is silently
                                            // ignored, and the other three show an invalid-number
                                            // toast.
                                            if (mfromnumber.equals("+Restricted")) {
                                            } else if (mfromnumber.equals("+Anonymous")) {
                                                Toast.makeText(Calllog_detail.this, "This is not valid number.", Toast.LENGTH_LONG).show();
                                            } else if (mfromnumber.equals("+anonymous")) {
                                                Toast.makeText(Calllog_detail.this, "This is not valid number.", Toast.LENGTH_LONG).show();
                                            } else if (mfromnumber.equals("+sipRestrictedphoneplivocom")) {
                                                Toast.makeText(Calllog_detail.this, "This is not valid number.", Toast.LENGTH_LONG).show();
                                            } else {
                                                // Both numbers lose their leading character here,
                                                // because the headers and the prefix check expect
                                                // digits without '+'.
                                                String XPHNumber = mtonumber.substring(1);
                                                String ToNumber = mfromnumber.substring(1);
                                                boolean resultNumber = true;

                                                Log.e("CallLogDetail", "Number: " + ToNumber);
                                                outcallcountries = new ArrayList<>();
                                                TinyDB tinydb = new TinyDB(this);
                                                // Restricted destination prefixes saved as a list in
                                                // TinyDB; a null result skips the check and the call
                                                // goes straight through.
                                                outcallcountries = tinydb.getListString("tdb_outcallcountry");
                                                if (outcallcountries != null) {
                                                    int n = outcallcountries.size();
                                                    Log.e("CallLogDetail", "onClick: " + n);
                                                    // the call is blocked once the number starts with any restricted prefix
                                                    for (int i = 0; i < n; i++) {
                                                        String FN = ToNumber.substring(0, Math.min(ToNumber.length(), outcallcountries.get(i).length()));
                                                        Log.e("CallLogDetail", "ToNumber Prefix: " + FN + " equals to " + outcallcountries.get(i));
                                                        if (FN.equals(outcallcountries.get(i))) {
                                                            resultNumber = false;
                                                        }
                                                    }
                                                    Log.e("CallLogDetail", "onClick: " + resultNumber);
                                                    if (resultNumber) {
                                                        Log.e("CallLogAdapter", "XPH Number" + XPHNumber);
                                                        // Custom call headers carry the caller-id line, the
                                                        // user id from "_id", the device type and the
                                                        // network speed to the calling backend.
                                                        Map<String, String> extraHeaders = new HashMap<>();
                                                        extraHeaders.put("X-PH-Fromnumber", XPHNumber);
                                                        extraHeaders.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                                        extraHeaders.put("X-PH-Devicetype", "android");
                                                        extraHeaders.put("X-PH-Networkstrength", net_speed);
                                                        if (!outgoing_backend.equalsIgnoreCase("")) {
                                                            extraHeaders.put("X-PH-Backendprovider", outgoing_backend);
                                                        }
                                                        // Dials the digits without '+'; the call's progress
                                                        // is reported later through the endpoint listener
                                                        // callbacks, not from this call.
                                                        mCommManager.makeOutgoingCall(mfromnumber.substring(1), extraHeaders);
                                                    } else {
                                                        try {
                                                            OutcallCountryBlockErrorDialog();
                                                        } catch (Exception e) {
                                                            Toast.makeText(Calllog_detail.this, "Calls to this country are restricted."
                                                                    , Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                } else {
                                                    // Same header set and dial as the allowed case
                                                    // above, used when no restricted-prefix list is
                                                    // stored.
                                                    Log.e("CallLogAdapter", "XPH Number" + XPHNumber);
                                                    Map<String, String> extraHeaders = new HashMap<>();
                                                    extraHeaders.put("X-PH-Fromnumber", XPHNumber);
                                                    extraHeaders.put("X-PH-Userid",
                                                            sharedPreferences.getString("_id", ""));
                                                    extraHeaders.put("X-PH-Devicetype", "android");
                                                    extraHeaders.put("X-PH-Networkstrength", net_speed);
                                                    if (!outgoing_backend.equalsIgnoreCase("")) {
                                                        extraHeaders.put("X-PH-Backendprovider", outgoing_backend);
                                                    }
                                                    mCommManager.makeOutgoingCall(mfromnumber.substring(1), extraHeaders);
                                                }
                                            }
                                        } catch (NullPointerException error) {
                                            Log.e("CallLogAdapter", "Outgoing Call Error: " + error);
                                            Toast.makeText(Calllog_detail.this, "Temporarily Down for Maintenance. Do Login Again", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                } else {
                                    // Starts a fresh login only; the call is not retried, so the
                                    // user must tap again once the login completes.
                                    startplivoLoginAgain();
                                }
                            }
                            try {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // to avoid multiple click fast

                                        l_calling.setEnabled(true);
                                        Log.e("CallLogDetail", "call_button_enable");

                                    }
                                }, 1000);
                            } catch (Exception e) {
                                l_calling.setEnabled(true);
                            }
                        } else {
                            //twilio
                            String dialnumber = "";
                            // Same whitespace and punctuation stripping as the "plivo" path, but
                            // the leading '+' is kept in what is stored as tonumber.
                            dialnumber = mfromnumber.replaceAll("\\s+", "");
                            dialnumber = dialnumber.replaceAll("\\p{P}", "");
                            dialnumber = dialnumber.replace("—","");
                            Log.e("CallLogDetail", "input_numbercheck--->  " + dialnumber);
                            //receiving calling code from ccp
                            String temp_number_cc = ccp.getSelectedCountryCode();
                            String temp_number_code = ccp.getSelectedCountryNameCode();

                            editor = sharedPreferences.edit();
                            editor.putString("lastdial_cc", temp_number_cc);
                            editor.putString("tonumber", dialnumber);
                            editor.putString("is_tw_calling", "true");
                            editor.putString("logfromnumber", mtonumber);
                            editor.putString("logfromname",mtonumbername );
                            editor.commit();

                            //we restore back the country code
                            ccp.setCountryForNameCode(temp_number_code);
                            Log.e("twilio_CallLogDetail", "is_valid_number_code " + temp_number_cc);
                            try {
                                // A validator exception leaves is_valid at its previous value,
                                // which the check below then reads.
                                is_valid = validateUsing_libphonenumber(temp_number_cc, dialnumber);
                            } catch (Exception e) {
                            }

                            Log.e("twilio_CallLogDetail", "is_valid_number " + is_valid);
                            // Numbers of four characters or fewer are ignored without any message;
                            // "+1234" passes, "1234" does not.
                            if (dialnumber.length() > 4) {

                                if (!is_valid) {
                                    Toast.makeText(this, "The dialed number might be Invalid", Toast.LENGTH_SHORT).show();
                                }
                                outcallcountries = new ArrayList<>();
                                TinyDB tinydb = new TinyDB(this);
                                outcallcountries = tinydb.getListString("tdb_outcallcountry");
                                if (outcallcountries != null) {
                                    int n = outcallcountries.size();
                                    Log.e("twilio_CallLogDetail", "onClick: " + n);
                                    boolean resultNumber = true;
                                    // the call is blocked once the country code is in the restricted list
                                    for (int i = 0; i < n; i++) {
                                        String FN = temp_number_cc;
                                        if (FN.equals(outcallcountries.get(i))) {
                                            resultNumber = false;
                                        }
                                    }
                                    if (resultNumber) {
                                        Log.e("twilio_CallLogDetail", "outgong_number:" + dialnumber + "from:" + sharedPreferences.getString("fromnumber", ""));
                                        String to = dialnumber;
                                        // The Twilio "To" parameter needs E.164 form, so '+' is
                                        // added when missing: "14155550100" becomes
                                        // "+14155550100".
                                        if (dialnumber.charAt(0) != '+') {
                                            to = "+" + dialnumber;
                                        }
                                        HashMap<String, String> twilioParamss = new HashMap<>();
                                        twilioParamss.put("To", to);
                                        // The caller id again drops its first character. Network
                                        // strength is sent empty on this path, whereas the "plivo"
                                        // path sends the stored speed.
                                        twilioParamss.put("X-PH-Fromnumber", mtonumber.substring(1));
                                        twilioParamss.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                        twilioParamss.put("X-PH-Devicetype", "android");
                                        twilioParamss.put("X-PH-Networkstrength", "");
                                        if (!outgoing_backend.equalsIgnoreCase("")) {
                                            twilioParamss.put("X-PH-Backendprovider", outgoing_backend);
                                        }
                                        // Connects with the stored access token; the returned Call
                                        // is kept in activeCall, and call events go to the
                                        // listener supplied by the LinphoneService instance.
                                        final String ACCESS_TOKEN = sharedPreferences.getString("twilio_access_token","");
                                        ConnectOptions connectOptions= new ConnectOptions.Builder(ACCESS_TOKEN)
                                                .params(twilioParamss)
                                                .build();
                                        activeCall = Voice.connect(this, connectOptions, LinphoneService.getInstance().listener());


                                    }
                                    else{
                                        OutcallCountryBlockErrorDialog();
                                    }
                                }

                                else {
                                    // Same connect sequence as the allowed case above, used when
                                    // no restricted list is stored in TinyDB.
                                    Log.e("twilio_CallLogDetail", "outgong_number:" + dialnumber + "from:" + sharedPreferences.getString("fromnumber", ""));
                                    String to = dialnumber;
                                    if (dialnumber.charAt(0) != '+') {
                                        to = "+" + dialnumber;
                                    }
                                    HashMap<String, String> twilioParamss = new HashMap<>();
                                    twilioParamss.put("To", to);
                                    twilioParamss.put("X-PH-Fromnumber", mtonumber.substring(1));
                                    twilioParamss.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                    twilioParamss.put("X-PH-Devicetype", "android");
                                    twilioParamss.put("X-PH-Networkstrength", "");
                                    if (!outgoing_backend.equalsIgnoreCase("")) {
                                        twilioParamss.put("X-PH-Backendprovider", outgoing_backend);
                                    }
                                    final String ACCESS_TOKEN = sharedPreferences.getString("twilio_access_token","");
                                    ConnectOptions connectOptions= new ConnectOptions.Builder(ACCESS_TOKEN)
                                            .params(twilioParamss)
                                            .build();
                                    activeCall = Voice.connect(this, connectOptions, LinphoneService.getInstance().listener());

                                }

                                try {
                                    // Re-enables the call button after one second. This branch
                                    // never disables it itself, so it only undoes a disable made
                                    // elsewhere.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // to avoid multiple click fast
                                            l_calling.setEnabled(true);
                                            Log.e("CallLogDetail", "call_button_enable");
                                        }
                                    }, 1000);
                                } catch (Exception e) {
                                    l_calling.setEnabled(true);
                                }

                            }
                        }
                    }
                }

            } else {
                // Runs when permission has been accepted but is not currently granted; it asks
                // again rather than dialing.
                DialerActivity.requestAudio();
            }
        } else {
            DialerActivity.requestAudio();
        }
    }

    /**
     * Sets the bar to position divided by length, times 100; for example, 30000 ms into a 120000
     * ms recording gives 25. It reschedules itself every second while playing, so the loop stops
     * by itself once playback pauses or ends. The length field must already hold the track length.
     */
    private void primarySeekBarProgressUpdater(SeekBar seekBarProgress,MediaPlayer mediaPlayer) {
        seekBarProgress.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100)); // This math construction give a percentage of "was playing"/"song length"
        if (mediaPlayer.isPlaying()) {
            Runnable  notification = new Runnable() {
                public void run() {
                    primarySeekBarProgressUpdater(seekBarProgress,mediaPlayer);
                }
            };
            handler.postDelayed(notification,1000);
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // Marks the screen as clickable again each time it returns to the foreground.
        isClicked = true;

        // The reminder popup shows only when a reminder number is stored, reminders are switched
        // on ("true"), and the last call was not an extension call.
        if(!sharedPreferences.getString("outgoing_number_reminder","").equalsIgnoreCase("")) {
            String CallReminder_status = "";
            try {
                CallReminder_status = sharedPreferences.getString("CallReminder_status", "");

            } catch (Exception e) {

            }
            if (CallReminder_status.equalsIgnoreCase("true") && last_call_ext.equalsIgnoreCase("false")) {
                reminder_popup();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("CallLogDetail", "onStop: called");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("CallLogDetail", "onDestroy: called");
        mSeekbarUpdateHandler.removeCallbacks(mUpdateSeekbar);
        try {
            mediaPlayer.release();
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        try {
            sharedPreferences.getString("call_from_detail", "");
        } catch (Exception e) {

        }

        try {
            // Tells the call-log screen that no contact was added and which page position to
            // return to.
            editor = sharedPreferences.edit();
            editor.putString("addcontact_from_detail", "true_notadded");
            editor.putString("addcontact_from_detail_page", page_position_calllog);
            editor.commit();
        } catch (Exception e) {

        }

        Log.e("CallLogDetail", "onBackPressed: called");
        // Clears the recording marker before finishing so that a later visit starts without it.
        recordingstart= "";
        finish();

        try {
            // The custom exit animation must be applied after finish() to replace the default
            // transition.
            overridePendingTransition(R.anim.nothing_fast, R.anim.anim_slide_out_right_fast);

        } catch (Exception e) {

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused but not released when the activity pauses. The catch also covers the
        // case where mediaPlayer was never created.
        bt_play = false;

        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                img_play.setImageResource(R.drawable.ic_play_arrow_white_24dp);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shows the recording-playback caution layout in a dialog whose only action dismisses it.
     */
    public void freeplaninfo(){

        final AlertDialog freeplandialog = new AlertDialog.Builder(Calllog_detail.this).create();
        LayoutInflater freeplanlayoutInflater = (LayoutInflater)
                getSystemService(LAYOUT_INFLATER_SERVICE);
        final View freeplanviewPopup = freeplanlayoutInflater.inflate(R.layout.recording_play_caution, null);
        LinearLayout freeplan_ok = (LinearLayout) freeplanviewPopup.findViewById(R.id.layoutcaution_call_recording);

        freeplandialog.setView(freeplanviewPopup);

        freeplan_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                freeplandialog.dismiss();
            }
        });
        freeplandialog.show();
    }

    /**
     * Re-logs in to the endpoint with the username, password and token from SharedPreferences;
     * empty strings are passed if any of them is missing.
     */
    public void startplivoLoginAgain(){
        mCommManager.loginEndpoint_v2(sharedPreferences.getString("username",""),
                sharedPreferences.getString("password",""), sharedPreferences.getString("token",""));
    }

    /**
     * Builds the shared caution layout with a fixed country-restriction message; the OK button
     * only dismisses the dialog.
     */
    public void OutcallCountryBlockErrorDialog() {

        final AlertDialog OutcallCountryBlockErrdialog = new AlertDialog.Builder(this).create();
        LayoutInflater layoutInflater = (LayoutInflater)
                getSystemService(LAYOUT_INFLATER_SERVICE);
        View viewPopup = layoutInflater.inflate(R.layout.caution_dialog, null);

        TextView title = (TextView) viewPopup.findViewById(R.id.ctextTitleError);
        TextView error = (TextView) viewPopup.findViewById(R.id.ctextError);
        Button btnErrOk = (Button) viewPopup.findViewById(R.id.cbtnErrorOk);
        OutcallCountryBlockErrdialog.setView(viewPopup);
        title.setText("CAUTION !");
        error.setText("Calls to this country are restricted. " );

        btnErrOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OutcallCountryBlockErrdialog.dismiss();
            }
        });

        OutcallCountryBlockErrdialog.show();

    }

    /**
     * Reuses the caution layout with a fixed message about calling Indian numbers from inside
     * India; it only informs the user and blocks nothing itself.
     */
    public void IndiaCallingErrorDialog() {
        final AlertDialog IndiaCallingErrorDialog = new AlertDialog.Builder(Calllog_detail.this).create();
        LayoutInflater layoutInflater = getLayoutInflater();
        View viewPopup = layoutInflater.inflate(R.layout.caution_dialog, null);

        TextView error = (TextView) viewPopup.findViewById(R.id.ctextTitleError);
        TextView message = (TextView) viewPopup.findViewById(R.id.ctextError);
        Button btnErrOk = (Button) viewPopup.findViewById(R.id.cbtnErrorOk);

        IndiaCallingErrorDialog.setView(viewPopup);

        error.setText("CAUTION !");
        message.setText("As per the governments rules, you are not allowed to call Indian mobile and landline sitting in India from a VOIP service like" +
                " MiroRel. However, there is no restrictions on calling to other countries.");
        btnErrOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                IndiaCallingErrorDialog.dismiss();
            }
        });
        IndiaCallingErrorDialog.show();

    }


    /*
     * Shows the detail screen for one call-log entry: it pages that entry's call history from the web
     * service into contact_log, the list behind contact_logs_adpt, and offers a call-reminder popup, a
     * plan-upgrade dialog and a bottom sheet of transcription text. Shared state lives in
     * sharedPreferences: the auth token, user ids and the pending reminder number are read from it,
     * and the reminder keys are blanked once used. load_logs(0) fetches the first ten rows, and calls
     * with a nonzero skip append further pages until an empty page switches endless loading off. A 403
     * on the first page leads to logout, which wipes preferences and restarts at LoginActivity.
     */

    /**
     * Builds a full-width dialog pinned to the top of the screen, showing the number stored under
     * outgoing_number_reminder_display and a spinner of reminder times; choosing a known time
     * sends the reminder and closes the dialog.
     */
    private void reminder_popup() {
        rankDialog = new Dialog(Calllog_detail.this);
        rankDialog.setContentView(R.layout.reminder_popup);
        rankDialog.setCancelable(true);
        rankDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rankDialog.getWindow().setGravity(Gravity.TOP);

        Spinner spinner_reminder = (Spinner)rankDialog.findViewById(R.id.spinner_reminder);
        Button btn_cancel = (Button) rankDialog.findViewById(R.id.btn_cancel);
        TextView txt_reminder_number = (TextView)rankDialog.findViewById(R.id.txt_reminder_number);
        // Falls back to an empty label when no display number has been stored.
        String getreminder_number = sharedPreferences.getString("outgoing_number_reminder_display","");
        txt_reminder_number.setText(getreminder_number);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_textview,items);
        adapter.setDropDownViewResource(R.layout.spinner_dropdowntextview);
        spinner_reminder.setAdapter(adapter);

        // Each case sets reminderType, sends it, then cancels the dialog. set_reminder must run
        // before cancel, because the cancel listener blanks outgoing_number_reminder and the
        // request would then go out with an empty number. A label matching none of the cases sends
        // nothing and leaves reminderType at its previous value. Spinner also reports its initial
        // selection once laid out, so whether a reminder goes out without a tap depends on the
        // label at items[0].
        spinner_reminder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                Log.e("CallLogDetail","selected_reminder "+items[i].toString());
                // Codes mix units: "15" and "30" for minutes, "1" and "2" for hours, "24" for
                // tomorrow and "7" for next week, so the server has to read each code as a whole
                // value rather than as a number of one unit.
                if (items[i].toString().equalsIgnoreCase("15 Minutes")) {
                    reminderType="15";
                    set_reminder(reminderType);
                    rankDialog.cancel();
                    // Once the dialog has been cancelled, this dismiss has nothing left to close.
                    rankDialog.dismiss();
                } else if (items[i].toString().equalsIgnoreCase("30 Minutes")) {
                    reminderType="30";
                    set_reminder(reminderType);
                    rankDialog.cancel();
                    rankDialog.dismiss();
                } else if (items[i].toString().equalsIgnoreCase("1 Hour")) {
                    reminderType="1";
                    set_reminder(reminderType);
                    rankDialog.cancel();
                    rankDialog.dismiss();
                } else if (items[i].toString().equalsIgnoreCase("2 Hour")) {
                    reminderType="2";
                    set_reminder(reminderType);
                    rankDialog.cancel();
                    rankDialog.dismiss();
                } else if (items[i].toString().equalsIgnoreCase("Tomorrow")) {
                    reminderType="24";
                    set_reminder(reminderType);
                    rankDialog.cancel();
                    rankDialog.dismiss();
                } else if (items[i].toString().equalsIgnoreCase("Next Week")) {
                    reminderType="7";
                    set_reminder(reminderType);
                    rankDialog.cancel();
                    rankDialog.dismiss();
                }
                Log.e("CallLogDetail","reminderType "+reminderType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Log.e("CallLogDetail","reminder_nothing_selected ");
            }
        });

        // Runs for the Cancel button, a back press and every successful selection, clearing all
        // three reminder keys so a stale number is not reused by a later popup.
        rankDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
            @Override
            public void onCancel(DialogInterface dialog){
                Log.e("CallLogDetail", "remin_oncancel");
                editor=sharedPreferences.edit();
                editor.putString("outgoing_number_reminder","");
                editor.putString("outgoing_number_reminder_display","");
                editor.putString("networkStrengthRandomString_reminder","");
                // commit writes synchronously, so the keys are blank before the dialog finishes
                // closing.
                editor.commit();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
             rankDialog.cancel();
            }
        });

        try {
            rankDialog.show();
        } catch (Exception e) {
            Log.e("CallLogDetail","Excep_reminder_d "+e.getMessage());

        }
    }

    /**
     * Reads the auth token, user ids, reminder number and network string from preferences, blanks
     * the reminder keys, then posts a CallReminder_Request tagged "android" with the chosen code.
     */
    private void set_reminder(String selected_reminder) {
        String getmyuserinfo_auth_token = sharedPreferences.getString("authToken","");
        createdById = sharedPreferences.getString("_id","");
        parentId = sharedPreferences.getString("ParentID","");
        reminderNumber = sharedPreferences.getString("outgoing_number_reminder","");
        networkStrengthRandomString = sharedPreferences.getString("networkStrengthRandomString_reminder","");

        // The values above are already held in fields, so clearing the stored keys here does not
        // affect the request built below.
        editor=sharedPreferences.edit();
        editor.putString("outgoing_number_reminder","");
        editor.putString("outgoing_number_reminder_display","");
        editor.putString("networkStrengthRandomString_reminder","");
        editor.commit();

        CallReminder_Request reminder_request = new CallReminder_Request(networkStrengthRandomString,reminderNumber,parentId,createdById,selected_reminder,"android");

        retrofit2.Call<CallReminder_Response> call = WebService.users().set_callreminder(getmyuserinfo_auth_token, reminder_request);
        call.enqueue(new Callback<CallReminder_Response>() {
            @Override
            public void onResponse(retrofit2.Call<CallReminder_Response> call, Response<CallReminder_Response> response) {
                // A response with no body makes getSuccess throw, and the catch swallows it, so
                // the user sees a toast only on a confirmed success.
                if(response !=null) {
                    try {
                        Log.e("CallLogDetail", "response_reminder " + response.body().getSuccess());
                        if (response.body().getSuccess()) {
                            Toast.makeText(Calllog_detail.this,"Your Reminder has been set Successfully",Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){

                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<CallReminder_Response> call, Throwable t) {
                Toast.makeText(Calllog_detail.this,"Sorry! Due to slow internet connection. You can't set a reminder.",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the upgrade_plan_reminder layout in an AlertDialog; tapping the
     * layoutcaution_call_recording area dismisses it, and a back press cancels it with no further
     * action.
     */
    public  void updateplaninfo_acw() {
        try {
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.upgrade_plan_reminder, null);
            LinearLayout plan = (LinearLayout) layout.findViewById(R.id.layoutcaution_call_recording);//found linear layout id
            alertDialog.setView(layout);
            plan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
            alertDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Resolves the region for a numeric country code, for example "44" to its region, parses
     * phNumber in that region and returns true only when libphonenumber accepts the number and it
     * is longer than five characters. If anything in the outer try throws, such as a non-numeric
     * countryCode, the method falls through to return true.
     */
    private boolean validateUsing_libphonenumber(String countryCode, String phNumber) {
        try {
            if (phoneNumberUtil == null) {
                phoneNumberUtil = PhoneNumberUtil
                        .getInstance();
            }
            String regionCode = phoneNumberUtil
                    .getRegionCodeForCountryCode(Integer.parseInt(countryCode));
            Phonenumber.PhoneNumber phNumberProto = null;
            try {
                phNumberProto = phoneNumberUtil.parse(phNumber, regionCode);
            } catch (NumberParseException e) {
                return false;
            }
            Log.e("CallLogDetail", "is_valid_number_check " + phNumberProto);
            if (phoneNumberUtil.isValidNumber(phNumberProto) && phNumber.length() > 5) {
                // The formatted result is discarded, so this call does not change the return
                // value.
                phoneNumberUtil.format(phNumberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                return true;
            } else {
                return false;
            }

        }catch (Exception e){

        }
        return true;
    }

    /**
     * Fetches one page of ten detail rows for this call. more_skip 0 is the first load and also
     * handles 403; any other value, for example 10, sends skip "10", limit "10" and appends the
     * result. Both branches add rows to the same contact_log list.
     */
    private void load_logs(int more_skip) {
       String auth = sharedPreferences.getString("authToken","");
       String callSid=Calllog_detail.this.callSid;
       String number=Calllog_detail.this.calling_getto;
       String callableNumber=Calllog_detail.this.calling_getfrom;
        // Only the first-page branch checks for 403 and logs out; later pages skip that check.
        if(more_skip==0){
            Map<String,String> params = new HashMap<>();
            params.put("skip","0");
            params.put("limit","10");
            retrofit2.Call<ContactLog_Response>call =WebService.users().detailLogs(auth,callSid,number,callableNumber,params);
            call.enqueue(new Callback<ContactLog_Response>() {
                @Override
                public void onResponse(retrofit2.Call<ContactLog_Response> call, Response<ContactLog_Response> response) {
                    try {
                        int code = response.code();
                        // 403 means the session is rejected: the server's error text is parsed and
                        // shown as a toast if possible, then logout runs whatever the parsing did.
                        if (code == 403) {
                            Log.e("CallLogDetail", "403_logout");
                            try {
                                Gson gson = new GsonBuilder().create();
                                LoginFailureResponse mError = new LoginFailureResponse();
                                try {
                                    mError = gson.fromJson(response.errorBody().string(), LoginFailureResponse.class);
                                    Log.e("CallLogDetail", "Error_response " + mError.getError().getError());
                                    Toast.makeText(Calllog_detail.this, mError.getError().getError(), Toast.LENGTH_SHORT).show();
                                } catch (IOException es) {

                                }
                            } catch (Exception e) {
                            }

                            logout();
                        } else {
                            // If the body is null, the call to getData throws and the outer catch
                            // drops the whole response silently.
                            if (response != null && (response.body().getData() != null) && (response.body().getData().getContactLogs() != null)) {
                                Log.e("CallLogDetail", "response_size:" + response.body().getData().getContactLogs().size());
                                // Each server row is copied into a Contact_log with the
                                // constructor order date, time, type, id, duration, department,
                                // status, caller name.
                                for (int k = 0; k < response.body().getData().getContactLogs().size(); k++) {
                                    String callername = response.body().getData().getContactLogs().get(k).getCallerName();
                                    String DepartmentName = response.body().getData().getContactLogs().get(k).getDepartmentName();
                                    String CallStatus = response.body().getData().getContactLogs().get(k).getCallStatus();
                                    String Time = response.body().getData().getContactLogs().get(k).getTime();
                                    String Date = response.body().getData().getContactLogs().get(k).getDate();
                                    String CallDuration = response.body().getData().getContactLogs().get(k).getCallDuration();
                                    String CallType = response.body().getData().getContactLogs().get(k).getCallType();
                                    String Id = response.body().getData().getContactLogs().get(k).getId();
                                    Log.e("CallLogDetail", "callername " + callername);
                                    contact_log.add(new Contact_log(Date, Time, CallType, Id,CallDuration,DepartmentName,CallStatus,callername));
                                }
                                Log.e("CallLogDetail", "contact_log_size:" + contact_log.size());
                                // Notified once after the loop, so the list redraws a single time
                                // per page.
                                contact_logs_adpt.notifyDataSetChanged();
                            }
                        }
                    }catch (Exception e){}
                }

                @Override
                public void onFailure(retrofit2.Call<ContactLog_Response> call, Throwable t) {

                }
            });
        }else{
            Map<String,String> params = new HashMap<>();
            params.put("skip",String.valueOf(more_skip));
            params.put("limit","10");
            Log.e("CallLogDetail", "more_page:" + more_skip);
            retrofit2.Call<ContactLog_Response>call =WebService.users().detailLogs(auth,callSid,number,callableNumber,params);
            call.enqueue(new Callback<ContactLog_Response>() {
                @Override
                public void onResponse(retrofit2.Call<ContactLog_Response> call, Response<ContactLog_Response> response) {
                        // All links in the chain are checked for null before use; if any is null,
                        // loadMoreComplete is never called for this page.
                        if (response != null && response.body() != null && (response.body().getData() != null) && (response.body().getData().getContactLogs() != null)) {
                            Log.e("CallLogDetail", "response_size_more:" + response.body().getData().getContactLogs().size());
                            // An empty page means the history is exhausted, so load-more is
                            // disabled instead of requesting further skips.
                            if(response.body().getData().getContactLogs().size()>0){
                            for (int k = 0; k < response.body().getData().getContactLogs().size(); k++) {
                                String callername = response.body().getData().getContactLogs().get(k).getCallerName();
                                String DepartmentName = response.body().getData().getContactLogs().get(k).getDepartmentName();
                                String CallStatus = response.body().getData().getContactLogs().get(k).getCallStatus();
                                String Time = response.body().getData().getContactLogs().get(k).getTime();
                                String Date = response.body().getData().getContactLogs().get(k).getDate();
                                String CallDuration = response.body().getData().getContactLogs().get(k).getCallDuration();
                                String CallType = response.body().getData().getContactLogs().get(k).getCallType();
                                String Id = response.body().getData().getContactLogs().get(k).getId();
                                 contact_log.add(new Contact_log(Date, Time, CallType, Id,CallDuration,DepartmentName,CallStatus,callername));
                            }
                            Log.e("CallLogDetail", "contact_log_size_more:" +contact_log.size());
                            contact_logs_adpt.notifyDataSetChanged();

                        }else{
                            endless.setLoadMoreAvailable(false);


                        }
                            // Called for both full and empty pages so the load-more helper clears
                            // its loading state.
                            endless.loadMoreComplete();
                        }
                }
                @Override
                public void onFailure(retrofit2.Call<ContactLog_Response> call, Throwable t) {
                    endless.loadMoreComplete();
                }
            });
        }
    }


    /**
     * Asks the server to end the session for the stored user id, then on any HTTP response,
     * success or error, and on a network failure, wipes local data and opens LoginActivity as a
     * fresh task.
     */
    public void logout(){
        String auth = sharedPreferences.getString("authToken","");
        String id = sharedPreferences.getString("_id","");
        LogoutRequestType logoutRequestType=new LogoutRequestType("android");

        retrofit2.Call<LogoutResponse>call = WebService.users().dologout(auth,id,logoutRequestType);
        call.enqueue(new Callback<LogoutResponse>() {
            @Override
            public void onResponse(retrofit2.Call<LogoutResponse> call, Response<LogoutResponse> response) {
                Log.e("CallLogDetail", "response_logout"+ response.code());
                removeAllLocals();
                Intent i = new Intent(Calllog_detail.this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the back stack, so
                // Back from the login screen cannot return here.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            }
            @Override
            public void onFailure(retrofit2.Call<LogoutResponse> call, Throwable t) {
                removeAllLocals();
                Intent i = new Intent(Calllog_detail.this, LoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Blanks the login, profile and call-setting keys, then clears the editor. Because
     * SharedPreferences applies clear before the puts when committing, every other key is removed
     * while the listed keys keep these values: "Rating_checkbox" ends as "display",
     * "addcontact_from_detail_page" as "0", and the rest as empty strings.
     */
    public void removeAllLocals(){
        editor=sharedPreferences.edit();
        editor.putString("isloginactive","");
        editor.putString("fullname","");
        editor.putString("username","");
        editor.putString("password","");
        editor.putString("_id","");
        editor.putString("authToken","");
        editor.putString("fromnumber","");
        editor.putString("tonumber","");
        editor.putString("usercontact","");
        editor.putString("countryname","");
        editor.putString("displayname","");
        editor.putString("Rating_checkbox","display");
        editor.putString("set_call_rating","");
        editor.putString("set_loginwithgmail","");
        editor.putString("isnumber_verify","");
        editor.putString("existing_credits","");
        editor.putString("typed_number_dialer","");
        editor.putString("addcontact_from_detail","");
        editor.putString("addcontact_from_detail_page","0");
        editor.putString("getCallHold_status","");
        editor.putString("getCallTransfer_status","");
        editor.putString("network_speed","");
        editor.clear();
        editor.commit();
    }

    /**
     * Opens a new transcription bottom sheet through the support fragment manager under the tag
     * "BottomSheet".
     */
    public void  btn_trans() {
        transFragment transfragment = new transFragment();
        transfragment.show(getSupportFragmentManager(),"BottomSheet");

    }


    /*
     * Loads one call log entry from the web service and fills a detail screen with it. CallLogDetails
     * sends the saved auth token with logId. Its response callback then works in three stages: it
     * reads each field of the call log, copies the results into the activity's fields with null and
     * direction handling, and finally sets texts, icons and view visibility before handing the
     * recording to initi and prepare_recording. The sharedPreferences field, logId and every bound
     * view must be assigned before the request starts, because the callback uses them without checks.
     * A failed request only writes a log entry.
     */

    /**
     * Starts the asynchronous detail request for logId and returns at once. All parsing and view
     * work happens later in the callback, so fields read right after this call still hold their
     * old values.
     */
    public void CallLogDetails() {
        // A missing token is sent as an empty string; the request is not skipped.
        String token = sharedPreferences.getString("authToken", "");
        Log.e("CallLogDetail", "callLogDetails_response " + logId);

        // enqueue runs the request in the background and later delivers exactly one of onResponse
        // or onFailure. On Android, Retrofit delivers these callbacks on the main thread, and the
        // view updates below depend on that.
        WebService.users().CalllogDetails(token, "android", logId).enqueue(new Callback<CallLogDetails_response>() {
            @Override
            public void onResponse(retrofit2.Call<CallLogDetails_response> call, final Response<CallLogDetails_response> response) {
                Log.e("CallLogDetail", "callLogDetails_response " + response.raw().request());
                Log.e("CallLogDetail", "callLogDetails_response " + response.code());

                tempTagName = new ArrayList<>();

                // Most locals start as empty strings so that unread values compare without null
                // checks. transcriptionText has no default and only gets one in its catch.
                String callType = "", time = "", from = "", to = "", callDuration = "", fromName = "",
                        toName = "", callHoldFilePath = "", recordingUrl = "", recordingStatus = "",
                        callStatus = "", extensionCall = "", warm_tranfer_to = "", warm_tranfer_from = "",
                        transcriptionText,sid = "",note = "";

                // These start as false, so a getter that throws leaves a definite false rather
                // than null.
                Boolean warm_tranfer_flag=false,network_disturbance = false,devidcelowcreditflag=false;

               if (response.body() == null || response.body().getData() == null || response.body().getData().getCallLogs() == null) {
                   return;
               }
               // These reads sit outside any try block; a missing body or call log object has
               // already ended the callback above, before any view changes.
               callType = response.body().getData().getCallLogs().getCallType();
                time = response.body().getData().getCallLogs().getTime();
                from = response.body().getData().getCallLogs().getFrom();
                to= response.body().getData().getCallLogs().getTo();
                callDuration= response.body().getData().getCallLogs().getCallDuration();
                fromName= response.body().getData().getCallLogs().getFromName();
                toName= response.body().getData().getCallLogs().getToName();
                callHoldFilePath= response.body().getData().getCallLogs().getCallHoldFilePath();
                recordingUrl= response.body().getData().getCallLogs().getRecordingUrl();
                recordingStatus= response.body().getData().getCallLogs().getRecordingStatus();
                callStatus= response.body().getData().getCallLogs().getCallStatus();
                extensionCall= String.valueOf(response.body().getData().getCallLogs().getExtensionCall());
                warm_tranfer_to= response.body().getData().getCallLogs().getWarmTransferTo();
                warm_tranfer_from= response.body().getData().getCallLogs().getWarmTransferFrom();
                response.body().getData().getCallLogs().get_id();

                String Wfrom="",contactId="",company="",email="",contact_type="";
                // Each optional field is read in its own try block. A failing getter then leaves
                // only that value at its default, and the remaining fields still load.
                try {
                    contactId= response.body().getData().getCallLogs().getContactId();
                         company= response.body().getData().getCallLogs().getContactCompany();
                         email= response.body().getData().getCallLogs().getContactEmaill();
                         contact_type= response.body().getData().getCallLogs().getContactType();

                } catch (Exception e) {
                    contactId = "";
                    company = "";
                    email = "";
                }
                Boolean iswarmtransferFlage = true;
                try {
                    int i = response.body().getData().getCallLogs().getTransfers().size();
                    if(i > 0) {
                      Wfrom= response.body().getData().getCallLogs().getTransfers().get(0).getFromName();
                         String  Wto= response.body().getData().getCallLogs().getTransfers().get(0).getToName();
                      String  Wstatus= response.body().getData().getCallLogs().getTransfers().get(0).getTransferType();
                         String  Wdate= response.body().getData().getCallLogs().getTransfers().get(0).getCallStatus();
                         String  Wcall_id= String.valueOf(response.body().getData().getCallLogs().getTransfers().size());
                         String  WrecordingURL= response.body().getData().getCallLogs().getTransfers().get(0).getRecordingUrl();
                         Boolean  Wrecording= response.body().getData().getCallLogs().getTransfers().get(0).getRecordingDisplay();
                         String  Wto_number= response.body().getData().getCallLogs().getTransfers().get(0).getTo();
                         String  Wfrom_number= response.body().getData().getCallLogs().getTransfers().get(0).getFrom();
                         String  Wduration= response.body().getData().getCallLogs().getTransfers().get(0).getCallDuration();
                         String  Wnote= response.body().getData().getCallLogs().getTransfers().get(0).getCallNotes();
                    }
                    else {
                        iswarmtransferFlage = true;
                    }
                } catch (Exception e) {
                    iswarmtransferFlage = true;
                }

                // If this read throws, warm_tranfer_flag stays false and the screen treats the
                // call as a normal one.
                try {
                    warm_tranfer_flag= response.body().getData().getCallLogs().getWarmTransferFlag();
                } catch (Exception e) {
                }

                String ch_numberID="";
                try {
                  String Wdate= response.body().getData().getCallLogs().getDate();
                } catch (Exception e) {
                }
                try {
                    ch_numberID= response.body().getData().getCallLogs().getChNumberId();
                } catch (Exception e) {
                }

                String callerName="";
                try {
                    callerName= response.body().getData().getCallLogs().getCallerName();
                } catch (Exception e) {
                }


                try {

                     note= response.body().getData().getCallLogs().getCallNotes();
                     network_disturbance = response.body().getData().getCallLogs().getNetworkDisturbance();


                } catch (Exception e) {
                }


                try {
                    sid= response.body().getData().getCallLogs().getCallSid();
                } catch (Exception e) {
                }

                try {
                    // This assigns the field directly, so a failed read leaves the value from any
                    // earlier response.
                    credit_flag=String.valueOf(response.body().getData().getCallLogs().getCreditFlage());
                } catch (Exception e) {
                }

                // If this throws, the flag stays false, which the inversion below turns into
                // low_credit_flag "true". That in turn hides both contact actions.
                try {
                    devidcelowcreditflag=response.body().getData().getCallLogs().getDeviceLowCreditFlage();
                } catch (Exception e) {
                }


                try {
                    transcriptionText = response.body().getData().getCallLogs().getTranscriptionText();
                } catch (Exception e) {
                    transcriptionText = "";
                }

                // The tag row is shown first and hidden again only when the list is empty.
                Tag_layout.setVisibility(View.VISIBLE);

                // This is outside a try block, so a null tag list ends the callback before the
                // direction mapping and all view updates.
                int tag_size = response.body().getData().getCallLogs().getCallTags().size();

                if (tag_size > 0) {
                    // The adapter is rebuilt on every pass. Only the last one stays on the grid,
                    // and by then it holds every name, so the result matches a single build after
                    // the loop.
                    for (int i = 0; i < tag_size; i++) {
                        Log.e("CallLogDetail", "callLogDetails_calltags  " + response.body().getData().getCallLogs().getCallTags().get(i).getTagName());

                        tagNames = response.body().getData().getCallLogs().getCallTags().get(i).getTagName();

                        tempTagName.add(i,tagNames);

                        String tempTagNames = String.valueOf(tempTagName);

                        // For tags Sales and VIP, the list prints as "[Sales, VIP]", stripping
                        // gives "Sales, VIP", and the split yields "Sales" and " VIP" with a
                        // leading space. A tag name that itself contains a comma becomes two
                        // cells.
                        temptag_names = tempTagNames.replace("[", "").replace("]", "").split(",");
                        Log.e("CallLogDetail", "temptagnames00 " + temptag_names);
                        GridViewAdpter gridViewAdpter  = new GridViewAdpter(Calllog_detail.this,temptag_names);
                        gridView.setAdapter(gridViewAdpter);
                    }
                }

                else{
                    Tag_layout.setVisibility(View.GONE);
                    Log.e("CallLogDetail", "callLogDetails_calltags11  ");

                }


                detail_call_duration = callDuration;

                // The match is on exactly "outgoing" or "incoming", ignoring case. Any other call
                // type leaves the caller number, caller name, department and departNum at their
                // previous values. For an outgoing call from 1001 with an empty fromName to Bob,
                // the caller is Bob and the department falls back to 1001.
                if (callType.equalsIgnoreCase("outgoing")) {
                    detail_caller_number = to;
                    departNum = from;
                    detail_caller_name = toName;
                    if (fromName.equalsIgnoreCase("")) {
                        detail_department = from;
                    } else {
                        detail_department = fromName;
                    }
                } else if (callType.equalsIgnoreCase("incoming")) {
                    detail_caller_number = from;
                    // departNum is set from from in both branches, so for an incoming call it
                    // holds the caller's number, and the country flag later uses that number.
                    departNum = from;
                    detail_caller_name = fromName;
                    // For an incoming call to a line named Support, the department shows Support.
                    // If toName is empty, the dialled number is shown instead.
                    if (toName.equalsIgnoreCase("")) {
                        detail_department = to;
                    } else {
                        detail_department = toName;
                    }
                }


                detail_call_type = callType.equalsIgnoreCase("outgoing") ? "Outgoing Call" : callType.equalsIgnoreCase("incoming") ? "Incoming Call" : callType;
                detail_recording_url = recordingUrl;
                detail_call_status = callStatus;
                calling_getto = to;
                calling_gettoname = toName;
                calling_getfrom = from;
                calling_getfromname = fromName;
                detail_callerName = callerName;

                // This guarantees callSid is never null after a response.
                callSid = sid;
                if (callSid == null){
                  callSid = "";
                }

                contact_id=contactId;
                contact_company=company;
                contact_email=email;
                callnote=note;
                try {
                    is_warmtransfer_flag=warm_tranfer_flag;
                } catch (Exception e) {
                }

                call_time=time;
                ch_numID = ch_numberID;

                credit_flag = credit_flag;
                // The null guard lets the later credit check call equalsIgnoreCase without
                // throwing.
                if (credit_flag == null){
                    credit_flag = "";
                }

                // low_credit_flag holds the inverse of the device flag
                if (devidcelowcreditflag != null){
                    if (devidcelowcreditflag == true){
                        low_credit_flag = "false";
                    }

                    else {
                        low_credit_flag = "true";
                    }
                }

                // If the device flag came back null, low_credit_flag keeps its earlier value. A
                // value that was never set becomes an empty string here, which matches neither
                // "true" nor "false".
                if(low_credit_flag == null){
                    low_credit_flag = "";
                }

                // The static field receives this response's transcription, replacing the value
                // from any earlier response.
                transcription_text = transcriptionText;
                if (transcription_text == null) {
                    transcription_text = "";
                }

                Log.e("CallLogDetail", "contactid00 " + contact_id);
                Log.e("CallLogDetail", "department_number00 " + departNum);
                Log.e("CallLogDetail", "detail_duration00 " + detail_call_duration);
                Log.e("CallLogDetail", "detail_type00 " + detail_call_type);
                Log.e("CallLogDetail", "detail_name00 " + detail_caller_name);
                Log.e("CallLogDetail", "detail_number00 " + detail_caller_number);
                Log.e("CallLogDetail", "detail_department00 " + detail_department);
                Log.e("CallLogDetail", "detail_recording00 " + detail_recording_url);
                Log.e("CallLogDetail", "detail_call_status00 " + detail_call_status);
                Log.e("CallLogDetail", "calling_getto00 " + calling_getto);
                Log.e("CallLogDetail", "calling_gettoname00 " + calling_gettoname);
                Log.e("CallLogDetail", "calling_getfrom00 " + calling_getfrom);
                Log.e("CallLogDetail", "calling_getfromname00 " + calling_getfromname);
                Log.e("CallLogDetail", "is_warmtransfer_flag00 " + is_warmtransfer_flag);
                Log.e("CallLogDetail", "callnote:00 " + callnote);



                {
                    // The seek label starts with the full call duration text, for example "01:25".
                    seekTime.setText(detail_call_duration);
                    try {
                         // A caller number shorter than 5 characters hides the department row. A
                         // null number throws, and the exception is only logged.
                         int size = detail_caller_number.length();
                         if (size < 5){
                             Log.e("CallLogDetail","ffffffff");
                             l_department.setVisibility(View.GONE);
                         }
                    } catch (Exception e) {
                        Log.e("CallLogDetail", "Exp_in "+e.getMessage());
                    }


                    // The note row is visible by default. It is hidden when the note is null or
                    // empty; otherwise the note text is shown.
                    img_note.setVisibility(View.VISIBLE);
                    lbl_note.setVisibility(View.VISIBLE);

                    if(callnote != null){

                    if(callnote.equalsIgnoreCase(""))
                    {
                        img_note.setVisibility(View.GONE);
                        lbl_note.setVisibility(View.GONE);

                    }
                    else
                        t_callnote.setText(callnote);

                    }
                    else {
                        img_note.setVisibility(View.GONE);
                        lbl_note.setVisibility(View.GONE);
                    }

                    // These null guards give later readers of contact_id and ch_numID an empty
                    // string rather than null.
                    if (contact_id == null) {
                        contact_id = "";
                    }
                    if (ch_numID == null) {
                        ch_numID = "";
                    }
                    try {
                        // A destination shorter than 5 characters disables and hides the SMS row
                        // and its button. A null destination throws, the exception is logged, and
                        // the SMS controls stay as they were.
                        int sm = calling_getto.length();
                        if (sm < 5) {

                            l_sms.setEnabled(false);
                            fb_sms.setEnabled(false);
                            l_sms.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Log.e("CallLogDetail", "hhhhhhhhh "+e.getMessage());
                    }


                    // A warm transfer hides both the action row and the tabs. A credit_flag of
                    // "false" hides the tabs independently, so either condition alone is enough to
                    // remove them.
                    if (is_warmtransfer_flag){
                        l_action.setVisibility(View.GONE);
                        findViewById(R.id.l_tabs).setVisibility(View.GONE);
                    }

                    if (credit_flag.equalsIgnoreCase("false")){
                        findViewById(R.id.l_tabs).setVisibility(View.GONE);
                    }

                    // The caller name row is shown by default and hidden when the name is null or
                    // empty.
                    l_callerName.setVisibility(View.VISIBLE);

                    try {
                           if(detail_callerName != null){
                        if (detail_callerName.equalsIgnoreCase("")) {
                            l_callerName.setVisibility(View.GONE);
                        } else {
                            txt_callerName.setText(detail_callerName);
                        }
                    }
                        else{
                            l_callerName.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        l_callerName.setVisibility(View.GONE);
                    }

                    try {
                        if(detail_call_status != null) {
                            // This runs after the name check, so Missed or "Call not setup" hides
                            // the caller name row even when a name was present.
                            if (detail_call_status.equalsIgnoreCase("Missed") || detail_call_status.equalsIgnoreCase("Call not setup")) {
                                l_callerName.setVisibility(View.GONE);
                            }
                        }
                    }catch (Exception e){}

                    // For normal calls the picker is set from departNum and made non-clickable.
                    // For warm transfers it is set to phone code 1. Exceptions in either branch
                    // are swallowed, leaving the picker unchanged.
                    if (!is_warmtransfer_flag) {
                        try {
                            countryFlag.setFullNumber(departNum);
                            countryFlag.setClickable(false);
                        } catch (Exception e) {
                        }

                    } else {
                        try {
                            int defaultId = 1;
                            countryFlag.setCountryForPhoneCode(defaultId);
                        } catch (Exception e) {
                        }
                    }

                    txt_cname.setText(detail_caller_name);


                    // Masking applies only when the stored "masking" preference equals "true",
                    // ignoring case. A missing value reads as an empty string and shows the raw
                    // number.
                    if (sharedPreferences.getString("masking","").equalsIgnoreCase("true")){
                        String maskedNumber = maskInput(detail_caller_number);
                        txt_cnumber.setText(maskedNumber);
                    }else
                        txt_cnumber.setText(detail_caller_number);

                    txt_cduration.setText(detail_call_duration);
                    txt_ctype.setText(detail_call_status);


                    if (call_time != null)
                        txt_calltime.setText(call_time);

                    // For example, "Incoming Call" and "Support" produce "Incoming Call via Support". If the
                    // direction mapping did not run, the department part is whatever it held
                    // before.
                    String type = detail_call_type + " via " + detail_department;

                    txt_department.setText(type);

                    try {
                        // Completed calls, and any status not listed, get their icon from the call
                        // type, which must be exactly "incoming call" or "outgoing call". Any
                        // other type leaves the icon untouched. Cancelled, Rejected, Unavailable
                        // and No Answer all share the cancel icon. A null status throws and skips
                        // the whole chain.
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
                            // This branch matches "voicemail" with no space, while the recording
                            // label below matches "Voice Mail" with a space. equalsIgnoreCase
                            // ignores only case, so each check fires for different status text.
                            img_calltype.setImageResource(R.drawable.ic_status_voicemail_v2);
                        } else if (detail_call_status.equalsIgnoreCase("Rejected")) {
                            img_calltype.setImageResource(R.drawable.ic_status_cancel_v2);
                        } else if (detail_call_status.equalsIgnoreCase("Unavailable")) {
                            img_calltype.setImageResource(R.drawable.ic_status_cancel_v2);
                        } else if (detail_call_status.equalsIgnoreCase("No Answer")) {
                            img_calltype.setImageResource(R.drawable.ic_status_cancel_v2);
                        } else {
                            if (detail_call_type.equalsIgnoreCase("incoming call")) {
                                img_calltype.setImageResource(R.drawable.ic_status_complete_incoming1);
                            } else if (detail_call_type.equalsIgnoreCase("outgoing call")) {
                                img_calltype.setImageResource(R.drawable.ic_status_complete_outgoing1);
                            }
                        }
                    } catch (Exception ex) {
                    }

                    try {
                        if (detail_call_status.equalsIgnoreCase("Voice Mail")) {

                            txt_record_lbl.setText("Voicemail recording");
                            img_recording_lbl.setImageResource(R.drawable.ic_status_voicemail_v2);
                            // The transcription button appears only when the static transcription
                            // text is non-empty.
                            if (transcription_text != null) {
                                if (!transcription_text.equalsIgnoreCase(""))
                                    btn_trans.setVisibility(View.VISIBLE);
                                else
                                    btn_trans.setVisibility(View.GONE);
                            } else
                                btn_trans.setVisibility(View.GONE);

                            // The click listener is attached only in the voicemail branch. Any
                            // exception from btn_trans is caught and logged, so a tap cannot end
                            // the activity.
                            btn_trans.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        Log.e("CallLogDetail", "try_P");
                                        btn_trans();

                                    } catch (Exception ex) {
                                        Log.e("CallLogDetail", "catch_p" + ex.getMessage());
                                    }
                                }
                            });
                        } else {
                            // Every status other than "Voice Mail" gets the plain recording label
                            // and no transcription button.
                            txt_record_lbl.setText("Call recording");
                            img_recording_lbl.setImageResource(R.drawable.icon_recording_lbl);
                            btn_trans.setVisibility(View.GONE);
                        }
                    } catch (Exception e12) {
                    }

                    txt_cname.setVisibility(View.VISIBLE);
                    try {
                        // An empty caller name offers Add contact, and a known name offers Edit. A
                        // null name throws into the catch, which hides both actions but keeps the
                        // name view visible.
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

                    // This runs after the contact choice, so a low-credit state removes both
                    // contact actions whatever the caller name is.
                    if (low_credit_flag.equalsIgnoreCase("true")){
                        l_addtocontact.setVisibility(View.GONE);
                        l_edittocontact.setVisibility(View.GONE);

                    }


                    //Layout visiblity with Data


                    l_calltype.setVisibility(View.VISIBLE);
                    // The call type row is hidden only when the type is null or empty.
                    if (detail_call_type == null || detail_call_type.equalsIgnoreCase("")) {
                        l_calltype.setVisibility(View.GONE);
                    } else if (detail_call_type.equalsIgnoreCase("incoming call")) {

                    } else if (detail_call_type.equalsIgnoreCase("outgoing call")) {

                    }

                    l_department.setVisibility(View.VISIBLE);
                    // The department row is hidden when the department is null or empty.
                    if (detail_department == null || detail_department.equalsIgnoreCase("")) {
                        l_department.setVisibility(View.GONE);
                    }

                    l_recording.setVisibility(View.VISIBLE);
                    try {
                        if (detail_recording_url != null) {
                            // The recording row is hidden when the URL is null, empty, or the
                            // duration is exactly "00:00". A null duration throws, only a log
                            // entry is written, and the row stays visible.
                            if (detail_recording_url.equalsIgnoreCase("") || detail_call_duration.equalsIgnoreCase("00:00")) {
                                l_recording.setVisibility(View.GONE);
                            }
                        } else
                            l_recording.setVisibility(View.GONE);
                    } catch (Exception e) {
                        Log.e("CallLogDetail", "exception_recording_view " + e.getMessage());
                    }

                    initi();
                    try {
                        // Returns the player to idle so it can take this response's data source.
                        mediaPlayer.reset();
                        // If prepare_recording throws, the catch below repeats the recording
                        // conditions and prepares mediaPlayer directly.
                        prepare_recording();
                    } catch (Exception e) {

                        // fall back to preparing the player here when prepare_recording fails
                        try {
                            // This uses the same test as the recording row's visibility, so the
                            // player is only prepared for a recording the row actually shows.
                            if (detail_recording_url != null && !detail_recording_url.equalsIgnoreCase("") && !detail_call_duration.equalsIgnoreCase("00:00")) {
                                try {
                                    String audiourl = detail_recording_url;
                                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                    mediaPlayer.setDataSource(audiourl);
                                    // prepareAsync returns immediately. The player becomes ready
                                    // later, through MediaPlayer's prepared callback.
                                    mediaPlayer.prepareAsync();
                                    seekBar.setMax(mediaPlayer.getDuration());
                                    Log.e("CallLogDetail", "Media is set" + mediaPlayer.toString());
                                } catch (Exception il) {

                                    // Setup errors are printed and swallowed, so the rest of the
                                    // screen stays filled even without playback.
                                    il.printStackTrace();
                                }

                            }
                        } catch (Exception ie) {
                        }
                    }
                }


            }

            @Override
            public void onFailure(retrofit2.Call<CallLogDetails_response> call, Throwable t) {
                // A failure only logs the message. No retry runs and no view changes, so the
                // fields and the screen keep whatever they held before.
                Log.e("CallLogDetail", "callLogDetails_response_fail " + t.getMessage());
            }
        });

    }


    /*
     * Drives the detail screen for one call-log entry: it lets the user blacklist or un-blacklist the
     * caller, set a call reminder, view a transcription, play a recording and show a masked form of
     * the number. The blacklist dialogs and the reminder call read the auth token and account ids from
     * SharedPreferences and send requests through WebService.users(). A successful blacklist change
     * updates the buttons and saves the server's returned list back to SharedPreferences under
     * "blockNumberLists". maskInput asks libphonenumber for the country code to decide how many
     * leading digits to keep. The soft-phone endpoint callbacks are required by EndPointListner but do
     * nothing here.
     */

// Add to Blacklist Api call

    private void confirmation_addtolist_msg() {

        // Emptied when the dialog opens, so the server's returned entries replace the old contents
        // instead of being added to them.
        if (blockNumberLists != null) {
            blockNumberLists.clear();
        }

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to add this number to blacklist")
                .setCancelable(false)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        Log.e("CallLogDetail", "addtoblacllist_yes" + detail_caller_number + " parentid" + parentId + " userid " + userID);
                        try {
                            // Strips whitespace and Unicode punctuation but keeps '+', because '+'
                            // is a math symbol, not punctuation; for example "+1 (415) 555-0123"
                            // becomes "+14155550123".
                            String original_number = detail_caller_number.replaceAll("\\s+", "")
                                    .replaceAll("\\p{P}", "").replace("—", "");
                            // Read again on every confirm, so the value always matches the stored
                            // one at the time of the request.
                            parentId = sharedPreferences.getString("ParentID", "");
                            String token = sharedPreferences.getString("authToken", "");
                            String device_Type = "android";
                            Addtoblacklist_body addtoblacklist_body = new Addtoblacklist_body(device_Type,original_number,parentId,userID);
                            // Runs asynchronously; Retrofit on Android delivers onResponse on the
                            // main thread, which is why the callbacks can update views and show
                            // toasts directly.
                            WebService.users().addtoblacklist(token, addtoblacklist_body).enqueue(new Callback<Addtoblacklist_response>() {
                                @Override
                                public void onResponse(retrofit2.Call<Addtoblacklist_response> call, Response<Addtoblacklist_response> response) {
                                    Log.e("CallLogDetail", "addtoblacklist_yes_res " + response.code() + "  parentid " + parentId);
                                    // Only HTTP 200 counts as success; any other code goes to the
                                    // error-body branch below.
                                    if (response.code()==200) {
                                        black_list = "true";
                                        // Reminders are disabled while the number is on the
                                        // blacklist; removing it enables them again.
                                        fb_rimnder.setEnabled(false);
                                        fb_blacklist.setImageResource(R.drawable.ic_unblock_vc);
                                        Toast.makeText(Calllog_detail.this, "Successfully number blacklisted.",
                                                Toast.LENGTH_SHORT).show();

                                        // Saves the whole list after every element, so the last
                                        // commit holds all returned numbers; with three entries
                                        // the JSON is written three times, ending with all three.
                                        for (int i = 0; i < response.body().getData().size(); i++) {
                                            String blockedNumber = response.body().getData().get(i).getNumber();
                                            blockNumberLists.add(new blockNumberList(blockedNumber));
                                            editor = sharedPreferences.edit();
                                            Gson gson = new Gson();
                                            String json = gson.toJson(blockNumberLists);
                                            editor.putString("blockNumberLists", json);
                                            editor.commit();
                                            Log.e("CallLogDetail", "blockNumberLists_size "+blockNumberLists.size());
                                        }

                                        // An empty data list skips the loop, so this branch writes
                                        // an empty JSON array and stored entries do not linger.
                                        if (response.body().getData().size()<=0){
                                            blockNumberLists.clear();
                                            editor = sharedPreferences.edit();
                                            Gson gson = new Gson();
                                            String json = gson.toJson(blockNumberLists);
                                            editor.putString("blockNumberLists", json);
                                            editor.commit();
                                            Log.e("CallLogDetail", "blockNumberLists00 "+blockNumberLists.size());

                                        }
                                    }
                                    // The server's error JSON is parsed into
                                    // Blacklistfailure_response and its message is toasted; any
                                    // parse or read failure is swallowed, so nothing is shown.
                                    if (response.code()!=200){
                                        Gson gson = new GsonBuilder().create();
                                        Blacklistfailure_response mError=new Blacklistfailure_response();
                                        try {
                                            mError= gson.fromJson(response.errorBody().string(), Blacklistfailure_response.class);
                                            Toast.makeText(Calllog_detail.this,mError.getError(), Toast.LENGTH_SHORT).show();

                                        } catch (Exception e) {
                                        }
                                    }
                                }

                                // Network or conversion failures do nothing, so neither the UI nor
                                // the stored list changes.
                                @Override
                                public void onFailure(retrofit2.Call<Addtoblacklist_response> call, Throwable t) {

                                }
                            });

                        } catch (Exception e) {
                            Log.e("CallLogDetail", "exp_gggggggggg " + e.getMessage());
                        }
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        // Cancelling sends no request, but blockNumberLists was already cleared
                        // when the dialog opened.
                        dialog.cancel();
                        Log.e("CallLogDetail", "addtoblcklist_cancle");
                    }
                });
        final android.app.AlertDialog alert = builder.create();
        alert.show();
    }


// RemoveFromBlackList Api Call

    public void confirm_RemovefromList_msg() {
        // Same reset as in the add dialog, so the removal response becomes the whole new list.
        if (blockNumberLists != null) {
            blockNumberLists.clear();
        }

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to remove this number from blacklist")
                .setCancelable(false)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // Normalized the same way as for adding, so the server gets the same
                        // number form for both operations.
                        String original_number = detail_caller_number.replaceAll("\\s+", "")
                                .replaceAll("\\p{P}", "").replace("—", "");
                        Log.e("CallLogDetail", "after removing space " + original_number);
                        parentId = sharedPreferences.getString("ParentID", "");
                        String token = sharedPreferences.getString("authToken", "");
                        String device_Type = "android";

                        RemoveFromblacklist_body fromblacklist_body = new RemoveFromblacklist_body(device_Type, original_number, parentId, userID);

                        // The request mirrors the add call; only the endpoint and body type
                        // differ.
                        WebService.users().removeFromblacklist(token, fromblacklist_body).enqueue(new Callback<RemovefromBlacklist_response>() {
                            @Override
                            public void onResponse(retrofit2.Call<RemovefromBlacklist_response> call, Response<RemovefromBlacklist_response> response) {
                                Log.e("CallLogDetail", "removefrom_blacklist" + response.code());
                                // On success the number counts as not blacklisted: black_list
                                // becomes "false", the reminder button is enabled and the
                                // blacklist icon is restored.
                                if (response.code()==200) {
                                    black_list = "false";

                                    fb_rimnder.setEnabled(true);
                                    fb_blacklist.setImageResource(R.drawable.ic_blacklist_vc);
                                    Toast.makeText(Calllog_detail.this, "Successfully removed number from blacklist.",
                                            Toast.LENGTH_SHORT).show();
                                    Log.e("CallLogDetail", "addtoblacklist_yes_res " + response.code() + "  parentid " + parentId);

                                    // The response carries the remaining blacklist, saved in full
                                    // after each entry as in the add flow.
                                    for (int i = 0; i < response.body().getData().size(); i++) {
                                        String blockedNumber = response.body().getData().get(i).getNumber();
                                        blockNumberLists.add(new blockNumberList(blockedNumber));
                                        editor = sharedPreferences.edit();
                                        Gson gson = new Gson();
                                        String json = gson.toJson(blockNumberLists);
                                        editor.putString("blockNumberLists", json);
                                        editor.commit();
                                        Log.e("CallLogDetail", "blockNumberLists_size_remove "+blockNumberLists.size());
                                    }
                                    // When the last number is removed, an empty array is stored so
                                    // no removed number stays in storage.
                                    if (response.body().getData().size()<=0){
                                        blockNumberLists.clear();
                                        editor = sharedPreferences.edit();
                                        Gson gson = new Gson();
                                        String json = gson.toJson(blockNumberLists);
                                        editor.putString("blockNumberLists", json);
                                        editor.commit();
                                        Log.e("CallLogDetail", "blockNumberLists00 "+blockNumberLists.size());

                                    }
                                }

                                // Failure handling matches the add flow: show the server's error
                                // text if it parses, otherwise stay silent.
                                if (response.code()!=200){
                                    Gson gson = new GsonBuilder().create();
                                    Blacklistfailure_response mError=new Blacklistfailure_response();
                                    try {
                                        mError= gson.fromJson(response.errorBody().string(), Blacklistfailure_response.class);
                                        Toast.makeText(Calllog_detail.this,mError.getError(), Toast.LENGTH_SHORT).show();

                                    } catch (Exception e) {
                                    }
                                }
                            }

                            // Transport failures leave the screen and stored list unchanged.
                            @Override
                            public void onFailure(retrofit2.Call<RemovefromBlacklist_response> call, Throwable t) {

                            }
                        });
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                        Log.e("CallLogDetail", "addtoblcklist_cancle");
                    }
                });
        final android.app.AlertDialog alert = builder.create();
        alert.show();
    }

// SetReminder API Call


    private void set_reminder_onbtnclick(String date) {
        // The reminder is attributed to the user stored under "_id" and to the parent account
        // under "ParentID".
        String token = sharedPreferences.getString("authToken", "");
        createdById = sharedPreferences.getString("_id", "");
        parentId = sharedPreferences.getString("ParentID", "");
        reminderNumber = detail_caller_number;
        // Always sent as an empty string in this request.
        networkStrengthRandomString = "";
        String device_Type = "android";

        // The date string is passed through unchanged, so the caller decides its format.
        CallReminder_Request callReminder_request = new CallReminder_Request(networkStrengthRandomString, reminderNumber, parentId, createdById, date, device_Type);
        WebService.users().set_callreminder(token, callReminder_request).enqueue(new Callback<CallReminder_Response>() {
            @Override
            public void onResponse(retrofit2.Call<CallReminder_Response> call, Response<CallReminder_Response> response) {
                // A missing body makes getSuccess() throw, which the catch below swallows; only a
                // body reporting success shows the toast.
                if (response != null) {
                    try {
                        Log.e("CallLogDetail", "response_reminder " + response.body().getSuccess());
                        if (response.body().getSuccess()) {
                            Toast.makeText(Calllog_detail.this, "Your Reminder has been set Successfully", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception exp) {
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<CallReminder_Response> call, Throwable t) {
                Toast.makeText(Calllog_detail.this, "Sorry! Due to slow internet connection. You can't set a reminder.", Toast.LENGTH_SHORT).show();
            }
        });
    }


// updateplaninfo Dailogue


    public void updateplaninfo() {
        // Builds a plain dialog from the upgrade_plan layout; it has no buttons of its own.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.upgrade_plan, null);
        LinearLayout layout= view.findViewById(R.id.layoutcaution_call_recording);
        alertDialog.setView(view);

        // Tapping the layout with id layoutcaution_call_recording is the in-layout way to dismiss
        // the dialog.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // Back-press or outside-tap cancellation only closes the dialog; no further action is
        // taken.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        alertDialog.show();
    }

// making Number masked

    public String maskInput(String input_number) {
        // Returned unchanged if any step throws, so callers get an empty string rather than an
        // exception.
        String original_number = "";
        try {
            // Throws on an empty input, which ends in the empty-string result.
            String lastcharacter = input_number.substring(input_number.length() - 1);
            // Gives, for example, "+1" for a North American number; if parsing fails the helper
            // returns an empty code, so the prefix kept below is the first four characters.
            String countryCode = "+" + getcountrycode_libphonenumber(input_number);
            int countco = countryCode.length();
            // Keeps the '+', the country code and three more digits; for "+1" that is 2 + 3 = 5
            // characters.
            int codelimit = countco + 3;
            // Example "+14155550123" (12 characters) keeps "+1415".
            String codetimit_number = input_number.substring(0, codelimit);
            // Everything except the kept prefix and the last character: 12 - (5 + 1) = 6
            // characters to hide.
            int maskedlength = input_number.length() - (codelimit + 1);

            final StringBuilder sb = new StringBuilder(maskedlength);

            for (int i = 0; i < maskedlength; i++) {
                sb.append("X");
                sb.toString();
            }

            // Continues the example: "+1415" + "XXXXXX" + "3" gives "+1415XXXXXX3", the same
            // length as the input.
            original_number = codetimit_number + sb + lastcharacter;
        } catch (Exception exp) {
        }

        return original_number;

    }

    // getting countrycodes

    private String getcountrycode_libphonenumber(String mphoneNumberList) {
        try {
            // PhoneNumberUtil.getInstance() returns a shared instance, so caching it only saves
            // repeated lookups.
            if (phoneNumberUtil == null) {
                phoneNumberUtil = PhoneNumberUtil.getInstance();
            }
            try {
                // Parsing with a null region needs the number to start with '+' and a country
                // code; otherwise NumberParseException is thrown.
                Phonenumber.PhoneNumber mphoneNumberList_ = phoneNumberUtil.parse(mphoneNumberList, null);
                // Round-trips country code to region and back, so a code with no known region
                // comes back as "0" instead of failing.
                String regionCode = phoneNumberUtil.getRegionCodeForCountryCode(mphoneNumberList_.getCountryCode());
                mphoneNumberList = String.valueOf(phoneNumberUtil.getCountryCodeForRegion(regionCode));
                return mphoneNumberList;
            } catch (NumberParseException e2) {

                // On a parse failure an empty code is returned.
                return "";
            }
        } catch (Exception e2) {
            return mphoneNumberList;
        }
    }

    /**
     * The endpoint callbacks from here on are no-ops; they exist only to satisfy EndPointListner.
     */
    @Override
    public void onLogin() {

    }

    @Override
    public void onLoginFailed() {

    }


    @Override
    public void onIncomingCall(Incoming incoming) {
    }

    @Override
    public void onOutgoingCallAnswered(Outgoing outgoing) {
    }

    @Override
    public void onOutgoingCallHangup(Outgoing outgoing) {
    }

    @Override
    public void onIncomingCallHangup(Incoming incoming) {
    }


    @Override
    public void onOutgoingCallInvalid(Outgoing outgoing) {
    }

    @Override
    public void onIncomingCallRejected(Incoming incoming) {
    }


    @Override
    public void onOutgoingCall(Outgoing outgoing) {
    }

    @Override
    public void onOutgoingCallRejected(Outgoing outgoing) {
    }

    @Override
    public void onIncomingDigitNotification(String strNumber) {
    }

    @Override
    public void onLogout() {
    }

    // FOR TRANSCRIPTION
    /**
     * Bottom sheet that shows transcription_text in the transcriptiontext layout; the cross icon
     * cancels the sheet.
     */
    public static class transFragment extends BottomSheetDialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The superclass creates a BottomSheetDialog, so the cast matches the dialog this
            // fragment returns.
            BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

            View contentView = View.inflate(getContext(), R.layout.transcriptiontext, null);
            final TextView txt_msg =  contentView.findViewById(R.id.txt_msg);
            final ImageView cross_btn_d= contentView.findViewById(R.id.cross_btn_d);
            // Shows whatever the static field holds when the dialog is built; later changes do not
            // update an open sheet.
            txt_msg.setText(transcription_text);

            try {
                cross_btn_d.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling the dialog closes the bottom sheet and with it the fragment.
                        dialog.cancel();
                        Log.e("CallLogDetail", "dddd");
                    }
                });
            } catch (Exception ex) {
                Log.e("CallLogDetail", "hhhhh" + ex.getMessage());
            }

            dialog.setContentView(contentView);
            return dialog;
        }

        private BottomSheetBehavior mBottomSheetBehaviour;
    }

    /**
     * Prepares the recording off the main thread, because MediaPlayer.prepare() blocks while it
     * loads a remote URL.
     */
    private class MyTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {

            try {
                // No recording URL means no playback setup; the task still returns "done".
                if (detail_recording_url != null && !detail_recording_url.equalsIgnoreCase("")) {
                    // A "00:00" duration skips the download, which avoids preparing an empty
                    // recording.
                    if (!detail_call_duration.equalsIgnoreCase("00:00")) {
                        try {
                            String extUrl = detail_recording_url;
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.setDataSource(extUrl);
                            // Synchronous prepare; setDataSource is only valid once on an idle
                            // player, so running this task a second time on the same player throws
                            // and only logs the stack trace.
                            mediaPlayer.prepare();
                            // getDuration() is in milliseconds, so seek positions use the same
                            // unit as MediaPlayer.seekTo.
                            seekBar.setMax(mediaPlayer.getDuration());
                            Log.e("CallLogDetail", "Media is set" + mediaPlayer.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception exp) {
            }

            // The result is a constant marker; onPostExecute does nothing with it beyond calling
            // super.
            return "done";
        }

        @Override
        protected void onPostExecute(String _result) {
            super.onPostExecute(_result);

        }
    }
}
