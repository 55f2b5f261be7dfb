/*
 * Shows one SMS conversation thread and lets the user reply or call the other party. init fills
 * the thread fields from the intent extras. The messages come either from the list passed in the
 * intent or from the server through getUserSMS, and both paths end in setRecyclerView, which
 * builds the SingleGroupAdapter. Many fields are static: the list, adapter, toolbar views,
 * preferences, thread id and the lifecycle flags. This lets the static updatereceivemessage push
 * incoming messages into whichever instance was created last. Replies go through WebService and
 * are added to the list locally on success. Calls take a route per destination country:
 * "freeswitch", "plivo" or the Twilio Voice SDK, chosen from Dialer_Fragment's JSON maps and
 * shared preferences.
 */
package com.mirorel.bueno.mirorel;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirorel.bueno.mirorel.Utils.ActivityHelper;
import com.mirorel.bueno.mirorel.Utils.CommManager;
import com.mirorel.bueno.mirorel.Utils.InternetConnectionManager;
import com.mirorel.bueno.mirorel.Utils.TinyDB;
import com.mirorel.bueno.mirorel.adapter.SingleGroupAdapter;
import com.mirorel.bueno.mirorel.fragment.Dialer_Fragment;
import com.mirorel.bueno.mirorel.helpers.EndPointListner;
import com.mirorel.bueno.mirorel.helpers.EndpointDatabase;
import com.mirorel.bueno.mirorel.helpers.ProviderDatabase;
import com.mirorel.bueno.mirorel.model.CallReminder_Request;
import com.mirorel.bueno.mirorel.model.CallReminder_Response;
import com.mirorel.bueno.mirorel.model.LoginFailureResponse;
import com.mirorel.bueno.mirorel.model.Messages;
import com.mirorel.bueno.mirorel.model.ProviderCountry_Model;
import com.mirorel.bueno.mirorel.model.ResponseGetUserSMS;
import com.mirorel.bueno.mirorel.model.SMS_Send_Response;
import com.mirorel.bueno.mirorel.model.SMS_Senddetail;
import com.mirorel.bueno.mirorel.model.SMS_UpdateMsg_Response;
import com.mirorel.bueno.mirorel.model.Sms_User;
import com.mirorel.bueno.mirorel.model.UserNumber;
import com.mirorel.bueno.mirorel.model.UserSMSDetail;
import com.mirorel.bueno.mirorel.model.WebService;
import com.mirorel.bueno.mirorel.service.LinphoneService;
import com.mirorel.bueno.mirorel.service.MyFirebaseMessagingService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens to clicks on the send button and is passed to CommManager.getInstance as its
 * EndPointListner.
 */
public class SmsDetailedView extends AppCompatActivity implements View.OnClickListener, EndPointListner {



    private static final String TAG = "SmsDetailedView";
    /**
     * Static, like several views below, so it refers to the views of the most recently created
     * instance and static methods such as updatereceivemessage can reach them without an activity
     * reference.
     */
    public static EditText etMessage;
    private ImageView bt_reply_Send;
    String from;
    String to;
    /**
     * Used with RTRIM in sendSMSMessage to strip leading and trailing whitespace; a message made
     * only of spaces or newlines ends up as "" and is rejected there.
     */
    private static final Pattern LTRIM = Pattern.compile("^\\s+");
    private static final Pattern RTRIM = Pattern.compile("\\s+$");
    private String message;
    String smsAuthur, smsBody;
    private ImageView  btn_smsview_back;
    private Dialog rankDialog;
    /**
     * Outgoing-call prefixes loaded from TinyDB key "tdb_outcallcountry" in calling; a destination
     * whose digits start with any entry is refused with the caution dialog.
     */
    public ArrayList<String> outcallcountries;
    ProviderDatabase db_pro;
    /**
     * The provider and endpoint row counts are read once in init; the lookup loops in calling use
     * size_provider_db as their bound while re-reading getAllProvider() on each pass.
     */
    int size_provider_db;
    EndpointDatabase db_endpoint;
    int size_endpoint_db;
    /**
     * Spinner labels for reminder_popup. Position 0 matches none of the branches in
     * onItemSelected, so the spinner's initial selection, which also fires that listener, sets no
     * reminder.
     */
    String[] items = new String[]{"Remind me", "15 Minutes", "30 Minutes", "1 Hour", "2 Hour", "Tomorrow", "Next Week"};
    ArrayList<UserNumber> userNumberslist;

    private String read = "1";
    /**
     * Reset to true on each calling run and set to false only when the same-country caller ID
     * restriction applies, which makes calling return before any route is chosen.
     */
    Boolean initiatCall =true;
    private static final String MY_PREFERANCES = SplashActivity.MY_PREFERANCES;
    /**
     * Static because updatereceivemessage is static and reads the auth token through it; it is
     * only assigned in onCreate, so that method depends on an instance having been created first.
     */
    static SharedPreferences sharedPreferences;
    static SharedPreferences.Editor editor;
    /**
     * Also assigned in onCreate and read by the static updatereceivemessage to decide whether to
     * send the read-status request.
     */
    public static InternetConnectionManager internetConnection;
    CommManager mCommManager;
    private boolean from_reciever;
    private static final String TAG_twilio = "twilio_smsdetail";
    /**
     * Server id of the channel number the thread belongs to. It is sent as numberId with each
     * reply and passed to the adapter, and it must be non-empty before getUserSMS is called.
     */
    public static String ch_numberid;
    private ArrayList<Messages> all_messages;
    private ArrayList<Sms_User> msg;
    /**
     * Static so updatereceivemessage can append to the list on screen; each setRecyclerView call
     * replaces the adapter with a new one.
     */
    public static RecyclerView recyclerView;
    public static SingleGroupAdapter singleGroupAdapter;
    private String _Id;
    String user_contact_id;

    private CountryCodePicker ccp,ccp_deprtment;
    private static ImageView toolbar_departmet_countryflag;
    private static TextView toolbar_department_name;
    /**
     * Looked up in onCreateOptionsMenu and kept static so they can be shown or hidden later, as
     * the action_cancel_msg handler does.
     */
    public static MenuItem menu_add, menu_edit, menu_del, menu_cross, menu_call;
    static Resources myresource;
    String reminderType = "";
    /**
     * Filled from shared preferences in set_reminder and sent as the reminder request body.
     */
    String networkStrengthRandomString = "", reminderNumber = "", parentId = "", createdById = "";
    String telephonyProvider = "";
    /**
     * Set to "false" and saved under "last_call_ext" each time calling reaches the route
     * selection.
     */
    public static String last_call_ext = "";
    /**
     * The pair calling dials from and to; init sets them from ch_Number and thread_Number, and the
     * notification branch replaces them with the numbers carried by the notification intent.
     */
    String call_tonumber = "", call_fromnumber = "", department_name= "";
    String contactId;
    String userId;
    String numberId;
    String fromNum;
    String toNum;
    String contact_id = "", contact_company = "", contact_email = "";
    String from_screen;
    /**
     * Taken from preference "is_lp"; any value other than "true" or "false" leaves the default
     * false.
     */
    Boolean is_lp=false;
    /**
     * Static thread id of the open conversation; reset to "" in onDestroy and read through
     * getthreaid.
     */
    public static String thread_Id;
    /**
     * smsdetailed is true from onCreate until onDestroy. smsbackground becomes true in onStop and
     * false again in onCreate, onResume and onDestroy. Together, through the static getters, they
     * tell whether the screen exists and whether it is in front.
     */
    public static boolean smsdetailed;
    public static boolean smsbackground;

    /**
     * Captured in init from ch_Number and thread_Number before the call-log or notification
     * branches change those fields, and handed to the adapter.
     */
    String from_adp = "",to_adp = "";
    /**
     * "true" when thread_Number contains "<", which init takes as a thread with several
     * recipients; it hides the call menu item and makes the call action show a toast instead.
     */
    String send_multi_users="";
    /**
     * Application context set in onCreate, used for toasts from static code and from the send
     * failure callback.
     */
    public static Context context;
    /**
     * smsUUID of every loaded message, filled in init, appended to in getUserSMS and given to the
     * adapter; nothing here clears it, so a later fetch adds to the earlier ids.
     */
    public ArrayList<String> select_all_id;
    private static TextView toolbar_sms_title;
    public static String ch_Number, thread_Number;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Created lazily by validateUsing_libphonenumber and getcountrycode_libphonenumber.
     */
    private PhoneNumberUtil phoneNumberUtil;
    /**
     * Call returned by Voice.connect on the last route in calling.
     */
    public Call activeCall;
    /**
     * Parsed with Boolean.valueOf from preference "isCustomPlan"; only "true" in any case gives
     * true, so a missing or empty value gives false and the credit balance alone decides.
     */
    Boolean iscustomplan = true;
    public static String thread_Name;
    /**
     * Reports smsdetailed, which is true between onCreate and onDestroy.
     */
    public static boolean isActivityRuning(){
        return smsdetailed;
    }
    public static boolean isActivityBackground(){
        return smsbackground;
    }
    /**
     * Replaces a null thread id with "" before returning, so callers can compare the result
     * without a null check.
     */
    public static String getthreaid(){
        if (thread_Id==null){
            thread_Id="";
        }
        return thread_Id;
    }

