/*
 * Shows a user's call reminders fetched from the web service in two switchable lists, pending and
 * completed, and lets the user snooze a pending one. Each onResume rebuilds the state in initi,
 * reloads both lists with set_reminder_sch_data, and may then open reminder_popup. Shared
 * preferences carry state between steps. Tapping a pending row stores its number, name and id
 * under "outgoing_number_reminder" and related keys. On a later resume, if that number is set and
 * "CallReminder_status" is "true", the popup offers a delay. set_reminder then sends the delay and
 * clears those keys. Accounts flagged "is_lp" get an upgrade dialog instead of the tap behaviour.
 */
package com.mirorel.bueno.mirorel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirorel.bueno.mirorel.Utils.CommManager;
import com.mirorel.bueno.mirorel.Utils.RecyclerItemClickListener;
import com.mirorel.bueno.mirorel.adapter.Callreminder_adp;
import com.mirorel.bueno.mirorel.adapter.Callreminder_complete_adp;
import com.mirorel.bueno.mirorel.adapter.DividerItemDecoration;
import com.mirorel.bueno.mirorel.helpers.EndPointListner;
import com.mirorel.bueno.mirorel.helpers.EndpointDatabase;
import com.mirorel.bueno.mirorel.helpers.ProviderDatabase;
import com.mirorel.bueno.mirorel.model.CallReminder_Request;
import com.mirorel.bueno.mirorel.model.CallReminder_Response;
import com.mirorel.bueno.mirorel.model.Reminder_Response;
import com.mirorel.bueno.mirorel.model.Reminder_com_model;
import com.mirorel.bueno.mirorel.model.Reminder_model;
import com.mirorel.bueno.mirorel.model.WebService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.hbb20.CountryCodePicker;
import com.plivo.endpoint.Incoming;
import com.plivo.endpoint.Outgoing;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements EndPointListner so it can be handed to CommManager.getInstance as the listener. All
 * the endpoint callbacks below are left empty, so login and call events have no effect on this
 * screen.
 */
public class Call_reminder extends AppCompatActivity implements EndPointListner {
    Toolbar toolbar;
    TextView lb_sch_call,lb_comp_call;
    RecyclerView list_reminder_sch,list_reminder_completed;
    private static final String TAG = "reminder_acty";
    Callreminder_adp callreminder_adp ;
    Callreminder_complete_adp callreminder_complete_adp;
    /**
     * Kept in a field so set_reminder_sch_data can remove the previous row-tap listener before
     * adding a new one on each resume.
     */
    RecyclerItemClickListener schItemTouchListener;
    ArrayList<Reminder_model> reminder_sch_list = null;
    ArrayList<Reminder_com_model> reminder_comp_list = null;
    private final String MY_PREFERANCES = SplashActivity.MY_PREFERANCES;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    /**
     * is_sch and is_com record which tab is shown, starting on the pending tab. is_sch also gates
     * the row-tap action. is_lp is read from preferences in initi.
     */
    Boolean is_sch = true,is_com = false,is_lp = false;
    ProviderDatabase db_pro;
    EndpointDatabase db_endpoint ;
    FirebaseAnalytics mFirebaseAnalytics;
    public ArrayList<String> outcallcountries = null;
    String ss = "",phoneNumber = "";
    public CommManager mCommManager;
    /**
     * Row counts of the provider and endpoint tables, taken in initi; here they are only written
     * to the log.
     */
    int size_provider_db = 0,size_endpoint_db = 0;
    String x_reminder_id = "";
    /**
     * The order matters: spinner positions index into this array, and reminder_popup matches the
     * chosen text against "in an hour", "tomorrow" and "in a week" only.
     */
    String []items = new String[]{"later","in an hour","tomorrow","in a week"};
    /**
     * Code sent to the server for the chosen delay: "1" for an hour, "2" for tomorrow, "3" for a
     * week.
     */
    String reminderType = "";
    CountryCodePicker ccp_remin;
    private Dialog rankDialog;
    /**
     * Filled from preferences in set_reminder and passed on to the CallReminder_Request.
     */
    String  networkStrengthRandomString = "",reminderNumber="",parentId="",createdById="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_reminder);


