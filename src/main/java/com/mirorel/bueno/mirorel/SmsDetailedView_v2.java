/*
 * Shows one SMS conversation and sends replies to it through a web service. onCreate marks the
 * screen as running and loads the shared preferences and a connection checker. It then calls init,
 * which reads the launching intent: a "calllog" origin fetches the thread from the server with
 * getUserSMS, and any other origin uses the messages carried in the intent. Static fields hold the
 * thread, the adapter, the preferences and the title view, so the public static
 * updatereceivemessage can append an incoming message and mark it read on the server.
 * isActivityRuning, isActivityBackground and getthreaid report flags that the lifecycle callbacks
 * set and clear.
 */
package com.mirorel.bueno.mirorel;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.mirorel.bueno.mirorel.Utils.InternetConnectionManager;
import com.mirorel.bueno.mirorel.adapter.SingleGroupAdapter;
import com.mirorel.bueno.mirorel.model.LoginFailureResponse;
import com.mirorel.bueno.mirorel.model.Messages;
import com.mirorel.bueno.mirorel.model.ResponseGetUserSMS;
import com.mirorel.bueno.mirorel.model.SMS_Send_Response;
import com.mirorel.bueno.mirorel.model.SMS_Senddetail;
import com.mirorel.bueno.mirorel.model.SMS_UpdateMsg_Response;
import com.mirorel.bueno.mirorel.model.Sms_User;
import com.mirorel.bueno.mirorel.model.UserSMSDetail;
import com.mirorel.bueno.mirorel.model.WebService;
import com.mirorel.bueno.mirorel.service.MyFirebaseMessagingService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SmsDetailedView_v2 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Both patterns use \s, so with LTRIM removing the leading run and RTRIM the trailing run of
     * spaces, tabs and line breaks, a typed reply of "  hi \n" is sent as "hi".
     */
    private static final Pattern LTRIM = Pattern.compile("^\\s+");
    private static final Pattern RTRIM = Pattern.compile("\\s+$");
    /**
     * These are static, so a single set is shared by the whole process and the most recently
     * created instance overwrites them; updatereceivemessage, sendSMSMessage and the menu read
     * them.
     */
    public static String thread_Id,thread_Name,thread_Number,ch_Number,ch_numberid;
    public static SingleGroupAdapter singleGroupAdapter;
    public static InternetConnectionManager internetConnection;
    public static Context context;
    static SharedPreferences sharedPreferences;
    static SharedPreferences.Editor editor;
    /**
     * smsdetailed is true from onCreate until onDestroy; smsbackground is true after onStop and is
     * cleared again by onResume, onCreate and onDestroy.
     */
    public static boolean smsdetailed=false,smsbackground=false;
    private static final String TAG = "SmsDetailedView";
    private static final String MY_PREFERANCES = SplashActivity.MY_PREFERANCES;
    private RecyclerView recyclerView;
    /**
     * Static so that updatereceivemessage can retitle the open screen; onDestroy nulls it only
     * while it still points at this instance's view.
     */
    private static TextView toolbar_sms_title;
    private boolean from_reciever;
    private EditText etMessage;
    private ArrayList<Messages> all_messages;
    private String message;
    private ArrayList<Sms_User> msg;
    private ImageView bt_reply_Send,btn_smsview_back;
    private String read = "1";
    private String _Id;
    String from,to,smsBody,smsAuthur;
    String toNum, fromNum,contactId,userId,numberId,user_contact_id,
            contact_id="",contact_company="",contact_email=""
            ,from_screen;

    MenuItem menu_add,menu_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.initialize(this);

        setContentView(R.layout.activity_sms_detailed_view_v2);

        try {
            // Gives the status bar a white colour and dark icons. Any exception here is swallowed
            // so that styling never blocks the screen from opening.
            if (Build.VERSION.SDK_INT >= 21) {
                Window w = getWindow(); // in Activity's onCreate() for instance
                int flags = w.getDecorView().getSystemUiVisibility();
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                w.setStatusBarColor(getResources().getColor(R.color.white));
                w.getDecorView().setSystemUiVisibility(flags);
            }
        }catch (Exception e){}

        // Set before init, so isActivityRuning already reports true while the thread is still
        // loading.
        smsdetailed = true;
        smsbackground = false;

        sharedPreferences = getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);

        internetConnection = new InternetConnectionManager(getApplicationContext());
        // Stores the application context rather than the activity, so the static reference does
        // not hold a destroyed screen; the toasts in the static callbacks use it.
        context = getApplicationContext();
        // init must run after sharedPreferences is assigned, because it calls
        // sharedPreferences.edit().
        init();
    }

    public static boolean isActivityRuning()
    {
        return smsdetailed;
    }

    public static boolean isActivityBackground()
    {
        return smsbackground;
    }

    public static String getthreaid()
    {
        return thread_Id;
    }

    /**
     * Relies on internetConnection and sharedPreferences, which onCreate assigns, so an instance
     * must have been created first. The message argument replaces thread_Name and becomes the
     * title. The view work is posted to the main looper, so callers on any thread can use it.
     */
    public static void updatereceivemessage(final String smsUUID, final String smsTimestamp, final String smsContent, final String smsAuthor, final String readstatus, final String smsId, String message){
        thread_Name = message;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

                // Uses the device's current time, not smsTimestamp. The US-locale pattern gives a
                // short day name, a short month name, the day, the year and a 24-hour time,
                // matching the format of sendSMSMessage.
                SimpleDateFormat simpledateformat = new SimpleDateFormat("E MMM dd yyyy HH:mm:ss", Locale.US);
                Date date = new Date();
                String timestamp=simpledateformat.format(date);

                Messages messages = new Messages(smsUUID, timestamp, smsContent, smsAuthor, readstatus);
                singleGroupAdapter.setMessage(messages);

                if (toolbar_sms_title != null) {
                    toolbar_sms_title.setText(thread_Name);
                }
            }
        });


        // Runs on the caller's thread outside the posted Runnable, and enqueue keeps the request
        // asynchronous. Nothing is reported when the device is offline.
        if (internetConnection.isConnectingToInternet()){
            String token = sharedPreferences.getString("authToken", "");
            Call<SMS_UpdateMsg_Response> messagereadstatusCall = WebService.users().updatemsgStatus(token,smsId);
            messagereadstatusCall.enqueue(new Callback<SMS_UpdateMsg_Response>() {
                @Override
                public void onResponse(Call<SMS_UpdateMsg_Response> call, Response<SMS_UpdateMsg_Response> response) {
                    // A null body or a false success flag both show the toast, through the stored
                    // application context.
                    if (response.body() != null && response.body().getSuccess())
                    {
                        Log.e(TAG, "onResponse: Successfully read" );
                    }else
                    {
                        Toast.makeText(context.getApplicationContext(),"Meesage can't be read",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SMS_UpdateMsg_Response> call, Throwable t) {

                }
            });

        }
    }

    private void init(){

        recyclerView=(RecyclerView)findViewById(R.id.recyclerview_sms_detail);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        // With reverse layout, adapter position 0 is drawn at the bottom, so the list fills upward
        // like a chat.
        linearLayoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        Intent i = getIntent();
        from_screen = getIntent().getStringExtra("from_screen");
        // When the extra is missing, no thread field is set, and the title shows whatever
        // thread_Name a previous instance left in the static field.
        if (from_screen!=null){

            try {
                // A null thread_name makes equalsIgnoreCase throw; the catch below then skips the
                // rest of this branch, so getUserSMS is not called.
                if (from_screen.equalsIgnoreCase("calllog")){

                    thread_Name = i.getStringExtra("thread_name");
                    thread_Number = i.getStringExtra("thread_number");

                    if (thread_Name.equalsIgnoreCase("")){
                        thread_Name = thread_Number;
                    }
                    userId = i.getStringExtra("UserId");
                    contactId = i.getStringExtra("ContactID");
                    fromNum = i.getStringExtra("From");
                    toNum = i.getStringExtra("to");
                    ch_numberid = i.getStringExtra("chNumberID");

                    // In this branch the sending number is the "From" extra, and the fields are
                    // filled from extra keys spelled differently from those of the other branch
                    // ("chNumberID" against "ch_numberId", "ContactID" against "contactid").
                    ch_Number = fromNum;
                    contact_id = contactId;
                    contact_company = i.getStringExtra("company");
                    contact_email = i.getStringExtra("email");

                    getUserSMS();

                }else {
                    ch_numberid = i.getStringExtra("ch_numberId");
                    thread_Id = i.getStringExtra("thread_id");
                    thread_Name = i.getStringExtra("thread_name");
                    thread_Number = i.getStringExtra("thread_number");
                    ch_Number = i.getStringExtra("ch_number");
                    all_messages = i.getParcelableArrayListExtra("all_thread_messages");

                    contact_id = i.getStringExtra("contactid");
                    contact_company = i.getStringExtra("company");
                    contact_email = i.getStringExtra("email");

                    setRecyclerView(all_messages);
                }
            }catch (Exception e){}
        }

        final Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar_message);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_sms_title = (TextView)findViewById(R.id.toolbar_sms_title);
        // Runs after the branch above, so the title reflects the name chosen there, or the number
        // when the name was empty.
        toolbar_sms_title.setText(thread_Name);
        toolbar.setNavigationIcon(R.drawable.ic_backv);
        etMessage=(EditText)findViewById(R.id.etMessage);

        bt_reply_Send=(ImageView)findViewById(R.id.bt_reply_Send);
        bt_reply_Send.setOnClickListener(this);
        editor = sharedPreferences.edit();
        editor.putString("NewMessage","yes");
        // commit writes the "NewMessage" flag synchronously before the screen finishes setting up.
        editor.commit();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onClick: Back Button");
                finish();
            }
        });

    }

    private void setRecyclerView(ArrayList<Messages> all_messages){
    }


    @Override
    protected void onResume() {
        super.onResume();
        smsbackground = false;
        // The "backgroundsmsthread" flag is reset to "false" below, so this refresh and
        // notification cancel happen once each time the flag is set.
        if (sharedPreferences.getString("backgroundsmsthread", "").equals("true")) {

            MyFirebaseMessagingService.updatemessage();

            NotificationManager notificationManager1 =
                    (NotificationManager) getApplicationContext()
                            .getSystemService(NOTIFICATION_SERVICE);
            // Removes the notification posted with id 165, if one is showing.
            notificationManager1.cancel(165);

            editor = sharedPreferences.edit();
            editor.putString("backgroundsmsthread", "false");
            editor.commit();
            Log.e(TAG, "onResume: of SMS Thread due to backgroundsmsthread true");
        }
    }

    @Override
    public void onClick(View view) {
        final int id=view.getId();
        switch (id){
            case R.id.bt_reply_Send:
                Log.e(TAG, "onClick: Reply Button");
                // Disabled so that repeated taps cannot start a second send while this one is
                // being processed.
                bt_reply_Send.setEnabled(false);

                sendSMSMessage();
                break;
        }
    }

    /**
     * When offline nothing is sent and only the final re-enable runs. Both ch_Number and
     * thread_Number must be non-null and non-empty, because substring(0,1) is taken on each.
     */
    protected void sendSMSMessage() {

        if (internetConnection.isConnectingToInternet()){

        message = etMessage.getText().toString();
        message = LTRIM.matcher(message).replaceAll("");
        message = RTRIM.matcher(message).replaceAll("");
        Log.e(TAG, "sendSMSMessage:|"+message+"|" );
        if(!message.equals(""))
        {
            // Drops one leading "+", so "+15551234567" is sent as "15551234567" and "15551234567"
            // is sent unchanged; to is derived the same way.
            if(ch_Number.substring(0,1).equals("+")){
                from = ch_Number.substring(1);
                Log.e(TAG, "onCreate: NUmber"+from );
            }else {
                from = ch_Number;
                Log.e(TAG, "onCreate: Number"+from );
            }

            if(thread_Number.substring(0,1).equals("+")){
                to = thread_Number.substring(1);
                Log.e(TAG, "onCreate: NUmber"+to );
            }else {
                to = thread_Number;
                Log.e(TAG, "onCreate: Number"+to );
            }

            numberId = ch_numberid;
            smsBody = message;
            smsAuthur = sharedPreferences.getString("fullname","");
            user_contact_id = sharedPreferences.getString("_id", "");

            Log.e(TAG, "from: "+from );
            Log.e(TAG, "to: "+to );

            // The input is cleared before the request starts, so the text stays gone even if the
            // send fails.
            etMessage.setText("");

            SimpleDateFormat simpledateformat = new SimpleDateFormat("E MMM dd yyyy HH:mm:ss", Locale.US);
            Date date = new Date();
            String timestamp=simpledateformat.format(date);

            Log.e(TAG, "sendSMSMessage: "+timestamp);

            // Shows the reply at once with an empty id and a "read" status, before and regardless
            // of the server's answer.
            Messages messages = new Messages("",timestamp, smsBody, smsAuthur, "read");
            singleGroupAdapter.setMessage(messages);
            singleGroupAdapter.notifyDataSetChanged();

            String token = sharedPreferences.getString("authToken", "");

            SMS_Senddetail smsbody = new SMS_Senddetail(from,to,numberId,smsBody,smsAuthur );
            // The request is sent with the auth token and the stored "_id" value.
            Call<SMS_Send_Response> messagesCall = WebService.users().sendSMS(token,user_contact_id,smsbody);
            messagesCall.enqueue(new Callback<SMS_Send_Response>() {
                @Override
                public void onResponse(Call<SMS_Send_Response> call, Response<SMS_Send_Response> response) {
                    try {
                        // On HTTP 200 the button is re-enabled whether or not the server reports
                        // success.
                        if(response.code() == 200) {
                            if(response.body().getSuccess()){
                            bt_reply_Send.setEnabled(true);

                            }else if (!response.body().getSuccess()){

                                Log.e(TAG, "onResponse: false");

                                bt_reply_Send.setEnabled(true);
                            }

                        }

                        // For HTTP 402 the error body is parsed as JSON into LoginFailureResponse
                        // and its inner error text is shown in loginErrorDialog.
                        if(response.code() == 402) {
                            Gson gson = new GsonBuilder().create();
                            LoginFailureResponse mError= new LoginFailureResponse();
                            try {
                                mError= gson.fromJson(response.errorBody().string(), LoginFailureResponse.class);
                                loginErrorDialog(mError.getError().getError());
                                bt_reply_Send.setEnabled(true);
                            } catch (IOException e) {
                            }
                        }
                    } catch (Exception e) {
                    }

                }

                @Override
                public void onFailure(Call<SMS_Send_Response> call, Throwable t) {

                    Log.e(TAG, "onFailure: "+t.getMessage() );
                    // A transport failure, such as a timeout, shows this toast and lets the user
                    // retry.
                    Toast.makeText(context,"Sorry! Due to slow internet connection. You can't send a message. Try Again.",Toast.LENGTH_SHORT).show();
                    bt_reply_Send.setEnabled(true);


                }
            });

        }
        else {
            bt_reply_Send.setEnabled(true);
            etMessage.setError(getString(R.string.please_write_message));


        }
        }
        // Runs right after enqueue returns, so the button is usable again before the server
        // replies; the callbacks enable it again when they finish.
        bt_reply_Send.setEnabled(true);


    }

    /**
     * Asks for SEND_SMS only when it is not granted and the system does not ask for a rationale.
     * Request code 0 matches the case in onRequestPermissionsResult.
     */
    private void requestPermisions(){
        int hasSendSMSPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS);
        if(hasSendSMSPermission != PackageManager.PERMISSION_GRANTED){
            if(!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.SEND_SMS)){
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS}, 0);
                return;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch(requestCode){
            case 0:
                // An empty results array, which the system returns when the request is cancelled,
                // counts as a denial and shows the toast.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                }else{
                    Toast.makeText(getApplicationContext(), "SMS failed, please try again.", Toast.LENGTH_LONG).show();
                    return;
                }
        }
    }



    @Override
    public void onBackPressed() {

        // When from_reciever is true, Back opens DialerActivity instead of popping this screen.
        if(from_reciever) {
            Intent i = new Intent(SmsDetailedView_v2.this, DialerActivity.class);
            startActivity(i);

        }else {
            super.onBackPressed();
        }

    }

    /**
     * Shows a server-supplied error in the inflated error_dialog layout, prefixed with "Due to ",
     * and the OK button dismisses it.
     */
    public void loginErrorDialog(String errordetail) {

        final AlertDialog Errordialog = new AlertDialog.Builder(SmsDetailedView_v2.this).create();
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.error_dialog, null);

        TextView textError= (TextView)dialogLayout.findViewById(R.id.textError);
        Button btnErrorOk =  (Button)dialogLayout.findViewById(R.id.btnErrorOk);

        Errordialog.setView(dialogLayout);

        textError.setText("Due to "+errordetail);

        btnErrorOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Errordialog.dismiss();
            }
        });

        Errordialog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop: " );
        smsbackground = true;
    }

    @Override
    protected void onDestroy() {
        // Compares by identity, so that a newer instance which has already replaced the static
        // title view does not lose it.
        if (toolbar_sms_title == findViewById(R.id.toolbar_sms_title)) {
            toolbar_sms_title = null;
        }
        super.onDestroy();
        Log.e(TAG, "onDestroy: " );
        smsdetailed = false;
        smsbackground = false;
        // Clearing the id stops getthreaid from matching this thread after the screen is gone.
        thread_Id = "";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sms_detail, menu);

        // Casts to MenuBuilder so that overflow items show their icons; this is a restricted
        // AppCompat API.
        if(menu instanceof MenuBuilder){
            MenuBuilder m = (MenuBuilder) menu;
            //noinspection RestrictedApi
            m.setOptionalIconsVisible(true);
        }

        menu_add = menu.findItem(R.id.action_add);
        menu_edit = menu.findItem(R.id.action_edit);

        try{
            // This only logs. A null or empty thread_Name throws in charAt, and the catch swallows
            // it.
            if(Character.isLetter(thread_Name.charAt(0))){
                Log.e(TAG, "thread_name ");
            }else{
                Log.e(TAG, "thread_number");
            }
        }catch (Exception e){}

        Log.e(TAG, "menu_create");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        
        switch (id)
        {
            // Passes the thread name as the "number_dialpad" extra and closes this screen, so Back
            // from the new screen does not return here.
            case R.id.action_add:

                String name = thread_Name;
                Intent intentlightmode = new Intent(SmsDetailedView_v2.this, AddContactActivity.class);

                intentlightmode.putExtra("number_dialpad",name);
                startActivity(intentlightmode);
                finish();
                break;

            // Hands the contact's stored details and the user's "_id" preference to the edit
            // screen, then finishes this one.
            case R.id.action_edit:

                Intent intent = new Intent(SmsDetailedView_v2.this, EditContactActivity.class);
                intent.putExtra("contactid",contact_id);
                intent.putExtra("phoneid",sharedPreferences.getString("_id", ""));
                intent.putExtra("name",thread_Name);
                intent.putExtra("phonenumber",thread_Number);
                intent.putExtra("company",contact_company);
                intent.putExtra("email",contact_email);
                startActivity(intent);
                finish();
                break;

        }
        // Returns true for every item, including ones not handled above.
        return true;
    }

    public void getUserSMS()
    {
        String token = sharedPreferences.getString("authToken", "");

        Log.e(TAG, "Done");
        Log.e(TAG, userId);
        Log.e(TAG, contactId);
        Log.e(TAG, fromNum);
        Log.e(TAG, toNum);
        Log.e(TAG, ch_numberid);

        // Builds the request from the ids and numbers that init read in the "calllog" branch.
        UserSMSDetail usersmsdetail = new UserSMSDetail(userId,contactId,fromNum,toNum,ch_numberid);

        Call<ResponseGetUserSMS> responseGetUserSMSCall = WebService.users().getSMSDetail(token,usersmsdetail);
        responseGetUserSMSCall.enqueue(new Callback<ResponseGetUserSMS>() {
            @Override
            public void onResponse(Call<ResponseGetUserSMS> call, Response<ResponseGetUserSMS> response) {
                try {
                    // A null body, null data or any other error yields an empty list, so the
                    // display step is always given a list.
                    all_messages = response.body().getData().getMessages();
                }catch (Exception e){
                    all_messages = new ArrayList<>();
                }
                setRecyclerView(all_messages);

            }

            @Override
            public void onFailure(Call<ResponseGetUserSMS> call, Throwable t) {
            }
        });

    }

}