    /**
     * Adds an incoming message to the open thread and tells the server it was read. View work is
     * posted to the main looper so this static method can be called from any thread. It relies on
     * the static views, adapter, preferences and connection manager that onCreate and init set up.
     */
    public static void updatereceivemessage(final String id, final String number, final String svdsms, final String comefromId, final String unread, final String smsUUID, String thread_name){



        // Assigned before posting so the runnable shows the new name when it runs.
        thread_Name = thread_name;
        new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
            // Timestamp for the local entry, built the same way as in sendSMSMessage: weekday and
            // month abbreviations, day, year and 24-hour time. Locale.US keeps the names in
            // English on any device locale.
            String pattern = "E MMM dd yyyy HH:mm:ss";
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            Date date = new Date();
            String createdAt = format.format(date);
            Messages messages = new Messages(id, createdAt, svdsms, comefromId, unread);

            // setMessage errors are swallowed here so the title update and scroll still run.
            try {
                singleGroupAdapter.setMessage(messages);
            }
            catch (Exception e){

            }
            toolbar_sms_title.setText(thread_Name);
            // Scrolls to the last position, getItemCount() - 1, so the new message is in view.
            recyclerView.smoothScrollToPosition(singleGroupAdapter.getItemCount() - 1);
        } });
        String _id;
        // Only while connected; offline, the message is shown but no read status is sent and
        // nothing retries it later.
        if (internetConnection.isConnectingToInternet()) {

            // The message's smsUUID is the id the read-status call takes.
            _id = smsUUID;
            final String token = sharedPreferences.getString("authToken", "");
            WebService.users().updatemsgStatus(token, _id).enqueue(new Callback<SMS_UpdateMsg_Response>() {
                @Override
                public void onResponse(retrofit2.Call<SMS_UpdateMsg_Response> call, Response<SMS_UpdateMsg_Response> response) {

                    // A reply without a body makes getSuccess throw and the empty catch absorbs
                    // it, so only an explicit false from the server reaches the toast.
                    try{
                        if (response != null) {
                            Boolean i = response.body().getSuccess();
                            if (i) {
                                Log.e(TAG, "onResponse: Successfully read");
                            } else {
                                // No activity instance is at hand in this static method, so the
                                // toast goes through the stored application context.
                                Toast.makeText(context.getApplicationContext(), "Meesage can't be read", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                    catch (Exception e){
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<SMS_UpdateMsg_Response> call, Throwable t) {

                }
            });
        }
    }
    /**
     * Assigns the static state (preferences, connection manager, context, resources) and the user
     * number list before init runs, because init, setviewtouserforInfo and the static
     * updatereceivemessage all read them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.initialize(this);
        setContentView(R.layout.activity_sms_detailed_view_v2);
        try {
            // Turns the status bar white with dark icons; any failure here is ignored so the
            // screen still opens.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                int flags = window.getDecorView().getSystemUiVisibility();
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                window.setStatusBarColor(getResources().getColor(R.color.white));
                window.getDecorView().setSystemUiVisibility(flags);

            }
        } catch (Exception e) { }
        smsdetailed =true;
        smsbackground = false;
        sharedPreferences = getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        internetConnection = new InternetConnectionManager(getApplicationContext());
        context=getApplicationContext();
        // Registers this activity as the CommManager listener and takes its list of numbers
        // assigned to the user; sending and calling refuse to go on when that list is empty.
        mCommManager =CommManager.getInstance(getApplicationContext(),this);
        userNumberslist = mCommManager.getUserNumberlist();
        // Must exist before init, which adds the ids of the passed messages to it.
        select_all_id = new ArrayList<>();
        // Static resources for the static getBitmapImage, set here because init calls
        // setviewtouserforInfo.
        myresource = this.getResources();
         init();


    }



    /**
     * Reads the intent into the thread fields, sets up the toolbar, list and send button, then
     * decides where the messages come from. "calllog" and "notification" fetch them with
     * getUserSMS; any other value shows the list passed in the intent. It also loads the is_lp
     * flag and the provider and endpoint tables that calling uses.
     */
    private void init() {

        Intent intent = getIntent();



        ch_numberid = intent.getStringExtra("ch_numberId");
        thread_Id = intent.getStringExtra("thread_id");
        thread_Name = intent.getStringExtra("thread_name");
        thread_Number = intent.getStringExtra("thread_number");
        ch_Number = intent.getStringExtra("ch_number");
        // May be null when the caller passed no list; the UUID loop below checks for that.
        all_messages =intent.getParcelableArrayListExtra("all_thread_messages");


        from_screen = intent.getStringExtra("from_screen");
        // After this from_screen is never null, so the list passed in the intent is shown by the
        // final else branch below rather than by the null check.
        if(from_screen==null){
            from_screen="";
        }

        contact_id = intent.getStringExtra("contactid");
        contact_company = intent.getStringExtra("company");
        contact_email = intent.getStringExtra("email");
        department_name = intent.getStringExtra("chNumberName");
        to_adp = thread_Number;
        from_adp = ch_Number;
        // "A" or "B" here picks which front-switch preference calling falls back to when the
        // destination country has no route of its own.
        telephonyProvider =sharedPreferences.getString("telephonyprovider", "");


        try{

            if(all_messages!=null){
                for(int i=0;i<all_messages.size();i++){
                    select_all_id.add(all_messages.get(i).getSmsUUID());
                }
            }
        }
        catch (Exception e){

        }

        // A "<" in the thread number marks a conversation with several recipients.
        if(thread_Number!=null){
            if(thread_Number.contains("<")){
                send_multi_users="true";
            }
        }
        Log.e(TAG,"send_users:"+send_multi_users);

        Log.e(TAG,"THREAD_NAME_send_detail:"+thread_Name);

        // Prefixes "+" to an all-digit name, e.g. "12345" becomes "+12345", while "+12345" and
        // "Alice" stay as they are. An empty name makes charAt throw, and a null one throws as
        // well; both are logged and the name is left unchanged.
        try{
            char c = thread_Name.charAt(0);
            if(c != '+' && thread_Name.matches("[0-9]+")){
                thread_Name = "+"+thread_Name;
            }
        } catch (Exception e){
            Log.e(TAG, "callerName:" + e.getMessage());
        }
        // These copies are what calling dials; the notification branch later overwrites them.
        call_tonumber = thread_Number;
        call_fromnumber = ch_Number;
        call_name = thread_Name;

        Log.e(TAG,"thread_Name_set:"+thread_Name+" call_tonumber:"+call_tonumber);

        Toolbar toolbar_message = (Toolbar)findViewById(R.id.toolbar_message);
        setSupportActionBar(toolbar_message);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_sms_title = (TextView)findViewById(R.id.toolbar_sms_title);
        ccp_deprtment = (CountryCodePicker)findViewById(R.id.ccp_smsdepart);
        toolbar_departmet_countryflag = (ImageView)findViewById(R.id.depart_flag);
        toolbar_department_name =(TextView)findViewById(R.id.depart_name);
        toolbar_sms_title.setText(thread_Name);
        toolbar_message.setNavigationIcon(R.drawable.ic_backv);
        toolbar_department_name.setText(department_name);
        // API 26 and later show ch_Number as a tooltip; older versions show it in a toast on long
        // press, and returning false leaves the long click unconsumed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            toolbar_department_name.setTooltipText(ch_Number);
        } else{
            toolbar_department_name.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Toast.makeText(SmsDetailedView.this, " "+ch_Number, Toast.LENGTH_SHORT).show();
                    return false;
                }
            });
        }

        // setFullNumber lets the picker detect the country from the number; its English country
        // name picks the flag in getBitmapImage.
        if(ch_Number!=null){
            ccp_deprtment.setFullNumber(ch_Number);
            String s = ccp_deprtment.getSelectedCountryName();
            setviewtouserforInfo(s);

        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_sms_detail);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        etMessage = (EditText) findViewById(R.id.etMessage);
        bt_reply_Send = (ImageView) findViewById(R.id.bt_reply_Send);
        bt_reply_Send.setOnClickListener(this);
        // Stores "yes" under "NewMessage" as soon as the screen opens.
        editor = sharedPreferences.edit();
        editor.putString("NewMessage","yes");
        editor.commit();

        toolbar_message.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onClick: Back Button");
                onBackPressed();
            }
        });

        // Any exception in the branches below, such as a null intent extra, ends in the catch that
        // shows the intent's list instead.
        try {
            if (from_screen == null) {
                setRecyclerView(all_messages);
            }
            else {
                // Call-log entries without a saved name show the number, masked with maskInput
                // when preference "masking" is "true".
                if (from_screen.equalsIgnoreCase("calllog")) {
                    thread_Name = intent.getStringExtra("thread_name");
                    thread_Number = intent.getStringExtra("thread_number");
                    if (thread_Name.equalsIgnoreCase("")) {
                        thread_Name = thread_Number;

                        String masking = sharedPreferences.getString("masking","");
                        if(masking.equalsIgnoreCase("true")){
                            toolbar_sms_title.setText(maskInput(thread_Name));
                        }else{
                            toolbar_sms_title.setText(thread_Name);
                        }
                    } else {
                        toolbar_sms_title.setText(thread_Name);
                    }
                    userId = intent.getStringExtra("UserId");
                    contactId = intent.getStringExtra("ContactID");
                    fromNum = intent.getStringExtra("From");
                    toNum = intent.getStringExtra("to");
                    // Replaces the id read earlier from "ch_numberId" with the call log's
                    // "chNumberID" extra, and ch_Number becomes the entry's From number.
                    ch_numberid = intent.getStringExtra("chNumberID");
                    ch_Number = fromNum;

                    contact_id = contactId;
                    contact_company = intent.getStringExtra("company");
                    contact_email = intent.getStringExtra("email");

                    Log.e(TAG, "ch_numberid : " + ch_numberid);
                    // With an empty id no fetch is made and no adapter is set, so the list stays
                    // blank.
                    if (!ch_numberid.equalsIgnoreCase("")) {
                        getUserSMS();
                    }
                }
                else if(from_screen.equalsIgnoreCase("notification")) {
                    String fire_fromnumber = intent.getStringExtra("from_number");
                    String fire_tonumber = intent.getStringExtra("to_number");
                    String fire_chnumberid = intent.getStringExtra("ch_numberID");
                    String fire_threadid = intent.getStringExtra("threadID");

                    Log.e(TAG, "fire_from:" + fire_fromnumber + ":" + fire_tonumber + ":" + fire_chnumberid);

                    fromNum=fire_tonumber;
                    toNum=fire_fromnumber;
                    ch_numberid=fire_chnumberid;
                    ch_Number = fire_fromnumber;
                    call_tonumber=fire_fromnumber;
                    call_fromnumber=fire_tonumber;
                    ccp_deprtment.setFullNumber(fire_fromnumber);
                    String s = ccp_deprtment.getSelectedCountryName();
                    setviewtouserforInfo(s);
                    Log.e(TAG, "ch_numberid : " + ch_numberid);
                    if (!ch_numberid.equalsIgnoreCase("")) {
                        getUserSMS();
                    }

                    // Marks the notified thread read using its threadID; the reply is ignored and
                    // failures are swallowed.
                    try {
                        if (internetConnection.isConnectingToInternet()) {
                            String _id;
                            _id = fire_threadid;
                            final String token = sharedPreferences.getString("authToken", "");
                            WebService.users().updatemsgStatus(token, _id).enqueue(new Callback<SMS_UpdateMsg_Response>() {
                                @Override
                                public void onResponse(retrofit2.Call<SMS_UpdateMsg_Response> call, Response<SMS_UpdateMsg_Response> response) { }
                                @Override
                                public void onFailure(retrofit2.Call<SMS_UpdateMsg_Response> call, Throwable t) { }
                            });
                        }
                    } catch (Exception e) {}
                }
                else {
                    setRecyclerView(all_messages);
                }
            }

        } catch (Exception e) {

            setRecyclerView(all_messages);

            Log.e(TAG, "Excep: " + e.getMessage());
        }

        try{
            String is_lp_status = sharedPreferences.getString("is_lp", "");
            if(is_lp_status.equalsIgnoreCase("true")){
                is_lp = true;
            } else if(is_lp_status.equalsIgnoreCase("false")){
                is_lp = false;
            }
            Log.e(TAG, "is_lp_flag "+ is_lp);
        }catch (Exception e){

        }


        // This picker is used by calling to find the destination's country and dialing code from a
        // number.
        ccp = (CountryCodePicker) findViewById(R.id.ccp_smsdetail);
        // Both tables are read here only to store their sizes; calling uses size_provider_db as a
        // loop bound.
        db_pro = new ProviderDatabase(this);
        size_provider_db = db_pro.getAllProvider().size();
        Log.e(TAG + "_pro", "size_provider_db " + size_provider_db);


        db_endpoint = new EndpointDatabase(this);
        size_endpoint_db = db_endpoint.getAllEndpoints().size();
        Log.e(TAG + "_pro", "size_endpoint_db " + size_endpoint_db);

    }



    /**
     * Builds a new adapter for the given messages, then scrolls to the last one. With a null list,
     * size() throws after the adapter is already attached, and the catch only logs, so that
     * adapter stays in place.
     */
    private void setRecyclerView(ArrayList<Messages> messages) {
        try{
            singleGroupAdapter = new SingleGroupAdapter(this, messages, thread_Name, select_all_id,from_adp,to_adp,ch_numberid,thread_Id);
            recyclerView.setAdapter(singleGroupAdapter);
            recyclerView.smoothScrollToPosition(messages.size()-1);
        }
        catch (Exception e){
            Log.e(TAG, "exception in setRecyclerView in sms detail view" + e.getMessage());
        }

    }

    /**
     * Attaches an adapter with no message list; the parameters shadow the fields of the same
     * names, so the values passed in, not the fields, reach the adapter.
     */
    public void setRecyclerView_empty(final Context context, final String thread_Name, final ArrayList<String> select_all_id, final String from_adp, final String to_adp, final String ch_numberid, final String t_Id){
        try{
            singleGroupAdapter = new SingleGroupAdapter(context, null, thread_Name, select_all_id,from_adp,to_adp,ch_numberid,t_Id);
            recyclerView.setAdapter(singleGroupAdapter);
        }
        catch (Exception e){
            Log.e(TAG, "exception in setRecyclerView in sms detail view" + e.getMessage());
        }

    }
    /**
     * Only refreshes the current adapter; the context argument is not read.
     */
    public void setRecyclerView_empty1(final Context context){
        singleGroupAdapter.notifyDataSetChanged();
        Log.e(TAG, "empty_Set" );
    }
    /**
     * Marks the screen as in front again, applies messages that arrived while it was in the
     * background, and offers a pending call reminder.
     */
    @Override
    protected void onResume() {
        super.onResume();
        smsbackground=false;
        // messages that arrived while the screen was in the background
        String bac_thread = sharedPreferences.getString("backgroundsmsthread", "");
        // When the flag is "true", MyFirebaseMessagingService.updatemessage refreshes the thread
        // and the notification with id 165 is cancelled. The flag is then written back as "false"
        // so the refresh is not repeated on the next resume.
        if(bac_thread.equals("true")) {
            MyFirebaseMessagingService.updatemessage();
            int NOTIFICATION_ID = 165;
            NotificationManager nMgr = (NotificationManager) this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            nMgr.cancel(NOTIFICATION_ID);
            editor = sharedPreferences.edit();
            editor.putString("backgroundsmsthread", "false");
            editor.commit();
            Log.e(TAG, "onResume: of SMS Thread due to backgroundsmsthread true"   );
        }

        // A non-empty number means a reminder is waiting. It is offered only when
        // "CallReminder_status" is "true"; otherwise the number is cleared so a later resume does
        // not offer it again.
        String reminder_no = sharedPreferences.getString("outgoing_number_reminder","");

        if(!reminder_no.equalsIgnoreCase("")){

            String call_reminder_status = "";
            try {
                call_reminder_status = sharedPreferences.getString("CallReminder_status", "");
            }catch (Exception e){

            }

            if (call_reminder_status.equalsIgnoreCase("true")) {
                reminder_popup();
            } else{
                editor =sharedPreferences.edit();
                editor.putString("outgoing_number_reminder","");
                editor.commit();
            }

        }
    }

    /**
     * The send button is the only view given this listener in this class. It is disabled first so
     * a second tap can't start another send while this one is checked, and each branch re-enables
     * it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_reply_Send:
                Log.e(TAG, "onClick: Reply Button");
                bt_reply_Send.setEnabled(false);
                if (userNumberslist != null ) {
                    if (userNumberslist.size() < 1) {
                        Log.e(TAG, "user_numbers0");
                        Toast.makeText(this, "You haven't been assigned any number", Toast.LENGTH_LONG).show();
                        bt_reply_Send.setEnabled(true);
                    } else {
                        // A missing balance defaults to 1.0, so sending is allowed; a stored 0.0
                        // or less blocks it with a toast.
                        float balnce = sharedPreferences.getFloat("available_credits", 1.0f);
                        if (balnce > 0.0f) {
                            sendSMSMessage();
                        } else {
                            try{
                                Toast.makeText(this, "Please add credits to your account", Toast.LENGTH_SHORT).show();
                            } catch (Exception e){}
                            bt_reply_Send.setEnabled(true);
                        }
                    }
                }
                break;
        }

    }

    /**
     * Trims the text, drops a leading "+" from both numbers, clears the box and posts the SMS. On
     * success the message is appended locally; on a non-200 reply the server's error is shown in a
     * dialog.
     */
    protected void sendSMSMessage() {
        if (internetConnection.isConnectingToInternet()) {

            message = etMessage.getText().toString();
            // e.g. "  hi there \n" becomes "hi there"; inner spaces are kept.
            message = LTRIM.matcher(message).replaceAll("");
            message = RTRIM.matcher(message).replaceAll("");
            Log.e(TAG, "sendSMSMessage:|" + message + "|");
            if (!message.equals("")) {
                // substring(0, 1) needs a non-empty ch_Number; "+12345" is sent as "12345". When
                // thread_Number is null, `to` keeps the value from an earlier send, null the first
                // time.
                if (ch_Number.substring(0, 1).equals("+")) {
                    from = ch_Number.substring(1);
                    Log.e(TAG, "onCreate: NUmber" + from);
                } else {
                    from = ch_Number;
                    Log.e(TAG, "onCreate: Number" + from);
                }
                if (thread_Number != null) {
                    if (thread_Number.substring(0, 1).equals("+")) {
                        to = thread_Number.substring(1);
                        Log.e(TAG, "onCreate: NUmber" + to);
                    } else {
                        to = thread_Number;
                        Log.e(TAG, "onCreate: Number" + to);
                    }
                }
                numberId = ch_numberid;
                smsBody = message;
                smsAuthur = sharedPreferences.getString("fullname", "");
                user_contact_id = sharedPreferences.getString("_id", "");

                Log.e(TAG, "from: " + from);
                Log.e(TAG, "to: " + to);

                // The box is cleared before the request, so the text is not restored if the send
                // fails.
                etMessage.setText("");
                final String token = sharedPreferences.getString("authToken", "");
                //body to be sent
                SMS_Senddetail bodysend = new SMS_Senddetail(from, to, numberId, smsBody, smsAuthur);

                // The request carries the auth token and the user's "_id" from preferences
                // alongside the body.
                WebService.users().sendSMS(token, user_contact_id, bodysend).enqueue(new Callback<SMS_Send_Response>() {
                    @Override
                    public void onResponse(retrofit2.Call<SMS_Send_Response> call, Response<SMS_Send_Response> response) {
                        try {
                            // Only a 200 reply is treated as sent, and then its success flag
                            // decides whether the local entry is added.
                            if (response.code() == 200) {
                                if (response.body().getSuccess()) {
                                    String pattern = "E MMM dd yyyy HH:mm:ss";
                                    SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                                    Date date = new Date();
                                    String dateToStr = format.format(date);
                                    Log.e(TAG, "sendSMSMessage: "+dateToStr);
                                    // The local copy has an empty id, the sender's full name as
                                    // author and "read" status; no id is taken from the reply.
                                    Messages messages = new Messages("",dateToStr,smsBody ,smsAuthur,"read");
                                    singleGroupAdapter.setMessage(messages);
                                    singleGroupAdapter.notifyDataSetChanged();
                                    recyclerView.smoothScrollToPosition(singleGroupAdapter.getItemCount() - 1);
                                    bt_reply_Send.setEnabled(true);


                                } else {
                                    if (!response.body().getSuccess()) {
                                        Log.e(TAG, "onResponse: false");
                                        bt_reply_Send.setEnabled(true);
                                    }
                                }
                            }
                            // Any other status is read as a LoginFailureResponse from the error
                            // body, and its nested error text is shown through loginErrorDialog.
                            if (response.code() != 200) {
                                Gson gson = new GsonBuilder().create();
                                LoginFailureResponse errorResponse = new LoginFailureResponse();
                                try {
                                    errorResponse = gson.fromJson(response.errorBody().string(), LoginFailureResponse.class);
                                    loginErrorDialog(errorResponse.getError().getError());
                                    bt_reply_Send.setEnabled(true);

                                } catch (IOException e) {
                                    // handle failure to read error
                                }
                            }

                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void onFailure(retrofit2.Call<SMS_Send_Response> call, Throwable t) {
                        Log.e(TAG, "onFailure: " + t.getMessage());
                        // Network failures show a toast through the stored application context and
                        // re-enable the button.
                        Toast.makeText(context,"Sorry! Due to slow internet connection. You can't send a message. Try Again.",Toast.LENGTH_SHORT).show();
                        bt_reply_Send.setEnabled(true);
                    }
                });


            } else {
                bt_reply_Send.setEnabled(true);
                etMessage.setError(getString(R.string.please_write_message));

            }

        }
        // Runs once the request is queued, without waiting for the reply, and also when offline or
        // after an empty message.
        bt_reply_Send.setEnabled(true);
    }

    // SMS PERMISSION

    private void requestPermisions() {
        // Asks for SEND_SMS with request code 0 only when it is missing and no rationale is due;
        // when a rationale should be shown, nothing is requested.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.SEND_SMS)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.SEND_SMS},
                        0);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 matches requestPermisions. An empty result from a cancelled request, or a
        // denial, shows the failure toast, while a grant does nothing further.
        if (requestCode == 0) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {

                Toast.makeText(getApplicationContext(),
                        "SMS failed, please try again.", Toast.LENGTH_LONG).show();
                return;
            }
        }
    }

    /**
     * Opened from a notification, back goes to DialerActivity with selected_position 3 instead of
     * the previous screen. Otherwise any message selection in the adapter is cleared with
     * cross_click before the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (from_screen != null) {

            if (from_screen.equalsIgnoreCase("notification")) {
                Intent intent = new Intent(this, DialerActivity.class);
                intent.putExtra("selected_position", 3);
                startActivity(intent);
                finish();
            }
            else{
                if (singleGroupAdapter != null) {
                    singleGroupAdapter.cross_click();
                }
                super.onBackPressed();
                finish();
            }
        } else {
           finish();
        }
    }


    /**
     * Shows the error text in a custom layout; value + "" turns a null value into the text "null"
     * rather than failing.
     */
    public void loginErrorDialog(String value) {
        AlertDialog alertDialog = new AlertDialog.Builder(SmsDetailedView.this).create();
        LayoutInflater layoutInflater = getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.error_dialog, null);
        final TextView textError = (TextView) dialogView.findViewById(R.id.textError);
        final Button btnErrorOk = (Button) dialogView.findViewById(R.id.btnErrorOk);

        alertDialog.setView(dialogView);
        textError.setText(value + "");
        btnErrorOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop: ");
        // Makes isActivityBackground report true while another screen is in front.
        smsbackground = true;



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: ");
        // Clears both flags and the thread id, so getthreaid returns "" once the screen is gone.
        smsdetailed = false;
        smsbackground=false;
        thread_Id="";
    }

    /**
     * Inflates the menu and keeps its items in the static fields; setOptionalIconsVisible makes
     * overflow items show their icons. Add and edit start hidden, and a multi-recipient thread
     * hides call too.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sms_detail, menu);
        if (menu instanceof MenuBuilder) {
            MenuBuilder m = (MenuBuilder) menu;
            m.setOptionalIconsVisible(true);
        }
        menu_add = menu.findItem(R.id.action_add);
        menu_edit = menu.findItem(R.id.action_edit);
        menu_call =menu.findItem(R.id.action_call);
        menu_del = menu.findItem(R.id.action_msg_del);
        menu_cross = menu.findItem(R.id.action_cancel_msg);
        menu_edit.setVisible(false);

        menu_add.setVisible(false);
        try{
            if(send_multi_users.equalsIgnoreCase("true")){
                menu_add.setVisible(false);
                menu_edit.setVisible(false);
                menu_call.setVisible(false);


            }
        }catch (Exception e){

        }
        Log.e(TAG, "menu_create" );
        return true;
    }

    /**
     * Edit and add open the contact screens and finish this one. Cancel and delete act on the
     * adapter's selection. Call checks the same number-list and credit conditions as sending, with
     * a custom plan as an extra way through.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_edit:
                // Passes the contact fields gathered in init or the call-log branch, plus
                // from_screen, then finishes this screen.
                Intent intent_c =new Intent(this,EditContactActivity.class);
                intent_c.putExtra("contactid",contact_id);
                intent_c.putExtra("phoneid",sharedPreferences.getString("_id", ""));
                intent_c.putExtra("name",thread_Name);
                intent_c.putExtra("phonenumber",thread_Number);
                intent_c.putExtra("company",contact_company);
                intent_c.putExtra("email",contact_email);
                intent_c.putExtra("from_screen",from_screen);
                startActivity(intent_c);
                finish();

                break;

            case R.id.action_add:
                // The thread name is passed as the number to add, and init may have turned an
                // all-digit name into "+digits".
                String add_number = thread_Name;
                Intent intent = new Intent(this,AddContactActivity.class);
                intent.putExtra("number_dialpad",add_number);
                startActivity(intent);
                finish();

                break;
            case R.id.action_cancel_msg:

                try{
                    // Add and edit are hidden again only for a thread that has a contact id; then
                    // the selection items go away and cross_click clears the selection.
                    if (contact_id != null && !contact_id.equalsIgnoreCase("")) {
                        menu_add.setVisible(false);
                        menu_edit.setVisible(false);
                    }
                    menu_cross.setVisible(false);
                    menu_del.setVisible(false);
                    singleGroupAdapter.cross_click();
                }
                catch (Exception e){

                }

                break;
            case R.id.action_msg_del:
               confirmation_msg();

                break;
            case R.id.action_call:
                Log.e(TAG,"calling.."+send_multi_users);
                try {
                    // A multi-recipient thread only gets a toast; the break leaves the switch and
                    // skips the analytics event below.
                    if (send_multi_users.equalsIgnoreCase("true")) {
                        Toast.makeText(this,"Calling to multiple users are not available!",Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        // A null number list skips the checks and calls directly; an empty one
                        // shows a toast instead.
                        if (userNumberslist != null) {
                            if (userNumberslist.size() < 1) {
                                Log.e(TAG, "user_numbers0");
                                Toast.makeText(this, "You haven't been assigned any number", Toast.LENGTH_LONG).show();
                            } else {
                                Float balnce = sharedPreferences.getFloat("available_credits", 1.0f);
                                Log.e(TAG, "credit:" + balnce);
                                // Either a positive balance or a custom plan allows the call, e.g.
                                // a balance of 0.0 with "isCustomPlan" set to "true" still calls.
                                iscustomplan =Boolean.valueOf(sharedPreferences.getString("isCustomPlan", ""));
                                Log.e(TAG, "iscustomplan----> " + iscustomplan);
                                if (balnce > 0.0f || iscustomplan) {
                                    calling();
                                } else {
                                    try{
                                        Toast.makeText(this, "Please add credits to your account", Toast.LENGTH_SHORT).show();
                                    } catch (Exception e){

                                    }
                                }
                            }
                        } else {
                            calling();
                        }

                    }
                }
                catch (Exception e){
                    Log.e(TAG, "excep:" + e.getMessage());
                    break;
                }

                // Logs the named analytics event with an empty bundle after any call action that
                // did not leave the switch early.
                try{
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                    Bundle bundle = new Bundle();
                    mFirebaseAnalytics.logEvent("filter_missed_calllogs", bundle);
                }
                catch (Exception e){

                }


                break;
        }
        return true;
    }


    /**
     * Asks before deleting; setCancelable(false) means only a button can close the dialog.
     */
    private void confirmation_msg() {
        android.app.AlertDialog.Builder builder2 = new android.app.AlertDialog.Builder(this);

        builder2.setMessage("Are you sure you want to delete selected sms?")
                .setCancelable(false)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // If the delete throws, the handler returns before
                            // invalidateOptionsMenu. Otherwise the menu is rebuilt, and
                            // onCreateOptionsMenu hides add and edit again.
                            singleGroupAdapter.delete_sms_thread();
                            recyclerView.clearFocus();
                        } catch (Exception e) {
                            Log.e(TAG, "exception_onclick_addbutton " + e.getMessage());
                            return;
                        }
                        try{
                            invalidateOptionsMenu();
                        } catch (Exception e){}

                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                });

        android.app.AlertDialog alert2 = builder2.create();

        alert2.show();
    }

    /**
     * Fetches the thread's messages from the server using userId, contactId, fromNum, toNum and
     * ch_numberid. Only the call-log branch assigns userId and contactId, so in the notification
     * path they are sent as null.
     */
    public void getUserSMS() {


        final String token = sharedPreferences.getString("authToken", "");
        Log.e(TAG, "Done");
        Log.e(TAG, "authtoken present: " + !token.isEmpty());
        Log.e(TAG, "uid" + userId);
        Log.e(TAG, "contactid" + contactId);
        Log.e(TAG, "from" + fromNum);
        Log.e(TAG, "to" + toNum);
        Log.e(TAG, "chnumberid" + ch_numberid);

        UserSMSDetail userSMSDetail = new UserSMSDetail(userId, contactId, fromNum, toNum, ch_numberid);
        // The reply arrives asynchronously; until then the call-log and notification paths have no
        // adapter, so the list is blank.
        WebService.users().getSMSDetail(token, userSMSDetail).enqueue(new Callback<ResponseGetUserSMS>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseGetUserSMS> call, Response<ResponseGetUserSMS> response) {
                if (response != null) {
                    try {

                        // Replaces the current list with the server's; an error while reading the
                        // body leaves an empty list instead.
                        all_messages = response.body().getData().getMessages();
                        Log.e(TAG, "size_api" + all_messages.size());
                        try{
                            for(int i=0;i<all_messages.size();i++){
                                // Adds to select_all_id without clearing it, so ids from the
                                // intent's list stay in it.
                                select_all_id.add(all_messages.get(i).getSmsUUID());
                            }
                        }
                        catch (Exception e){

                        }

                        // For a thread opened from a notification, the reply also fills the
                        // channel number, contact fields, thread number and department name that
                        // the intent did not carry.
                        if(from_screen.equalsIgnoreCase("notification")){
                            Log.e(TAG, "fire_contactid:" + response.body().getData().getContactId() );



                            ch_Number = response.body().getData().getChNumber();
                            contact_id = response.body().getData().getContactId();
                            contact_company = response.body().getData().getContactCompany();
                            contact_email = response.body().getData().getContactEmail();
                            thread_Number = response.body().getData().getThreadNumber();
                            department_name = response.body().getData().getChNumberName();
                            Log.e(TAG, "call_name:" + call_name );

                        }

                    } catch (Exception e) {
                        all_messages = new ArrayList<>();
                        Log.e(TAG, "getUserSMS" + e.getMessage());
                    }
                }
                // The adapter is rebuilt after every reply, including with an empty list after an
                // error; onFailure only logs, so no adapter is set then.
                setRecyclerView(all_messages);
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseGetUserSMS> call, Throwable t) {
                Log.e(TAG, "getUserSMS:" + t.getMessage());
            }
        });

    }

    /**
     * Only logged in calling; no code here assigns it.
     */
    Boolean is_valid =true;
    /**
     * Places a call to call_tonumber. It first refuses calls whose caller ID and destination share
     * a restricted country. It then picks a route for the destination country: "freeswitch",
     * "plivo", or the Voice SDK for anything else, including no value. Each route cleans the
     * number, saves it with the caller details to preferences, and checks it against the outcall
     * prefix list or libphonenumber.
     */
    private void calling() {

        // "network_speed" from preferences is sent as a header only on the plivo route.
        String networkSpeed = "";
        try {
            networkSpeed = sharedPreferences.getString("network_speed", "");
        } catch (Exception e) {

        }
        String tonumber = "";
        String country_sortname = "";
        try {

            String fromnumber = call_fromnumber;
            tonumber = call_tonumber;
            String fromname = department_name;
            // Both numbers get a leading "+" when missing; an empty number makes charAt throw, and
            // the catch below ends the call attempt.
            if(fromnumber.charAt(0)!='+'){
                fromnumber = "+"+fromnumber;
            }
            if(tonumber.charAt(0)!='+'){
                tonumber="+"+tonumber;
            }
            Log.e(TAG_twilio, "calling1"+fromnumber+":"+tonumber+":"+fromname);

            // The picker turns the destination into its country name code, which keys the provider
            // lookups below.
            ccp.setFullNumber(tonumber);
            country_sortname =ccp.getSelectedCountryNameCode();
            Log.e(TAG_twilio,"country_sortname:"+country_sortname);

            Boolean f = true;
            String tempshortname = "";

            // tempshortname takes the country of the last assigned number that contains
            // fromnumber. f becomes false as soon as any assigned number does not contain it. A
            // null list throws here, and the catch ends the attempt.
            for (UserNumber user : userNumberslist) {
                if(user.getPhonenumber().contains(fromnumber)){
                    tempshortname = user.getCountryShortName();
                    Log.e(TAG, "tempshortname_fromnum "+ tempshortname);
                }
                else{
                   f = false;
                }
            }

            if (f.equals(false)){
                sharedPreferences.getString("fromnumber", "");
            }
            String tempShT_cc_tonum = ccp.getSelectedCountryNameCode();
            Log.e(TAG, "tempShT_cc_tonum "+ ccp.getSelectedCountryNameCode());
            initiatCall = true;
            // Runs only when the caller and destination countries match, e.g. both "GB". If the
            // restricted map holds "true" for that code, the call is refused. A missing key throws
            // JSONException, leaves var_t as "" and lets the call go on. An empty tempshortname
            // never equals a picker code, so the lookup is skipped.
            if(tempshortname.equalsIgnoreCase(tempShT_cc_tonum)) {
                String var_t = "";
                try {
                    var_t = Dialer_Fragment.jsonObject_twilio_country_restricted.getString(tempShT_cc_tonum);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (var_t.equalsIgnoreCase("true")) {
                    Toast.makeText(SmsDetailedView.this, "Calling with the same caller id is not allowed", Toast.LENGTH_SHORT).show();
                    initiatCall = false;
                } else {
                    initiatCall = true;
                    Log.e(TAG, "tempshort111");
                }
            }
            if (!initiatCall){
                return;
            }

        }
        catch (Exception e){
            Log.e(TAG, "exeppp:" + e.getMessage());
            return;
        }

        try {
            String outgong_provider = "";
            String backend_provider = "";
            try {
                // The per-country route comes from Dialer_Fragment's map; a missing key throws,
                // the trace is printed, and the route stays "".
                outgong_provider = Dialer_Fragment.jsonObject_twilio_country.getString(country_sortname);
                Log.e(TAG_twilio, "outgoing_sdk02:" + outgong_provider);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // With no per-country route, telephonyProvider "A" or "B" chooses the
                // "frontswitch_A" or "frontswitch_B" preference. Any other value leaves the route
                // empty, which sends the call to the last branch.
                if (outgong_provider == null || outgong_provider.equalsIgnoreCase("")) {
                    if (telephonyProvider.equalsIgnoreCase("A")) {
                        try {
                            outgong_provider = sharedPreferences.getString("frontswitch_A", "");
                        } catch (Exception e) {
                            outgong_provider = "";
                            e.printStackTrace();
                        }
                    } else if (telephonyProvider.equalsIgnoreCase("B")) {
                        try {
                            outgong_provider = sharedPreferences.getString("frontswitch_B", "");
                        } catch (Exception e) {
                            outgong_provider = "";
                            e.printStackTrace();
                        }

                    }
                }
            } catch (Exception e) {
                outgong_provider = "";
                e.printStackTrace();
            }

            Log.e(TAG_twilio, "outgoing_sdk03:" + outgong_provider);

            // Optional backend provider for the country; when empty it is left out of the call
            // headers.
            try {
                backend_provider = Dialer_Fragment.jsonObject_tw_conytry_backendprovider.getString(country_sortname);
            } catch (Exception e) {
                e.printStackTrace();
            }

            last_call_ext = "false";
            editor = sharedPreferences.edit();
            editor.putString("last_call_ext", last_call_ext);
            editor.commit();

            // Nulls are turned into "" so the equalsIgnoreCase checks that follow can't throw.
            if (outgong_provider == null) {
                outgong_provider = "";
            }
            if (backend_provider == null) {
                backend_provider = "";
            }
            if (outgong_provider.equalsIgnoreCase("freeswitch")) {
                String from = call_fromnumber;

                String to = call_tonumber;
                String fromname = department_name;
                if(from.charAt(0)!='+'){
                    from = "+"+from;
                }
                if(to.charAt(0)!='+'){
                    to="+"+to;
                }
                Log.e(TAG, "calling1"+from+":"+to+":"+fromname);

                Log.e(TAG, "call_fromnumber:" + from + "call_tonunber:" + to + ":" + fromname);

                if (internetConnection.isConnectingToInternet()) {
                    // Strips whitespace and punctuation; "+" is a symbol, not punctuation, so it
                    // stays: "+1 (234) 567-89" becomes "+123456789".
                    String tonumber_lp = to.replaceAll("\\s+", "")
                            .replaceAll("\\p{P}", "")
                            .replace("\u2014", "");
                    if(tonumber_lp.length() > 0) {
                        editor = sharedPreferences.edit();
                        // Saved without its leading "+", together with the caller number and
                        // department name, under the keys the call log reads back.
                        editor.putString("tonumber", tonumber_lp.substring(1));
                        editor.putString("logfromnumber", from);
                        editor.putString("logfromname", fromname);
                        editor.commit();

                        try {
                            Log.e(TAG + "lp", "fromnumber: " + from);
                            Log.e(TAG + "lp", "tonumber: " + tonumber_lp);

                            // Special values: "+Restricted" returns quietly, while "+Anonymous" in
                            // any case and "+sipRestrictedphoneplivocom" show an invalid-number
                            // toast and return.
                            if (tonumber_lp.equals("+Restricted")) {
                                return;
                            } else if (tonumber_lp.equalsIgnoreCase("+Anonymous")) {
                                Toast.makeText(this, "This is not valid number.", Toast.LENGTH_LONG).show();
                                return;
                            } else if (tonumber_lp.equals("+sipRestrictedphoneplivocom")) {
                                Toast.makeText(this, "This is not valid number.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Both numbers lose their "+" here, so the prefix check below compares
                            // digits only.
                            String from_lp = from.substring(1);
                            String to_lp = tonumber_lp.substring(1);
                            Log.e(TAG + "lp", "Number: " + to_lp);
                            // Each stored prefix is compared with the same number of leading
                            // digits of the destination, e.g. prefix "44" against "4412345" blocks
                            // the call. A prefix longer than the number makes substring throw, and
                            // the catch below logs it and returns.
                            outcallcountries = new ArrayList<String>();
                            outcallcountries = new TinyDB(this).getListString("tdb_outcallcountry");
                            if (outcallcountries != null) {
                                int arrayListSize = outcallcountries.size();
                                Log.e(TAG, "onClick: " + arrayListSize);
                                Boolean isAllowed = true;

                                int j = 0;
                                while (j < arrayListSize) {
                                    String prefix = to_lp.substring(0, outcallcountries.get(j).length());
                                    Log.e(TAG, "ToNumber Prefix: " + prefix + " equals to " + outcallcountries.get(j));
                                    if (prefix.equals(outcallcountries.get(j))) {

                                        isAllowed = false;

                                    }

                                    j++;

                                }
                                Log.e(TAG, "onClick: " + isAllowed);
                                String provider_name = "";
                                try{
                                    // The destination's country name is saved as "lastdial_cc" and
                                    // matched by name against the provider table; provider_name is
                                    // only logged.
                                    ccp.setFullNumber(tonumber_lp);
                                    String s = ccp.getSelectedCountryName();
                                    Log.e(TAG, "ccode " +s);
                                    editor = sharedPreferences.edit();
                                    editor.putString("lastdial_cc", s);
                                    editor.commit();
                                    for(int i=0; i< size_provider_db; i++){
                                        String db_code = db_pro.getAllProvider().get(i).getCountry_code();
                                        String db_countryname = db_pro.getAllProvider().get(i).getCountry_name();
                                        Log.e(TAG, "db_code");
                                        if(s.equalsIgnoreCase(db_countryname)){
                                            provider_name = db_pro.getAllProvider().get(i).getProvider_name();
                                            break;
                                        }
                                    }
                                    Log.e(TAG + "_pro", "provider_name " + provider_name);
                                } catch (Exception e){
                                    Log.e(TAG, "excep : " + e.getMessage());
                                }
                                if (isAllowed) {
                                    Log.e(TAG, "XPH Number" + from_lp);
                                    Log.e(TAG, "to_number_lp" + tonumber_lp.substring(1));
                                } else {
                                    try{
                                        // Blocked destinations get the caution dialog, or a toast
                                        // if building it fails, and the method returns.
                                        OutcallCountryBlockErrorDialog();
                                    } catch (Exception e){
                                        Toast.makeText(this, "Calls to this country are restricted.", Toast.LENGTH_SHORT).show();
                                    }
                                    return;
                                }
                            } else {
                                // Without a stored prefix list, the provider table is matched by
                                // dialing code instead of country name.
                                String provider_name = "";
                                try{
                                    ccp.setFullNumber(tonumber_lp);
                                    String s = ccp.getSelectedCountryCode();
                                    Log.e(TAG, "ccode " + s);

                                    for(int i=0; i< size_provider_db; i++){
                                        String db_code = db_pro.getAllProvider().get(i).getCountry_code();
                                        Log.e(TAG, "db_code");
                                        if(db_code.equalsIgnoreCase(s)){
                                            provider_name = db_pro.getAllProvider().get(i).getProvider_name();
                                            break;
                                        }
                                    }
                                    Log.e(TAG + "_pro", "provider_name " + provider_name);
                                } catch (Exception e){
                                    Log.e(TAG, "excep : " + e.getMessage());
                                }


                                Log.e(TAG, "XPH Number" + from_lp);
                                Log.e(TAG, "to_number_lp" + tonumber_lp.substring(1));

                            }
                        } catch (Exception e) {
                            Log.e("CallLogAdapter", "Outgoing Call Error: " + e);
                            return;
                        }
                        try{
                            // A number libphonenumber rejects only produces a warning toast;
                            // nothing is stopped by it.
                            Log.e(TAG,"validation_check:"+validateUsing_libphonenumber(ccp.getSelectedCountryCode(), tonumber_lp));
                            if(!validateUsing_libphonenumber(ccp.getSelectedCountryCode(), tonumber_lp)){
                                Toast.makeText(this, "number you are calling might be invalid.", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e){}
                    }
                }

            } else if (outgong_provider.equalsIgnoreCase("plivo")) {
                // The plivo route adds no "+"; the substring(1) calls below drop the first
                // character, which is the "+" when the number has one.
                String from_provider = call_fromnumber;
                String to_provider = call_tonumber;
                String outgong_fromname_provider = department_name;

                Log.e(TAG, "onClick: " + outgong_fromname_provider);

                if (internetConnection.isConnectingToInternet()) {

                    // Without a successful login, the endpoint login is started again instead of
                    // calling, and this attempt ends there.
                    if (mCommManager.getLoginStatus() == null || mCommManager.getLoginStatus() == "failed") {

                        startplivoLoginAgain();

                    } else {
                        to_provider =
                                to_provider.replaceAll("\\s+", "")
                                        .replaceAll("\\p{P}", "")
                                        .replace("\u2014", "");
                        Log.e("CallLogAdapter", "Connection Manager Status: " + mCommManager.getLoginStatus());
                        if (to_provider.length() > 0) {

                            // save the number in sharedPreferences here
                            editor = sharedPreferences.edit();
                            editor.putString("tonumber", to_provider.substring(1));
                            editor.putString("logfromnumber", from_provider);
                            editor.putString("logfromname", outgong_fromname_provider);
                            editor.commit();

                            try {


                                Log.e("CallLogAdapter", "fromnumber: " + from_provider);
                                Log.e("CallLogAdapter", "tonumber: " + to_provider);

                                // None of these values is dialled: "+Restricted" is skipped
                                // without a message, and the anonymous and SIP-restricted values
                                // get a toast.
                                if (to_provider.equals("+Restricted")) {
                                    // restricted caller ids are not dialled

                                } else if (to_provider.equals("+Anonymous")) {
                                    Toast.makeText(this, "This is not valid number.", Toast.LENGTH_LONG).show();


                                } else if (to_provider.equals("+anonymous")) {
                                    Toast.makeText(this, "This is not valid number.", Toast.LENGTH_LONG).show();
                                } else if (to_provider.equals("+sipRestrictedphoneplivocom")) {
                                    Toast.makeText(this, "This is not valid number.", Toast.LENGTH_LONG).show();

                                } else {
                                    String from = from_provider.substring(1);
                                    String to = to_provider.substring(1);
                                    Log.e(TAG, "Number: " + to);
                                    outcallcountries = new ArrayList<String>();
                                    outcallcountries = new TinyDB(this).getListString("tdb_outcallcountry");
                                    if (outcallcountries != null) {
                                        int arrayListSize = outcallcountries.size();
                                        Log.e(TAG, "onClick: " + arrayListSize);
                                        Boolean isAllowed = true;

                                        int j = 0;
                                        while (j < arrayListSize) {
                                            String prefix = to.substring(0, outcallcountries.get(j).length());
                                            Log.e(TAG, "ToNumber Prefix: " + prefix + " equals to " + outcallcountries.get(j));
                                            if (prefix.equals(outcallcountries.get(j))) {

                                                isAllowed = false;

                                            }

                                            j++;

                                        }
                                        Log.e(TAG, "onClick: " + isAllowed);
                                        if (isAllowed) {
                                            Log.e("CallLogAdapter", "XPH Number" + from);
                                            // Call headers are the caller number without "+", the
                                            // user id, the device type and the network speed, plus
                                            // the backend provider when one is set.
                                            Map<String, String> params = new HashMap<>();
                                            params.put("X-PH-Fromnumber", from);
                                            params.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                            params.put("X-PH-Devicetype", "android");
                                            params.put("X-PH-Networkstrength", networkSpeed);

                                            if (!backend_provider.equalsIgnoreCase("")) {
                                                params.put("X-PH-Backendprovider", backend_provider);
                                            }



                                            // The destination is passed without its first
                                            // character, i.e. without the leading "+".
                                            mCommManager.makeOutgoingCall(to_provider.substring(1), params);

                                        } else {
                                            try{
                                                OutcallCountryBlockErrorDialog();
                                            } catch (Exception e){
                                                Toast.makeText(this, "Calls to this country are restricted.", Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    } else {
                                        Log.e("CallLogAdapter", "XPH Number" + from);
                                        Map<String, String> params = new HashMap<>();
                                        params.put("X-PH-Fromnumber", from);
                                        params.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                        params.put("X-PH-Devicetype", "android");
                                        params.put("X-PH-Networkstrength", networkSpeed);

                                        if (!backend_provider.equalsIgnoreCase("")) {
                                            params.put("X-PH-Backendprovider", backend_provider);
                                        }

                                        mCommManager.makeOutgoingCall(to_provider.substring(1), params);

                                    }
                                }
                            } catch (NullPointerException e){
                                Log.e("CallLogAdapter", "Outgoing Call Error: " + e);
                                Toast.makeText(this,
                                    "Temporarily Down for Maintenance. Do Login Again",
                                    Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }

            } else {
                // Last route, also taken when no provider is known: places the call through the
                // Voice SDK using the "+"-prefixed tonumber from the first part of the method.
                String outgong_from_t = call_fromnumber;
                String outgong_to_t = call_tonumber;
                String outgong_fromname_t = department_name;
                if(outgong_from_t.charAt(0)!='+'){
                    outgong_from_t = "+"+outgong_from_t;
                }
                if(outgong_to_t.charAt(0)!='+'){
                    outgong_to_t="+"+outgong_to_t;
                }
                Log.e(TAG, "calling1"+outgong_from_t+":"+outgong_to_t+":"+outgong_fromname_t);

                String tonumber_new = tonumber.replaceAll("\\s+", "")
                        .replaceAll("\\p{P}", "")
                        .replace("\u2014", "");

                // On this route "lastdial_cc" holds the dialing code, unlike the freeswitch route,
                // which saves the country name; "is_tw_calling" marks the call as going through
                // this route.
                String lastdial_cc = ccp.getSelectedCountryCode();
                String country_code = ccp.getSelectedCountryNameCode();
                editor = sharedPreferences.edit();
                editor.putString("tonumber", tonumber_new);
                editor.putString("lastdial_cc", lastdial_cc);

                editor.putString("is_tw_calling", "true");
                editor.putString("logfromnumber", outgong_from_t);
                editor.putString("logfromname", outgong_fromname_t);
                editor.commit();
                // Sets the picker back to the destination's name code after the reads above.
                ccp.setCountryForNameCode(country_code);

                Log.e(TAG_twilio,"is_valid_number_code "+lastdial_cc);
                try{
                    Log.e(TAG,"validation_check:"+validateUsing_libphonenumber(lastdial_cc, tonumber_new));
                    if(!validateUsing_libphonenumber(lastdial_cc, tonumber_new)){
                        Toast.makeText(this, "number you are calling might be invalid.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e){}
                Log.e(TAG_twilio,"is_valid_number "+is_valid);
                // Makes sure the To parameter starts with "+".
                if(tonumber_new.charAt(0)!='+'){
                    tonumber_new="+"+tonumber_new;
                }
                Log.e(TAG_twilio,"outgong_number:"+tonumber_new+"from:"+sharedPreferences.getString("fromnumber", ""));
                HashMap<String, String> connectParams = new HashMap<>();

                connectParams.put("To", tonumber_new);
                // The saved "fromnumber" must be non-empty: substring(1) on "" throws, and the
                // outer catch ends the attempt before connecting.
                String s = sharedPreferences.getString("fromnumber", "");
                String rem_plus = s.substring(1);
                // The caller number goes without "+", and network strength is sent as an empty
                // string on this route.
                connectParams.put("X-PH-Fromnumber", outgong_from_t.substring(1));
                connectParams.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                connectParams.put("X-PH-Devicetype", "android");
                connectParams.put("X-PH-Networkstrength", "");

                if (!backend_provider.equalsIgnoreCase("")) {
                    connectParams.put("X-PH-Backendprovider", backend_provider);
                }

                // Connects with the access token saved in preferences; call events go to
                // LinphoneService's listener, and the returned Call is kept in activeCall.
                String twilio_token = sharedPreferences.getString("twilio_access_token", "");
                activeCall = Voice.connect (this , new ConnectOptions.Builder( twilio_token )
                        .params(connectParams)
                        .build(), LinphoneService.getInstance().listener());

            }

        }
        catch (Exception e) {

            Log.e(TAG, "exeppp:" + e.getMessage());
        }

    }


    /**
     * Caution dialog for blocked destinations, closed by its only button.
     */
    public void OutcallCountryBlockErrorDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(SmsDetailedView.this).create();
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.caution_dialog, null);
        final TextView textError = (TextView) dialogView.findViewById(R.id.ctextTitleError);
        final TextView textErrorvalue = (TextView) dialogView.findViewById(R.id.ctextError);
        final Button btnErrorOk = (Button) dialogView.findViewById(R.id.cbtnErrorOk);

        alertDialog.setView(dialogView);
        textError.setText("CAUTION !");
        textErrorvalue.setText("Calls to this country are restricted. ");
        btnErrorOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Starts the endpoint login again with the "username", "password" and "token" values from
     * preferences; the outcome is reported through CommManager, not returned here.
     */
    public void startplivoLoginAgain() {
        mCommManager.loginEndpoint_v2(sharedPreferences.getString("username", ""),
                sharedPreferences.getString("password", ""), sharedPreferences.getString("token", ""));
    }

    /**
     * Shows a full-width dialog at the top with the pending reminder number and a delay spinner.
     * Picking a delay sends it with set_reminder and cancels the dialog. Cancelling in any way
     * clears the stored reminder.
     */
    private void reminder_popup() {

        rankDialog = new Dialog(this);
        rankDialog.setContentView(R.layout.reminder_popup);
        rankDialog.setCancelable(true);
        rankDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rankDialog.getWindow().setGravity(Gravity.TOP);
        final Spinner spinner_reminder = (Spinner) rankDialog.findViewById(R.id.spinner_reminder);
        final Button bt_rem_cancel = (Button) rankDialog.findViewById(R.id.btn_cancel);
        final TextView num = (TextView) rankDialog.findViewById(R.id.txt_reminder_number);

        String reminder_number = sharedPreferences.getString("outgoing_number_reminder","");

        num.setText(reminder_number);

        ArrayAdapter<String> aa = new ArrayAdapter<String>(this, R.layout.spinner_textview, items);
        aa.setDropDownViewResource(R.layout.spinner_dropdowntextview);
        spinner_reminder.setAdapter(aa);

        spinner_reminder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e(TAG, "selected_reminder " + items[position].toString() );

                // Labels map to the reminderType codes sent to the server: "15 Minutes" to "15",
                // "30 Minutes" to "30", "1 Hour" to "1", "2 Hour" to "2", "Tomorrow" to "24" and
                // "Next Week" to "7".
                if (items[position].toString().equalsIgnoreCase("15 Minutes")) {
                    reminderType = "15";

                    // set_reminder must run before cancel, because the cancel listener clears the
                    // preference values it reads.
                    set_reminder(reminderType);
                    rankDialog.cancel();
                    rankDialog.dismiss();

                } else if (items[position].toString().equalsIgnoreCase("30 Minutes")) {
                    reminderType = "30";

                    set_reminder(reminderType);
                    rankDialog.cancel();
                    rankDialog.dismiss();
                } else if (items[position].toString().equalsIgnoreCase("1 Hour")) {
                    reminderType = "1";
                    set_reminder(reminderType);
                    rankDialog.cancel();
                    rankDialog.dismiss();
                } else if (items[position].toString().equalsIgnoreCase("2 Hour")) {
                    reminderType = "2";
                    set_reminder(reminderType);
                    rankDialog.cancel();
                    rankDialog.dismiss();
                } else if (items[position].toString().equalsIgnoreCase("Tomorrow")) {
                    reminderType = "24";
                    set_reminder(reminderType);
                    rankDialog.cancel();
                    rankDialog.dismiss();
                } else if (items[position].toString().equalsIgnoreCase("Next Week")) {
                    reminderType = "7";
                    set_reminder(reminderType);
                    rankDialog.cancel();
                    rankDialog.dismiss();
                }
                Log.e(TAG, "reminderType "+reminderType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.e(TAG, "reminder_nothing_selected " );
            }
        });

        // Runs for the cancel button, for back or an outside tap, and after a delay is chosen, so
        // the pending reminder is offered only once.
        rankDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.e(TAG, "remin_oncancel");
                editor = sharedPreferences.edit();
                editor.putString("outgoing_number_reminder","");
                editor.putString("networkStrengthRandomString_reminder", "");
                editor.commit();
            }
        });

        bt_rem_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rankDialog.cancel();

            }
        });

        // show is wrapped because it can throw if the window is no longer usable; the error is
        // only logged.
        try {
            rankDialog.show();

        } catch (Exception e){
            Log.e(TAG, "Excep_reminder_d " + e.getMessage());
        }
    }

    /**
     * Reads the reminder number, random string, creator id and parent id from preferences. The
     * first two are cleared before the request, so the reminder is not offered again even if the
     * request fails.
     */
    private void set_reminder(final String reminderType) {
        String token = sharedPreferences.getString("authToken", "");
        createdById = sharedPreferences.getString("_id", "");
        parentId = sharedPreferences.getString("ParentID", "");
        reminderNumber = sharedPreferences.getString("outgoing_number_reminder", "");
        networkStrengthRandomString =sharedPreferences.getString("networkStrengthRandomString_reminder", "");
        editor =sharedPreferences.edit();
        editor.putString("outgoing_number_reminder","");
        editor.putString("networkStrengthRandomString_reminder","");
        editor.commit();


        // The body carries the random string, number, parent id, creator id, delay code and device
        // type "android", in that order.
        CallReminder_Request bodysend = new CallReminder_Request(networkStrengthRandomString, reminderNumber, parentId, createdById, reminderType, "android");


        WebService.users().set_callreminder(token, bodysend).enqueue(new Callback<CallReminder_Response>() {
            @Override
            public void onResponse(retrofit2.Call<CallReminder_Response> call, Response<CallReminder_Response> response) {
                if (response != null) {
                    try {


                        Log.e(TAG, "response_reminder " + response.body().getSuccess());
                        // Only a true success flag gives a toast; false or a missing body stays
                        // silent.
                        if (response.body().getSuccess()) {
                            Toast.makeText(SmsDetailedView.this,"Your Reminder has been set Successfully",Toast.LENGTH_SHORT).show();

                        }

                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<CallReminder_Response> call, Throwable t) {
                Toast.makeText(SmsDetailedView.this,"Sorry! Due to slow internet connection. You can't set a reminder.",Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Returns whether libphonenumber accepts phNumber in the region of the dialing code
     * countryCode, e.g. "44" gives region "GB". A parse failure gives false, and a valid number
     * longer than 5 characters gives true. Any other exception, such as a non-numeric countryCode,
     * gives true, so no warning is shown.
     */
    private boolean validateUsing_libphonenumber(String countryCode, String phNumber) {
        try{

            if (phoneNumberUtil == null) {
                phoneNumberUtil = PhoneNumberUtil.getInstance();
            }
            String regionCode = phoneNumberUtil.getRegionCodeForCountryCode(Integer.parseInt(countryCode));
            Phonenumber.PhoneNumber phone = null;
            try {
                phone =  phoneNumberUtil.parse(phNumber, regionCode);
            } catch (NumberParseException e) {
                return false;
            }
            Log.e(TAG, "is_valid_number_check "+phone);
            if (phoneNumberUtil.isValidNumber(phone) && phNumber.length() > 5) {
                String formattedNumber = phoneNumberUtil.format(phone, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                // number has been formatted and valid
                return true;
            }

        } catch (Exception e){
            return true;
        }

        return false;
    }


    /**
     * Masks the middle of a number. It keeps "+", the country code and the next three characters,
     * and the last character, and writes X for the rest. Example "+4412345678": code "44", pre = 3
     * + 3 = 6, prefix "+44123", 11 - 7 = 4 X, last "8", giving "+44123XXXX8". Any failure returns
     * "".
     */
    public String maskInput(String Number) {
        try{
            String number_mask = Number.substring(Number.length() - 1);
            // Store the plus character as it is
            String plus = "+";
            // Without a leading "+", the country code comes back "", so only the first four
            // characters are kept: "12345678" becomes "1234XXX8".
            String pr_countrycode =getcountrycode_libphonenumber(Number);

            plus = plus + pr_countrycode;
            // Store the next 3 characters as it is
            int pre = plus.length() + 3;
            String firstThree = Number.substring(0, pre);
            // Find the length of the string
            int length = Number.length();

            // A number shorter than the kept prefix makes substring throw before this point, and
            // the catch returns "".
            int maskedCharactersCount = length - (pre + 1);
            // Store each masked character as X
            StringBuilder builder = new StringBuilder(maskedCharactersCount);
            for (int i = 0; i < maskedCharactersCount; i++) {
                builder.append("X").toString();
            }

            // Build final string to return
            return firstThree + builder + number_mask;

        } catch (Exception e){

        }

        return "";
    }

    /**
     * Parses a "+"-prefixed number with no default region and returns its dialing code as text
     * through the region round trip, e.g. "+4412345678" gives "44". A parse failure returns "";
     * any other exception returns the input unchanged.
     */
    private String getcountrycode_libphonenumber(String Number) {
        try{
            if (phoneNumberUtil == null) {
                phoneNumberUtil = PhoneNumberUtil.getInstance();
            }
            Phonenumber.PhoneNumber pn = null;
            try {
                pn = phoneNumberUtil.parse(Number , null);
                String regionCode = phoneNumberUtil.getRegionCodeForCountryCode(pn.getCountryCode());
                int countryCode = phoneNumberUtil.getCountryCodeForRegion(regionCode);

                Number= String.valueOf(countryCode);
            } catch (NumberParseException e) {
                Number = "";
            }
        } catch (Exception e){
        }

        return Number;
    }
    // shows the flag of the selected country
    public static void setviewtouserforInfo(String s){
        // Needs toolbar_departmet_countryflag from init and myresource from onCreate, both static
        // fields of the last created instance.
        Log.e(TAG,"ccountryname "+s);
        Bitmap discreasebit = getBitmapImage(s);
        toolbar_departmet_countryflag.setImageBitmap(discreasebit);
        Log.e(TAG,"ccountryname_bit "+discreasebit);


    }

    /**
     * Maps an English country name, as returned by CountryCodePicker's getSelectedCountryName, to
     * a flag bitmap. Names are compared exactly, and any name not listed keeps the default logo.
     * Each call decodes the resource again, and a null name makes the switch throw.
     */
    public static Bitmap getBitmapImage(String s) {

        Bitmap iamge = BitmapFactory.decodeResource(myresource, R.drawable.usernumber_logo_v2);

        switch (s){
            case "Australia":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_australia);
                break;
            case "Austria":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_austria);
                break;

            case "Belgium":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_belgium);
                break;

            case "Brazil":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_brazil);
                break;

            case "Bulgaria":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_bulgaria);
                break;

            case "Canada":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_canada);
                break;

            case "Chile":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_chile);
                break;

            case "Cyprus":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_cyprus);
                break;

            case "Czech Republic":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_czech_republic);
                break;

            case "Denmark":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_denmark);
                break;

            case "Dominican Republic":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_dominican_republic);
                break;

            case "El Salvador":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_el_salvador);
                break;

            case "Estonia":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_estonia);
                break;

            case "Finland":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_finland);
                break;

            case "France":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_france);
                break;

            case "Germany":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_germany);
                break;

            case "Greece":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_greece);
                break;

            case "Hong Kong":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_hong_kong);
                break;

            case "Hungary":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_hungary);
                break;

            case "Indonesia":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_indonesia);
                break;

            case "Ireland":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_ireland);
                break;

            case "Israel":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_israel);
                break;

            case "Italy":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_italy);
                break;

            case "Japan":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_japan);
                break;

            case "Latvia":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_latvia);
                break;

            case "Lithuania":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_lithuania);
                break;

            case "Luxembourg":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_luxembourg);
                break;

            case "Malta":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_malta);
                break;

            case "Mexico":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_mexico);
                break;

            case "Netherlands":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_netherlands);
                break;

            case "New Zealand":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_new_zealand);
                break;

            case "Norway":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_norway);
                break;

            case "Peru":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_peru);
                break;

            case "Poland":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_poland);
                break;

            case "Portugal":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_portugal);
                break;

            case "Puerto Rico":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_puerto_rico);
                break;

            case "Romania":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_romania);
                break;

            case "Slovakia":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_slovakia);
                break;

            case "South Africa":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_south_africa);
                break;

            case "Spain":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_spain);
                break;

            case "Sweden":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_sweden);
                break;

            case "Switzerland":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_switzerland);
                break;

            case "United Kingdom":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.flag_united_kingdom);
                break;

            // The United States uses the usflag drawable rather than a flag_ resource.
            case "United States":
                iamge = BitmapFactory.decodeResource(myresource, R.drawable.usflag);
                break;
        }
        return iamge;
    }

    /**
     * All EndPointListner callbacks below are empty, so login results and call events reported to
     * this listener change nothing on this screen.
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
    public void onIncomingCall(Incoming i) {

    }

    @Override
    public void onIncomingCallRejected(Incoming i) {

    }

    @Override
    public void onIncomingCallHangup(Incoming i) {

    }

    /**
     * Set from thread_Name in init and afterwards only written to the log.
     */
    String call_name = "";

    @Override
    public void onOutgoingCall(Outgoing o) {

    }

    @Override
    public void onOutgoingCallAnswered(Outgoing outgoingCall) {

    }

    @Override
    public void onOutgoingCallHangup(Outgoing outgoingCall) {

    }

    @Override
    public void onOutgoingCallInvalid(Outgoing outgoingCall) {

    }

    @Override
    public void onOutgoingCallRejected(Outgoing outgoingCall) {

    }

    @Override
    public void onIncomingDigitNotification(String phoneNumber) {

    }

}
