/*
 * An activity that keeps the state of one call log entry: caller and call fields, contact data,
 * tags, feedback, reminders, credit flags and the views that show them. It implements
 * EndPointListner. Recording playback is tied together by mediaPlayer, seekBar and mUpdateSeekbar.
 * The runnable is posted to mSeekbarUpdateHandler and keeps reposting itself, so the seek bar
 * follows the player until the runnable is removed from that handler.
 */
package com.mirorel.bueno.mirorel;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.mirorel.bueno.mirorel.Utils.CommManager;
import com.mirorel.bueno.mirorel.Utils.InternetConnectionManager;
import com.mirorel.bueno.mirorel.adapter.Contact_logs_adpt;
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
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.hbb20.CountryCodePicker;
import com.twilio.voice.Call;
import java.util.ArrayList;

/**
 * Call log detail screen: call details, contacts, feedback, tags,
 * recording playback and reminders.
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
     */
    String detail_caller_name = "";
    String detail_caller_number = "";
    String detail_call_duration = "";
    String detail_call_type = "";
    String detail_department = "";
    String detail_recording_url = "";
    public String recordingstart = "";

    /*Media player*/
    private final Handler handler = new Handler();
    ImageView img_play,img_recording_lbl;
    /**
     * Both ints start at 0 until playback data is read.
     */
    int mediaFileLengthInMilliseconds;
    int currentDuration;
    public MediaPlayer mediaPlayer;
    SeekBar seekBar;
    TextView seekTime;
    private LinearLayout l_recording, l_norecording,l_department,l_calltype;
    TextView txt_record_lbl;
    private TextView txt_cname, txt_cnumber, txt_cduration, txt_ctype, txt_department;
    ImageView img_calltype;
    private String planName = "";
    private  final String MY_PREFERANCES = "callhippomaulik";
    String detail_call_status = "";

    String calling_getto = "";
    String calling_gettoname = "";
    String calling_getfrom = "";
    String calling_getfromname = "";
    String departNum = "";


    public Call activeCall;

    // Phone number editbox
    private CountryCodePicker ccp;
    CountryCodePicker countryFlag;
    /**
     * Starts as null, unlike the string fields, so reads must check for null first.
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
     */
    String recording_listen = "false";
    /**
     * A second Handler made the same way as handler, used only to drive mUpdateSeekbar.
     */
    private Handler mSeekbarUpdateHandler = new Handler();

    Boolean isClicked = true;

    String net_speed= "";


    /**
     * Starts at 1.00 before any credit value is set.
     */
    Float available_credit = 1.00f;
    Boolean is_lp = false,is_warmtransfer_flag = false;
    String call_time = "";

    private FirebaseAnalytics mFirebaseAnalytics;


    String ch_numID= "";
    String userID = "";
    String isIndia = "";

    com.google.android.material.floatingactionbutton.FloatingActionButton fb_call, fb_sms, fb_blacklist, fb_rimnder, fb_add, fb_edit;
    public InternetConnectionManager internetConnection;
    private boolean isReady = true;

    LinearLayout l_tab_detail, l_tab_history, l_tab_feedback, l_feedback, l_blacklist, l_reminder, l_sms, l_listlog, l_calling, l_addtocontact, l_edittocontact, l_notes, l_bckdetail,l_action,l_callerName;
    LinearLayout Tag_layout;
    GridView gridView;
    ArrayList<feedback_temp> feedback_temps;

    /**
     * Seven labels, with "Remind me" at index 0 ahead of the six time choices.
     */
    String[] items = new String[]{"Remind me", "15 Minutes", "30 Minutes", "1 Hour", "2 Hour", "Tomorrow", "Next Week"};
    String reminderType = "", networkStrengthRandomString = "";
    String reminderNumber = "";
    String parentId = "";
    String createdById = "";

    TextView t_callnote;
    TextView txt_callerName, txt_calltime;

    ProviderDatabase db_pro;
    EndpointDatabase db_endpoint;
    int size_provider_db = 0, size_endpoint_db = 0;
    String detail_callerName = "";
    ArrayList<Contact_log> contact_log;
    Contact_logs_adpt contact_logs_adpt;
    RecyclerView list_logs, feedback_logs;
    String callnote = "";

    String acw_plan = "";
    public ArrayList<feedback_Logs> feedback_logs_model;

    feedback_log_Adp feedback_log_adp;



    ArrayList<UserNumber> userNumberslist;
    Button btn_trans;
    CommManager mCommManager;



    private Endless endless;
    ImageView img_note;
    TextView lbl_note, txt_feeedbackempty;


    Toolbar toolbar;
    public PhoneNumberUtil phoneNumberUtil;

    /**
     * Static, so every instance of this activity shares one value, and it outlives any single
     * instance for as long as the process runs.
     */
    public static String transcription_text = "";

    SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    String callSid = "";
    /**
     * Like recording_listen, these flags are stored as the strings "true" and "false".
     */
    String credit_flag = "true";
    String low_credit_flag = "false";
    Boolean is_valid = true;
    String is_blind = "";
    String smsRight = "true";


    private boolean bt_play = false;

    /**
     * Starts as null, so code must check it before iterating.
     */
    public ArrayList<ActiveSubUsers> extensionNumber = null;


    public String last_call_ext = "";
    public String Extensioncall = "";
    public String feedback_data = "";
    public String Username = "";

    public String from_inbox = "";
    public String logId = "";

    String [] fruits = new String[] {"Apple", "Banana", "Cherry", "Date",
            "Grape", "Kiwi", "Mango", "Pear", "annnas", "blueberry", "cake", "dog", "annnas", "blueberry", "cake", "dog", "annnas", "blueberry", "cake", "dog",
            "annnas", "blueberry", "cake", "dog", "annnas", "blueberry", "cake", "doggogogogogog@zccxxc"};



    public String tagNames  = "";

    /**
     * Holds one empty element, so its length is 1, not 0.
     */
    String[] temptag_names = {""};


    /**
     * Null until assigned, unlike temptag_names.
     */
    public ArrayList<String> tempTagName = null;
    String black_list = "false";

    ArrayList <blockNumberList> blockNumberLists = null;

    Boolean iscustomplan = true;

    private Dialog rankDialog;


    String telephonyProvider = "";

    Boolean initiatcall = true;

    // Moves the seek bar along with playback every 10 ms
    private Runnable mUpdateSeekbar = new Runnable() {
        @Override
        public void run() {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            mSeekbarUpdateHandler.postDelayed(this, 10L);
        }
    };

}
