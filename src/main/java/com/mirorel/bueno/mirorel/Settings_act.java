/*
 * Shows the user's call settings as switches and sends each change to the server. onCreate first
 * sets the switch states from cached "true"/"false" strings in shared preferences. initi then
 * enqueues a fetch of the server's settings and attaches the change listeners; when the fetch
 * returns, its values overwrite the cached states. Each listener calls a set_ method that posts
 * the value with the stored auth token and user _id, and most also log an analytics event. Leaving
 * the screen writes two "true" flags into preferences.
 */
package com.mirorel.bueno.mirorel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mirorel.bueno.mirorel.model.Setting_screen_Reminder;
import com.mirorel.bueno.mirorel.model.Setting_screen_Response;
import com.mirorel.bueno.mirorel.model.Setting_screen_autoswitch;
import com.mirorel.bueno.mirorel.model.Setting_screen_avail;
import com.mirorel.bueno.mirorel.model.Setting_screen_timezone;
import com.mirorel.bueno.mirorel.model.Setting_values;
import com.mirorel.bueno.mirorel.model.WebService;
import com.google.firebase.analytics.FirebaseAnalytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Settings_act extends AppCompatActivity {
    Switch sw_reminder;
    LinearLayout l_switch;
    Switch sw_availability;
    Toolbar toolbar;
    Switch sw_timezone;
    SharedPreferences.Editor editor;
    Switch sw_auto;
    public static final String TAG = "Settings_act";
    /**
     * Fetched again on every toggle just before an event is logged; onCreate never sets it.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    private SharedPreferences sharedPreferences;
    /**
     * Same preferences file as Select_default_number, so the auth token and user _id stored there
     * are shared.
     */
    private final String MY_PREFERANCES = SplashActivity.MY_PREFERANCES;
    Switch sw_acw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_act);

        // Gives the status bar a white background and sets the light-status-bar flag so its icons
        // draw dark; any exception is ignored and the default look stays.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                int flags = window.getDecorView().getSystemUiVisibility();
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                window.setStatusBarColor(getResources().getColor(R.color.white));
                window.getDecorView().setSystemUiVisibility(flags);
            }
        } catch(Exception e) {
        }

        sw_reminder= findViewById(R.id.sw_reminder);
        sw_availability=findViewById(R.id.sw_avai);
        sw_timezone=findViewById(R.id.sw_timezone);
        sw_auto =findViewById(R.id.sw_auto);
        sw_acw =findViewById(R.id.sw_acw);
        l_switch=findViewById(R.id.l_switch);
        sharedPreferences = getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);

        // A cached state is applied only when the stored string equals "true" in any letter case;
        // "TRUE" checks the switch, while "false" or a missing key ("") leaves it as laid out.
        // These calls run before initi attaches listeners, so setting the initial states never
        // sends a request.
        String reminder_status = sharedPreferences.getString("CallReminder_status","");

        if(reminder_status.equalsIgnoreCase("true")){
            sw_reminder.setChecked(true);
        }

        String time_zone_status = sharedPreferences.getString("displayTimezone","");
        if(time_zone_status.equalsIgnoreCase("true")){
            sw_timezone.setChecked(true);
        }

        String avai_status = sharedPreferences.getString("setting_availability","");

        if(avai_status.equalsIgnoreCase("true")){
            sw_availability.setChecked(true);
        }

        String auto_status = sharedPreferences.getString("auto_switch_settings", "");

        if(auto_status.equalsIgnoreCase("true")){
            sw_auto.setChecked(true);
        }

        String acw_status = sharedPreferences.getString("acw_plan", "");

        if(acw_status.equalsIgnoreCase("true")){
            sw_acw.setChecked(true);
        }

        toolbar = findViewById(R.id.toolbar_settings);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_backv);
        // Plan status for call reminders. When it equals "false" in any case, the reminder switch
        // is made unclickable, and taps on the l_switch container open the upgrade dialog instead.
        // Any other value, including a missing key, leaves the switch usable.
        String reminder_statusF = sharedPreferences.getString("CallReminder_plan_status","");
        Log.e(TAG,"reminder_statusF:"+reminder_statusF);


        if(reminder_statusF.equalsIgnoreCase("false")){
            sw_reminder.setClickable(false);
        }
        // Tests the same value captured in onCreate, so the dialog appears only when the switch
        // was locked above.
        l_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(reminder_statusF.equalsIgnoreCase("false")){
                    updateplaninfo();
                }
            }
        });

        // The back arrow goes through onBackPressed so the exit flags get written; if that throws,
        // the activity just finishes.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    onBackPressed();
                } catch (Exception e) {
                    finish();
                }
            }
        });
        // Runs after the views and preferences are in place, because both the settings fetch and
        // the listeners use them.
        initi();
    }

    private void initi() {
        // The fetch is only enqueued here, so the listeners attached below are already in place
        // when its reply arrives.
        user_settings();
        // Every switch change posts the new state as the string "true" or "false". Availability,
        // reminder and timezone also log a matching on/off analytics event; analytics errors are
        // swallowed so they never stop the request.
        sw_availability.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    //set on
                    Log.e(TAG,"sw_availability_on");
                    set_availability("true");
                    try {
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(Settings_act.this);
                        Bundle params = new Bundle();
                        mFirebaseAnalytics.logEvent("set_availability_on", params);
                    } catch (Exception e) {
                    }
                }
                else {
                    //set off
                    Log.e(TAG,"sw_availability_off");
                    set_availability("false");
                    try {
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(Settings_act.this);
                        Bundle params = new Bundle();
                        mFirebaseAnalytics.logEvent("set_availability_off", params);
                    } catch (Exception e) {
                    }
                }
            }
        });

        sw_reminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    //set on
                    Log.e(TAG,"sw_reminder_on");
                    set_reminder("true");
                    try {
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(Settings_act.this);
                        Bundle params = new Bundle();
                        mFirebaseAnalytics.logEvent("set_reminder_on", params);
                    } catch (Exception e) {
                    }
                }
                else {
                    //set off
                    Log.e(TAG,"sw_reminder_off");
                    set_reminder("false");
                    try {
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(Settings_act.this);
                        Bundle params = new Bundle();
                        mFirebaseAnalytics.logEvent("set_reminder_off", params);
                    } catch (Exception e) {
                    }
                }
            }
        });
        sw_timezone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    //set on
                    Log.e(TAG,"sw_timezone_on");
                    set_timezone("true");
                    try {
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(Settings_act.this);
                        Bundle params = new Bundle();
                        mFirebaseAnalytics.logEvent("set_timezone_on", params);
                    } catch (Exception e) {
                    }
                }
                else {
                    //set off
                    Log.e(TAG,"sw_timezone_off");
                    set_timezone("false");
                    try {
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(Settings_act.this);
                        Bundle params = new Bundle();
                        mFirebaseAnalytics.logEvent("set_timezone_off", params);
                    } catch (Exception e) {
                    }
                }
            }
        });

        // The auto switch posts its value like the others but logs no analytics event.
        sw_auto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    //set on
                    set_auto("true");
                } else {
                    //set off
                    set_auto("false");
                }

            }
        });


    }

    private void user_settings() {

        // Token and user _id come from preferences and are empty strings if never stored.
        final String t = sharedPreferences.getString("authToken", "");
        String _id = sharedPreferences.getString("_id", "");
        WebService.users().get_settings(t,_id)
                .enqueue(new Callback<Setting_values>() {
                    @Override
                    public void onResponse(Call<Setting_values> call, Response<Setting_values> response) {
                        // Each setting is applied only when the server sent a non-null Boolean; a
                        // missing field keeps the state set from preferences. Because the
                        // listeners are attached by now, a value that differs from the current
                        // state fires that switch's listener, which posts the same value back to
                        // the server.
                        if(response!=null) {

                            try {
                                if(response.body().getCallReminder()!=null){
                                    if(response.body().getCallReminder()){
                                        sw_reminder.setChecked(true);
                                    }else{
                                        sw_reminder.setChecked(false);
                                    }
                                }

                                if(response.body().getIsUserLive()!=null){
                                    if(response.body().getIsUserLive()){
                                        sw_availability.setChecked(true);
                                    }else{
                                        sw_availability.setChecked(false);
                                    }
                                }

                                // Only the timezone result is also written to "displayTimezone",
                                // keeping the value onCreate reads in step with the server;
                                // reminder and availability results are not cached here.
                                if(response.body().getDisplayTimezone()!=null){
                                    if(response.body().getDisplayTimezone()){
                                        sw_timezone.setChecked(true);
                                        editor = sharedPreferences.edit();
                                        editor.putString("displayTimezone","true");
                                        editor.commit();
                                    }else{
                                        sw_timezone.setChecked(false);
                                        editor = sharedPreferences.edit();
                                        editor.putString("displayTimezone","false");
                                        editor.commit();
                                    }
                                }

                            } catch (Exception e) {

                            }
                        }
                    }

                    // On failure the switches keep the states set from preferences.
                    @Override
                    public void onFailure(Call<Setting_values> call, Throwable t) { }
                });

    }

    /**
     * Posts the auto switch value and writes "auto_switch_settings" only when the server reports
     * success. Otherwise the stored value keeps its old state while the switch shows the new one;
     * turning the switch on and getting a failed response, for example, leaves the stored value
     * unchanged.
     */
    private void set_auto(final String toString) {

        final String t = sharedPreferences.getString("authToken", "");
        String _id = sharedPreferences.getString("_id", "");

        Setting_screen_autoswitch setting_screen_avail = new Setting_screen_autoswitch(toString);
        WebService.users().setting_setautoswitch(t,_id,setting_screen_avail)
                .enqueue(new Callback<Setting_screen_Response>() {
                    @Override
                    public void onResponse(Call<Setting_screen_Response> call, Response<Setting_screen_Response> response) {
                        try {
                            if(response!=null){
                                // A missing body throws inside the try and is swallowed by the
                                // catch, so nothing is written.
                                if((response.body().getSuccess())){

                                    // The stored value is "true" only when the argument equals
                                    // "true" in any case; anything else is stored as "false".
                                    if(toString.equalsIgnoreCase("true")){
                                        editor = sharedPreferences.edit();
                                        editor.putString("auto_switch_settings","true");
                                        editor.commit();
                                    }else{
                                        editor = sharedPreferences.edit();
                                        editor.putString("auto_switch_settings","false");
                                        editor.commit();
                                    }
                                }
                            }
                        }catch (Exception e){

                        }
                    }

                    @Override
                    public void onFailure(Call<Setting_screen_Response> call, Throwable t) {

                    }
                });

    }


    /**
     * Same pattern as set_auto, but for "displayTimezone", the key that onCreate and user_settings
     * also read and write.
     */
    private void set_timezone(final String toString) {
        final String t = sharedPreferences.getString("authToken", "");
        String _id = sharedPreferences.getString("_id", "");

        Setting_screen_timezone setting_screen_avail = new Setting_screen_timezone(toString);
        WebService.users().setting_setTimezone(t,_id,setting_screen_avail)
                .enqueue(new Callback<Setting_screen_Response>() {
                    @Override
                    public void onResponse(Call<Setting_screen_Response> call, Response<Setting_screen_Response> response) {
                        try {
                            if(response!=null){
                                if((response.body().getSuccess())){

                                    if(toString.equalsIgnoreCase("true")){
                                        editor = sharedPreferences.edit();
                                        editor.putString("displayTimezone","true");
                                        editor.commit();
                                    }else{
                                        editor = sharedPreferences.edit();
                                        editor.putString("displayTimezone","false");
                                        editor.commit();
                                    }
                                }
                            }
                        }catch (Exception e){

                        }
                    }

                    @Override
                    public void onFailure(Call<Setting_screen_Response> call, Throwable t) {

                    }
                });

    }

    /**
     * Posts the reminder value; the reply is never read, and "CallReminder_status", which onCreate
     * uses to set the switch, is not updated here.
     */
    private void set_reminder(String toString) {

        final String t = sharedPreferences.getString("authToken", "");
        String _id = sharedPreferences.getString("_id", "");

        Setting_screen_Reminder setting_screen_avail = new Setting_screen_Reminder(toString);
        WebService.users().setting_setReminder(t,_id,setting_screen_avail)
                .enqueue(new Callback<Setting_screen_Response>() {
                    @Override
                    public void onResponse(Call<Setting_screen_Response> call, Response<Setting_screen_Response> response) {

                    }

                    @Override
                    public void onFailure(Call<Setting_screen_Response> call, Throwable t) {

                    }
                });


    }

    /**
     * Posts the availability value; the reply is not read, and "setting_availability", which
     * onCreate reads, is left unchanged.
     */
    private void set_availability(String toString) {
        final String t = sharedPreferences.getString("authToken", "");
        String _id = sharedPreferences.getString("_id", "");

        Setting_screen_avail setting_screen_avail = new Setting_screen_avail(toString);
        WebService.users().setting_setAvail(t,_id,setting_screen_avail)
                .enqueue(new Callback<Setting_screen_Response>() {
                    @Override
                    public void onResponse(Call<Setting_screen_Response> call, Response<Setting_screen_Response> response) {

                    }

                    @Override
                    public void onFailure(Call<Setting_screen_Response> call, Throwable t) {

                    }
                });

    }

    /**
     * super runs first and starts closing the screen, but the method carries on and still writes
     * "flag_dialer_firsttime" and "Settings_screen" as "true". Each write has its own try, so a
     * failure in the first does not skip the second, and finish is reached either way.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try{
            editor = sharedPreferences.edit();
            editor.putString("flag_dialer_firsttime","true");
            editor.commit();

        }catch (Exception e){

        }
        try {
            editor = sharedPreferences.edit();
            editor.putString("Settings_screen","true");
            editor.commit();
            finish();
        } catch (Exception e) {

            finish();
        }
    }

    /**
     * Builds a dialog whose content is the upgrade_plan layout. Tapping its
     * layoutcaution_call_recording area dismisses it, and cancelling it runs an empty listener, so
     * closing the dialog changes no state.
     */
    public void updateplaninfo() {
        final AlertDialog alertDialog_caution = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Activity.LAYOUT_INFLATER_SERVICE);
        View upgrade = inflater.inflate(R.layout.upgrade_plan, null);
        LinearLayout layoutcaution_call_recording = upgrade.findViewById(
                R.id.layoutcaution_call_recording);
        alertDialog_caution.setView(upgrade);
        layoutcaution_call_recording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog_caution.dismiss();
            }
        });

        alertDialog_caution.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
        alertDialog_caution.show();
    }

}