        /*Status bar*/
        try {
            // Window.setStatusBarColor exists only from Lollipop on, hence the version check; any
            // failure is swallowed so the screen still opens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                int flags = window.getDecorView().getSystemUiVisibility();
                // ORed into the current flags so any visibility flags already set on the decor
                // view are kept.
                flags |= 0x00002000;
                window.setStatusBarColor(getResources().getColor(R.color.white));
                window.getDecorView().setSystemUiVisibility(flags);

            }
        } catch (Exception e) {
        }
    }


    /**
     * Resets all per-visit state and wires up the views. onResume calls it before every reload, so
     * the two lists start empty and entries are not doubled across resumes. It must run before
     * set_reminder_sch_data, which reads sharedPreferences, the lists and the RecyclerViews set
     * here.
     */
    private void initi() {
        // Gets the shared CommManager using the application context and this activity as the
        // EndPointListner.
        mCommManager=CommManager.getInstance(getApplicationContext(), this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        reminder_sch_list = new ArrayList<>();
        reminder_comp_list = new ArrayList<>();

        db_pro = new ProviderDatabase(this);
        size_provider_db = db_pro.getAllProvider().size();
        Log.e("reminder_acty_pro","size_provider_db "+ size_provider_db);
        db_endpoint = new EndpointDatabase(this);
        size_endpoint_db = db_endpoint.getAllEndpoints().size();
        Log.e("reminder_acty_pro","size_endpoint_db "+ size_endpoint_db);

        ccp_remin = (CountryCodePicker) findViewById(R.id.ccp_reminder) ;
        sharedPreferences = getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        try {
            // Only the exact strings "true" or "false" (any case) change is_lp; a missing or other
            // value leaves it at its field default of false.
            String s_lp = sharedPreferences.getString("is_lp", "");
            if (s_lp.equalsIgnoreCase("true")) {
                is_lp = true;
            } else if (s_lp.equalsIgnoreCase("false")) {
                is_lp = false;
            }
            Log.e("reminder_acty", "is_lp_flag " + is_lp);
        }catch (Exception e){}

        /* TOOLBAR*/
        toolbar = findViewById(R.id.toolbar_reminder);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_backv);
        // Back arrow reuses onBackPressed so the preference flags written there are also set here;
        // if that throws, the activity is simply finished.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    onBackPressed();
                }catch (Exception e){
                    finish();
                }
            }
        });


        lb_sch_call = (TextView) findViewById(R.id.lbl_sche_call);
        lb_comp_call = (TextView) findViewById(R.id.lbl_comp_call);

        list_reminder_sch = (RecyclerView)findViewById(R.id.list_schedule_call);
        list_reminder_completed = (RecyclerView)findViewById(R.id.list_completed_call);

        // Switches to the completed tab. The check on both the flag and the visibility makes
        // repeat taps on the active tab do nothing.
        lb_comp_call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!is_com && list_reminder_completed.getVisibility() != View.VISIBLE) {
                    is_com = true;
                    is_sch = false;
                    Log.e(TAG, "reminder_comp_size_click " + reminder_comp_list.size());
                    list_reminder_sch.setVisibility(View.GONE);
                    list_reminder_completed.setVisibility(View.VISIBLE);
                    lb_comp_call.setTextColor(getResources().getColor(R.color.black));
                    lb_comp_call.setTypeface(lb_comp_call.getTypeface(), Typeface.BOLD);
                    lb_sch_call.setTextColor(getResources().getColor(R.color.font_reminder_dim));
                    lb_sch_call.setTypeface(Typeface.create(lb_sch_call.getTypeface(), Typeface.NORMAL));

                    // A new LinearLayoutManager is made on each switch, and the adapter built by
                    // the last load is attached again.
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                    // The divider is added only when none is present, so switching tabs back and
                    // forth does not stack dividers.
                    if (list_reminder_completed.getItemDecorationCount() == 0) list_reminder_completed.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.HORIZONTAL_LIST));
                    list_reminder_completed.setHasFixedSize(false);
                    list_reminder_completed.setLayoutManager(layoutManager);
                    list_reminder_completed.setAdapter(callreminder_complete_adp);

                }
            }
        });


        // Mirror of the completed-tab handler: shows the pending list, dims the completed label
        // and reattaches callreminder_adp.
        lb_sch_call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e(TAG, "reminder_sch_size_click " + reminder_sch_list.size());
                if (!is_sch && list_reminder_sch.getVisibility() != View.VISIBLE) {
                    is_sch = true;
                    is_com = false;
                    list_reminder_sch.setVisibility(View.VISIBLE);
                    list_reminder_completed.setVisibility(View.GONE);
                    lb_comp_call.setTextColor(getResources().getColor(R.color.font_reminder_dim));
                    lb_comp_call.setTypeface(Typeface.create(lb_comp_call.getTypeface(), Typeface.NORMAL));
                    lb_sch_call.setTextColor(getResources().getColor(R.color.black));
                    lb_sch_call.setTypeface(lb_comp_call.getTypeface(), Typeface.BOLD);


                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                    if (list_reminder_sch.getItemDecorationCount() == 0) list_reminder_sch.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.HORIZONTAL_LIST));
                    list_reminder_sch.setHasFixedSize(false);
                    list_reminder_sch.setLayoutManager(layoutManager);
                    list_reminder_sch.setAdapter(callreminder_adp);

                }
            }
        });


    }

    /**
     * Loads the reminders asynchronously with the stored auth token and user id. It then
     * (re)attaches the row-tap handler to the pending list at once, before the response arrives.
     * The handler reads reminder_sch_list at tap time, so it sees whatever the response has added
     * by then.
     */
    private void set_reminder_sch_data() {

            String token = sharedPreferences.getString("authToken", "");
            String userId = sharedPreferences.getString("_id", "");
            Map<String, String> map = new HashMap<>();
            // Paging parameters: start at the first record and ask for up to 300 in one request.
            map.put("skip", "0");
            map.put("limit", "300");
            Call<Reminder_Response> call = WebService.users().get_callreminder(token, userId, map);
            // Retrofit calls onResponse on the main thread, so the views can be updated inside it
            // directly.
            call.enqueue(new Callback<Reminder_Response>() {
                @Override
                public void onResponse(Call<Reminder_Response> call, Response<Reminder_Response> response) {
                    if (response == null) {
                    } else {

                        // Everything below sits in one try/catch. A null body or missing reminder
                        // lists throws, and the exception is swallowed, so the lists stay empty
                        // and no adapter is set.
                        try {

                            // The adapter is built only when at least one pending reminder came
                            // back. With none, callreminder_adp keeps whatever value it had.
                            if (response.body().getCallReminders().getCallremindersPendding().size() > 0) {
                                int size = response.body().getCallReminders().getCallremindersPendding().size();
                                Log.e(TAG, "getCallremindersPendding_size " + size);
                                for (int i = 0; i < size; i++) {
                                    String phnnum = response.body().getCallReminders().getCallremindersPendding().get(i).getRemindToPhoneNumber();
                                    String time = response.body().getCallReminders().getCallremindersPendding().get(i).getExpectedTime();
                                    String call_id = response.body().getCallReminders().getCallremindersPendding().get(i).getId();
                                    // The contact name is optional. A missing contact, or a null
                                    // name, becomes an empty string so the row never shows "null".
                                    String remin_name = response.body().getCallReminders().getCallremindersPendding().get(i).getRemindToContact() != null ? response.body().getCallReminders().getCallremindersPendding().get(i).getRemindToContact().getName() : null;
                                    if (remin_name == null) {
                                        remin_name = "";
                                    }
                                    Log.e(TAG, "remin_name " + remin_name);

                                    Date date = null;
                                    final Calendar now = Calendar.getInstance();
                                    // The display format uses the device's default locale and time
                                    // zone. "M" prints the month without padding, so March shows
                                    // as 3, and "hh ... a" gives a 12-hour clock with AM/PM.
                                    SimpleDateFormat df = new SimpleDateFormat("dd/M/yyyy hh:mm a");
                                    // Server times come in ISO-8601 form with milliseconds and a
                                    // zone offset ("X"). Locale.US keeps parsing independent of
                                    // the device language.
                                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX", Locale.US);
                                    try {
                                        date = format.parse(time);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // A time that is null or fails to parse shows as an empty
                                    // string rather than dropping the row.
                                    time = date != null ? df.format(date) : "";

                                    // Pending rows keep the server id, which the tap handler later
                                    // stores as "reminder_id". The last three fields are left
                                    // empty.
                                    reminder_sch_list.add(new Reminder_model(remin_name, phnnum, time, call_id, "", "", ""));

                                }

                                Log.e(TAG, "reminder_size " + reminder_sch_list.size());


                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                // The adapter's call-button callback is empty; taps are handled by
                                // schItemTouchListener instead.
                                callreminder_adp = new Callreminder_adp(reminder_sch_list, Call_reminder.this, new Callreminder_adp.callBtnClicklistener() {
                                    @Override
                                    public void l_callOnclick() {
                                    }
                                });
                                if (list_reminder_sch.getItemDecorationCount() == 0) list_reminder_sch.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.HORIZONTAL_LIST));
                                list_reminder_sch.setHasFixedSize(false);
                                list_reminder_sch.setLayoutManager(layoutManager);
                                list_reminder_sch.setAdapter(callreminder_adp);


                            }

                            // Completed reminders are handled the same way, but show
                            // getCompletedDate instead of the expected time and carry no id.
                            if (response.body().getCallReminders().getCallremindersCompleted().size() > 0) {
                                int size = response.body().getCallReminders().getCallremindersCompleted().size();
                                Log.e(TAG, "getCallremindersCom_size " + size);

                                for (int j = 0; j < size; j++) {

                                    String phnnum, time, remin_name;

                                    phnnum = response.body().getCallReminders().getCallremindersCompleted().get(j).getRemindToPhoneNumber();
                                    time = response.body().getCallReminders().getCallremindersCompleted().get(j).getCompletedDate();
                                    remin_name = response.body().getCallReminders().getCallremindersCompleted().get(j).getRemindToContact() != null ? response.body().getCallReminders().getCallremindersCompleted().get(j).getRemindToContact().getName() : null;
                                    if (remin_name == null) {
                                        remin_name = "";
                                    }

                                    Date date = null;
                                    final Calendar now = Calendar.getInstance();
                                    SimpleDateFormat df = new SimpleDateFormat("dd/M/yyyy hh:mm a");
                                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX", Locale.US);
                                    try {
                                        date = format.parse(time);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    time = date != null ? df.format(date) : "";

                                    reminder_comp_list.add(new Reminder_com_model(remin_name, phnnum, time));
                                }

                                // A fresh adapter is built on each successful load; the
                                // completed-tab click handler attaches whatever this field holds
                                // at that time.
                                callreminder_complete_adp = new Callreminder_complete_adp(reminder_comp_list, Call_reminder.this);


                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                if (list_reminder_completed.getItemDecorationCount() == 0) list_reminder_completed.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.HORIZONTAL_LIST));
                                list_reminder_completed.setHasFixedSize(false);
                                list_reminder_completed.setLayoutManager(layoutManager);
                                list_reminder_completed.setAdapter(callreminder_complete_adp);

                                Log.e(TAG, "reminder_comp_size " + reminder_comp_list.size());

                            }

                        } catch (Exception e) {
                        }

                    }
                }

                @Override
                public void onFailure(Call<Reminder_Response> call, Throwable t) {

                }
            });

        // Removing the previous listener first keeps one tap handler on the list, even though this
        // method runs on every resume.
        if (schItemTouchListener != null) list_reminder_sch.removeOnItemTouchListener(schItemTouchListener);
        list_reminder_sch.addOnItemTouchListener(schItemTouchListener = new RecyclerItemClickListener(Call_reminder.this, list_reminder_sch, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The position is a row of reminder_sch_list as filled by the latest load.
                Reminder_model data = reminder_sch_list.get(position);
                // Accounts flagged is_lp get the upgrade dialog instead of the reminder action;
                // both paths log the same analytics event.
                if (is_lp) {
                    mFirebaseAnalytics.logEvent("RM_UI_Click_call", null);
                        updateplaninfo();
                } else {

                    // Taps only act while the pending tab is active.
                    if (is_sch) {
                        mFirebaseAnalytics.logEvent("RM_UI_Click_call", null);

                        Log.e(TAG,"size_provider_db "+size_provider_db +" "+size_endpoint_db);

                            // Stores the tapped reminder under the keys that onResume and
                            // reminder_popup read on the next visit. commit writes them
                            // synchronously before the handler returns.
                            reminderNumber = data.getRemin_number();
                            SharedPreferences.Editor edit = getSharedPreferences(SplashActivity.MY_PREFERANCES, MODE_PRIVATE).edit();
                            edit.putString("outgoing_number_reminder", reminderNumber);
                            edit.putString("reminder_name", data.getRemin_name());
                            edit.putString("reminder_id",data.getRemin_id());
                            edit.putString("outgoing_number_reminder_display", data.getRemin_number());
                            edit.commit();
                    }
                }
            }
        }));



    }


    /**
     * super.onBackPressed runs first, then two preference flags are set to "true" and finish is
     * called. finish still runs if writing the second flag throws.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        try{
            editor = sharedPreferences.edit();
            editor.putString("flag_dialer_firsttime","true");
            editor.commit();
        }catch (Exception e){}

        try{
            editor = sharedPreferences.edit();
            editor.putString("call_reminder_page","true");
            editor.commit();
            finish();
        }catch (Exception e){
            finish();
        }
    }


    /**
     * Logs the endpoint in again with the username, password and token saved in preferences; any
     * missing value is passed as an empty string.
     */
    public void startplivoLoginAgain(){
        mCommManager.loginEndpoint_v2(sharedPreferences.getString("username", ""),
                sharedPreferences.getString("password", ""),
                sharedPreferences.getString("token", ""));
    }

    /**
     * Runs on every return to the screen: rereads preferences, rebuilds state with initi and
     * reloads the lists. Only when a number was stored by a tap and "CallReminder_status" is
     * "true" does it open the delay popup.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String remin_stu = "";
        Log.e(TAG,"onResume ");
        try {
            sharedPreferences = getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
            remin_stu = sharedPreferences.getString("CallReminder_status", "");
        }catch (Exception e){}
        // Must come after sharedPreferences is assigned, because initi reads "is_lp" from it.
        initi();
        Log.e(TAG,"remin "+remin_stu);

        try {
            set_reminder_sch_data();
        }catch (Exception e){}

            Log.e(TAG,"outgoing_number_reminder "+sharedPreferences.getString("outgoing_number_reminder", ""));
            // An empty stored number means no reminder is waiting to be snoozed, so the popup is
            // skipped.
            if (!sharedPreferences.getString("outgoing_number_reminder","").equalsIgnoreCase("")){
                String remin_status = "";
                try {
                    remin_status = sharedPreferences.getString("CallReminder_status", "");
                }catch (Exception e){}
                if (remin_status.equalsIgnoreCase("true")) {
                    reminder_popup();
                }
            }
    }

    /**
     * Builds a top-aligned, full-width dialog showing the stored number and a spinner of delay
     * choices. Picking a known delay sends it at once and closes the dialog. Every close path runs
     * the cancel listener, which clears the stored reminder keys.
     */
    private void reminder_popup() {
        rankDialog = new Dialog(Call_reminder.this);
        rankDialog.setContentView(R.layout.reminder_popup);
        rankDialog.setCancelable(true);

        // The window size and gravity are set after setContentView so the dialog spans the screen
        // width and sits at the top.
        rankDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rankDialog.getWindow().setGravity(Gravity.TOP);

        Spinner spinner = (Spinner) rankDialog.findViewById(R.id.spinner_reminder);
        Button btn_cancel = (Button) rankDialog.findViewById(R.id.btn_cancel);
        TextView txt_reminder_number = rankDialog.findViewById(R.id.txt_reminder_number);
        txt_reminder_number.setText(sharedPreferences.getString("outgoing_number_reminder_display",""));

        // Spinner entries come straight from items, so position i in the callback is items[i].
        ArrayAdapter aa = new ArrayAdapter(this, R.layout.spinner_textview, items);
        aa.setDropDownViewResource(R.layout.spinner_dropdowntextview);
        spinner.setAdapter(aa);
        // Index 0, "later", matches no branch. Choosing it, including the selection the spinner
        // reports when first shown, sends nothing and leaves the dialog open.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e(TAG,"selected_reminder "+items[position].toString());
                if (items[position].toString().equalsIgnoreCase("in an hour")){
                    reminderType = "1";
                    set_reminder(reminderType);
                    // cancel triggers the OnCancelListener below, which clears the stored keys.
                    // set_reminder has already read and cleared them before this, so the order is
                    // harmless.
                    rankDialog.cancel();
                    rankDialog.dismiss();
                }else if (items[position].toString().equalsIgnoreCase("tomorrow")){
                    reminderType = "2";
                    set_reminder(reminderType);
                    rankDialog.cancel();
                    rankDialog.dismiss();
                }else if (items[position].toString().equalsIgnoreCase("in a week")){
                    reminderType = "3";
                    set_reminder(reminderType);
                    rankDialog.cancel();
                    rankDialog.dismiss();
                }
                Log.e(TAG,"reminderType "+reminderType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.e(TAG,"reminder_nothing_selected ");
            }
        });

        // Clears the stored number, its display copy and the network-strength string, so the popup
        // does not come back on the next resume after any cancel.
        rankDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.e(TAG,"remin_oncancel");

                editor = sharedPreferences.edit();
                editor.putString("outgoing_number_reminder","");
                editor.putString("outgoing_number_reminder_display","");
                editor.putString("networkStrengthRandomString_reminder","");
                editor.commit();

            }
        });

        // Cancelling, not just dismissing, makes the cancel listener clear the stored reminder
        // keys here too.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rankDialog.cancel();
                rankDialog.dismiss();
            }
        });

        try {
            rankDialog.show();
        } catch (Exception e) {
            Log.e(TAG,"Excep_reminder_d "+e.getMessage());
        }
    }

    /**
     * Posts the chosen delay code for the reminder number saved in preferences, along with the
     * parent id, the creator id, the network-strength string and the platform "android".
     */
    private void set_reminder(String reminderType) {

        String token = sharedPreferences.getString("authToken","");
        createdById = sharedPreferences.getString("_id","");
        parentId = sharedPreferences.getString("ParentID","");
        reminderNumber = sharedPreferences.getString("outgoing_number_reminder","");
        networkStrengthRandomString = sharedPreferences.getString("networkStrengthRandomString_reminder","");

        // The keys are cleared before the request is sent, so the popup will not reappear whether
        // the call succeeds or fails.
        editor = sharedPreferences.edit();
        editor.putString("outgoing_number_reminder","");
        editor.putString("outgoing_number_reminder_display", "");
        editor.putString("networkStrengthRandomString_reminder","");
        editor.commit();


        // The field values read just above go into the request; reminderType comes from the
        // spinner handler.
        CallReminder_Request callReminder_request = new CallReminder_Request(networkStrengthRandomString,reminderNumber,parentId,createdById,reminderType,"android");
        Call<CallReminder_Response> call = WebService.users().set_callreminder(token,callReminder_request);

        call.enqueue(new Callback<CallReminder_Response>() {
            @Override
            public void onResponse(Call<CallReminder_Response> call, Response<CallReminder_Response> response) {
                if (response == null) {

                } else {
                    try {
                        Log.e(TAG,"response_reminder "+response.body().getSuccess());
                    }catch (Exception e){}

                }
            }

            @Override
            public void onFailure(Call<CallReminder_Response> call, Throwable t) {
                // Only transport failures show this toast. A server error response just logs the
                // success flag, or nothing if the body is null.
                Toast.makeText(Call_reminder.this,"Sorry! Due to slow internet connection. You can't set a reminder.",Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * All the endpoint and call callbacks from EndPointListner are empty, so none of these events
     * change this screen.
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
     * Shows the upgrade-plan dialog for is_lp accounts. Every way out of it leaves the screen
     * through onBackPressed.
     */
    public void updateplaninfo() {
        final AlertDialog alertDialog = new AlertDialog.Builder(Call_reminder.this).create();
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.upgrade_plan, null);
        LinearLayout cautionCallRecording = (LinearLayout) dialogView.findViewById(R.id.layoutcaution_call_recording);
        alertDialog.setView(dialogView);

        // dismiss does not fire the cancel listener, so onBackPressed runs only once from this
        // path.
        cautionCallRecording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                try{
                    onBackPressed();
                }catch (Exception e){}
            }
        });
        // Back or an outside touch cancels the dialog, and this also leaves the screen.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                try{
                    onBackPressed();
                }catch (Exception e){}
            }
        });
        alertDialog.show();
    }

    private void lp_call_2() {

    }
}
