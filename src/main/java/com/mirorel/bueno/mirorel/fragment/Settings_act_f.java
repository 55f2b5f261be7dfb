/*
 * A settings screen of on/off switches plus an acw duration field, backed by the shared
 * preferences file and by server calls made through WebService. In onCreateView each switch is
 * first checked from its stored "true"/"false" string, plan flags lock some switches, and only
 * then does initi attach listeners and ask the server for the reminder and availability values.
 * Each toggle sends one request and writes the matching preference only when the server reports
 * success. If the request fails, revertSwitch restores the switch while the reverting flag stops
 * its listener from sending another request. The duration is kept in memory as it is typed and is
 * sent only when the save row is tapped.
 */
package com.mirorel.bueno.mirorel.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.mirorel.bueno.mirorel.R;
import com.mirorel.bueno.mirorel.Select_default_number;
import com.mirorel.bueno.mirorel.Utils.CommManager;
import com.mirorel.bueno.mirorel.helpers.EndPointListner;
import com.mirorel.bueno.mirorel.model.Setting_screen_Reminder;
import com.mirorel.bueno.mirorel.model.Setting_screen_Response;
import com.mirorel.bueno.mirorel.model.Setting_screen_acw;
import com.mirorel.bueno.mirorel.model.Setting_screen_acw_duration;
import com.mirorel.bueno.mirorel.model.Setting_screen_autoswitch;
import com.mirorel.bueno.mirorel.model.Setting_screen_avail;
import com.mirorel.bueno.mirorel.model.Setting_screen_lastcall;
import com.mirorel.bueno.mirorel.model.Setting_screen_misscall;
import com.mirorel.bueno.mirorel.model.Setting_screen_sms;
import com.mirorel.bueno.mirorel.model.Setting_screen_timezone;
import com.mirorel.bueno.mirorel.model.Setting_screen_voicemail;
import com.mirorel.bueno.mirorel.model.Setting_values;
import com.mirorel.bueno.mirorel.model.UserNumber;
import com.mirorel.bueno.mirorel.model.WebService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.plivo.endpoint.Incoming;
import com.plivo.endpoint.Outgoing;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Settings_act_f extends Fragment implements EndPointListner {
    public static final String TAG = "Settings_act";
    /**
     * One switch per setting. Its checked state is what the user last chose, which can differ from
     * the stored preference until the server's reply arrives.
     */
    Switch sw_reminder, sw_availability, sw_timezone, sw_auto, sw_acw, sw_lastcall, sw_misscall, sw_voicemail, sw_sms;
    /**
     * Shared by every write in this class and reassigned from sharedPreferences.edit() before each
     * use; each write ends with commit(), which saves synchronously.
     */
    SharedPreferences.Editor editor;
    ImageView img_save;
    /**
     * Assigned in onCreateView, so every listener and callback below depends on the view having
     * been created first.
     */
    private SharedPreferences sharedPreferences;
    /**
     * The application context, taken in onCreate. Preferences, toasts and analytics use it so they
     * do not hold the activity; dialogs and the keyboard call getActivity() instead.
     */
    Context mcontext;
    public CommManager mCommManager;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Read once when the view is created. A later change in CommManager's list is seen here only
     * if the same list object is updated.
     */
    ArrayList<UserNumber> userNumberslist;
    /**
     * The same preferences file the splash activity uses, so auth token, user id and plan keys
     * written elsewhere are read here by key.
     */
    private final String MY_PREFERANCES = com.mirorel.bueno.mirorel.SplashActivity.MY_PREFERANCES;
    /**
     * Row containers around the switches. Some rows get click listeners that show plan dialogs
     * when their switch is locked; l_duation is shown only while sw_acw is on.
     */
    LinearLayout l_switch, l_switch_acw, l_switch_lastcall, l_autoswitch, l_timezone, l_def_number, l_misscall, l_voicemail, l_sms, l_duation, l_save;
    EditText ed_duration;
    /**
     * Read from "default_number_plan" in onCreateView and checked when the default-number row is
     * tapped; a stored value of "false" opens the plan dialog instead of the picker.
     */
    String default_number_plan = "";
    /**
     * Holds the field's current text, not the saved value; it is stored under "acw_duration" only
     * after the server accepts it on save. For example, typing "75" leaves "75" here, and the save
     * handler then rejects it.
     */
    String acw_duration = "";
    /**
     * True only inside revertSwitch, so a listener that fires because a switch was restored after
     * a failed request returns without sending a new request.
     */
    private boolean reverting;

    public Settings_act_f() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is non-null here because onCreate runs after the fragment is attached;
        // only its application context is kept.
        mcontext = getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_settings_act_f, container, false);

        // Gets the CommManager instance and passes this fragment as its EndPointListner, then
        // copies the user's number list for the default-number row.
        mCommManager = CommManager.getInstance(mcontext, this);
        userNumberslist = mCommManager.getUserNumberlist();
        sw_reminder = (Switch) rootview.findViewById(R.id.sw_reminder);
        sw_availability = (Switch) rootview.findViewById(R.id.sw_avai);
        sw_timezone = (Switch) rootview.findViewById(R.id.sw_timezone);
        sw_auto = (Switch) rootview.findViewById(R.id.sw_auto);
        sw_acw = (Switch) rootview.findViewById(R.id.sw_acw);
        sw_lastcall = (Switch) rootview.findViewById(R.id.sw_lastcall);
        sw_misscall = (Switch) rootview.findViewById(R.id.sw_misscall);
        sw_voicemail = (Switch) rootview.findViewById(R.id.sw_voicemail);
        sw_sms = (Switch) rootview.findViewById(R.id.sw_sms);

        l_switch = (LinearLayout) rootview.findViewById(R.id.l_switch);
        l_switch_acw = (LinearLayout) rootview.findViewById(R.id.l_switch_acw);
        l_switch_lastcall = (LinearLayout) rootview.findViewById(R.id.l_switch_lastcall);
        l_autoswitch = (LinearLayout) rootview.findViewById(R.id.l_autoswitch);
        l_def_number = (LinearLayout) rootview.findViewById(R.id.l_def_number);
        l_timezone = (LinearLayout) rootview.findViewById(R.id.l_timezone);
        l_misscall = (LinearLayout) rootview.findViewById(R.id.l_switch_misscall);
        l_voicemail = (LinearLayout) rootview.findViewById(R.id.l_switch_voicemail);
        l_sms = (LinearLayout) rootview.findViewById(R.id.l_switch_sms);
        l_duation = (LinearLayout) rootview.findViewById(R.id.l_duration);
        ed_duration = (EditText) rootview.findViewById(R.id.edt_duration);
        img_save = (ImageView) rootview.findViewById(R.id.img_save);
        l_save = (LinearLayout) rootview.findViewById(R.id.l_save);

        sharedPreferences = mcontext.getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);

        // Returns "" if no duration has ever been saved, and the field then starts empty.
        acw_duration = sharedPreferences.getString("acw_duration", "");
        Log.e(TAG, "acw_duration:" + acw_duration);
        ed_duration.setText(acw_duration);

        // Validates each edit to the duration field. Values outside 1..60 only raise a toast; the
        // text is not changed or cleared.
        ed_duration.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                    // The raw text is stored before validation, so an empty field leaves "" and
                    // the save handler answers with "Please enter valid value".
                    acw_duration = s.toString();
                    if (s.toString() != null && !s.toString().equalsIgnoreCase("")) {
                        // Empty text is skipped by the check above, so parsing runs only on a
                        // non-empty field.
                        int duration = Integer.parseInt(s.toString());
                        if (duration < 1) {
                            Log.e(TAG, "duration_0");
                            Toast.makeText(mcontext, "Please enter value greater than 0", Toast.LENGTH_SHORT).show();
                        }
                        if (duration > 60) {
                            Log.e(TAG, "duration_max");
                            Toast.makeText(mcontext, "Please enter value less than 60", Toast.LENGTH_SHORT).show();
                        }
                        // An accepted value is stored back in its parsed form, so "05" becomes "5"
                        // and is what the save request sends. Accepted values run from 1 through
                        // 60 inclusive.
                        if(duration > 0 && duration <= 60){
                            acw_duration = String.valueOf(duration);
                        }
                    }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Each stored flag checks its switch only when the value is "true", ignoring case. A
        // missing key reads as "", and any other value leaves the switch as inflated. No listener
        // is attached yet, so these calls send no requests.
        String missedAlertStatus = sharedPreferences.getString("missedAlertStatus", "");
        if (missedAlertStatus.equalsIgnoreCase("true")) {
            sw_misscall.setChecked(true);
        }

        String voicemailAlertStatus = sharedPreferences.getString("voicemailAlertStatus", "");
        if (voicemailAlertStatus.equalsIgnoreCase("true")) {
            sw_voicemail.setChecked(true);
        }

        String smsAlertStatus = sharedPreferences.getString("smsAlertStatus", "");
        if (smsAlertStatus.equalsIgnoreCase("true")) {
            sw_sms.setChecked(true);
        }

        String reminder_local = sharedPreferences.getString("CallReminder_status", "");
        Log.e(TAG, "reminder_local " + reminder_local);
        if (reminder_local.equalsIgnoreCase("true")) {
            sw_reminder.setChecked(true);
        }

        String timezone_local = sharedPreferences.getString("displayTimezone", "");
        Log.e(TAG, "timezone_local " + timezone_local);
        if (timezone_local.equalsIgnoreCase("true")) {
            sw_timezone.setChecked(true);
        }

        String availability_local = sharedPreferences.getString("setting_availability", "");
        Log.e(TAG, "availablility_local " + availability_local);
        if (availability_local.equalsIgnoreCase("true")) {
            sw_availability.setChecked(true);
        }

        String auto_local = sharedPreferences.getString("auto_switch_settings", "");
        Log.e(TAG, "auto_local " + auto_local);
        if (auto_local.equalsIgnoreCase("true")) {
            sw_auto.setChecked(true);
        }

        // The duration row is tied to this switch. It is visible with the field refilled from
        // acw_duration when acw is on, and gone otherwise.
        String acw_local = sharedPreferences.getString("setting_acw", "");
        Log.e(TAG, "acw_local " + acw_local);
        if (acw_local.equalsIgnoreCase("true")) {
            sw_acw.setChecked(true);
            l_duation.setVisibility(View.VISIBLE);
            // Sets the same text loaded above, which fires the TextWatcher once more; for a stored
            // value inside 1..60 this leaves acw_duration unchanged.
            ed_duration.setText(acw_duration);
        } else {
            l_duation.setVisibility(View.GONE);
        }

        String last_calldetail_local = sharedPreferences.getString("last_calldetail_setting", "");
        Log.e(TAG, "lastcall_local " + last_calldetail_local);
        if (last_calldetail_local.equalsIgnoreCase("true")) {
            sw_lastcall.setChecked(true);
        }

        // Plan flags are read once per view creation and captured by the row listeners below. Only
        // a value of "false" locks a feature; an empty or missing key leaves it usable.
        final String reminder_statusF = sharedPreferences.getString("CallReminder_plan_status", "");
        final String acw_plan = sharedPreferences.getString("acw_plan", "");
        final String last_callplan = sharedPreferences.getString("last_calldetail_plan", "");
        final String autoswitch_plan = sharedPreferences.getString("autoswitch_plan", "");
        final String timezone_plan = sharedPreferences.getString("timezone_plan", "");
        Log.e(TAG, "timezone_plan:" + timezone_plan);
        default_number_plan = sharedPreferences.getString("default_number_plan", "");
        Log.e(TAG, "reminder_statusF:" + reminder_statusF);
        // A non-clickable switch does not toggle when tapped. Code can still call setChecked on
        // it, as user_settings does for the reminder switch.
        if (reminder_statusF.equalsIgnoreCase("false")) {
            sw_reminder.setClickable(false);
        }
        // The row shows the upgrade dialog only while the plan flag is "false"; otherwise tapping
        // the row does nothing.
        l_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reminder_statusF.equalsIgnoreCase("false")) {
                    updateplaninfo();
                }
            }
        });

        // The acw, last-call, auto-switch and time-zone switches below follow the same
        // lock-and-dialog pattern as the reminder switch, each with its own plan key and dialog
        // layout.
        if (acw_plan.equalsIgnoreCase("false")) {
            sw_acw.setClickable(false);
        }
        l_switch_acw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (acw_plan.equalsIgnoreCase("false")) {
                    updateplaninfo_acw();
                }
            }
        });

        if (last_callplan.equalsIgnoreCase("false")) {
            sw_lastcall.setClickable(false);
        }
        l_switch_lastcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (last_callplan.equalsIgnoreCase("false")) {
                    updateplaninfo_lastcall();
                }
            }
        });

        if (autoswitch_plan.equalsIgnoreCase("false")) {
            sw_auto.setClickable(false);
        }
        l_autoswitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoswitch_plan.equalsIgnoreCase("false")) {
                    updateplaninfo_autoswitch();
                }
            }
        });

        if (timezone_plan.equalsIgnoreCase("false")) {
            sw_timezone.setClickable(false);
        }
        l_timezone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timezone_plan.equalsIgnoreCase("false")) {
                    updateplaninfo_timezone();
                }
            }
        });
        // Called after every switch has received its initial state, so none of the setChecked
        // calls above reach the listeners that initi attaches.
        initi();

        return rootview;
    }

    /**
     * Starts the server fetch, then attaches the switch, row and save listeners. The order matters
     * for user_settings, described on that method.
     */
    private void initi() {
        try {
            // Any exception thrown while starting the request is ignored, so the listeners are
            // attached even if the fetch cannot be started.
            user_settings();
        } catch (Exception e) {

        }

        // The missed-call, voicemail and SMS switches pass a Boolean to their setters. The other
        // switches pass the strings "true" or "false".
        sw_misscall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Returns early while revertSwitch is restoring this switch after a failed
                // request, so the restore does not send a request.
                if (reverting) return;
                if (isChecked) {
                    set_misscall(true);
                } else {
                    set_misscall(false);
                }
            }
        });
        sw_voicemail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (reverting) return;
                if (isChecked) {
                    set_voicemail(true);
                } else {
                    set_voicemail(false);
                }
            }
        });
        sw_sms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (reverting) return;
                if (isChecked) {
                    set_sms(true);
                } else {
                    set_sms(false);
                }
            }
        });

        // Sends the new availability and logs an analytics event named for the direction. The
        // event is logged right after the request is queued, before its result is known.
        sw_availability.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (reverting) return;
                if (isChecked) {
                    Log.e(TAG, "sw_availability_on");
                    set_availability("true");
                    try {
                        // A new FirebaseAnalytics instance is fetched for each event with an empty
                        // bundle, and any exception is swallowed so analytics never stops the
                        // toggle.
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                        Bundle bundle = new Bundle();
                        mFirebaseAnalytics.logEvent("set_availability_on", bundle);
                    } catch (Exception e) {

                    }
                } else {
                    Log.e(TAG, "sw_availability_off");
                    set_availability("false");
                    try {
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                        Bundle bundle = new Bundle();
                        mFirebaseAnalytics.logEvent("set_availability_off", bundle);
                    } catch (Exception e) {

                    }
                }
            }
        });

        sw_reminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (reverting) return;
                if (isChecked) {
                    Log.e(TAG, "sw_reminder_on");
                    set_reminder("true");
                    try {
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                        Bundle bundle = new Bundle();
                        mFirebaseAnalytics.logEvent("set_reminder_on", bundle);
                    } catch (Exception e) {

                    }
                } else {
                    Log.e(TAG, "sw_reminder_off");
                    set_reminder("false");
                    try {
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                        Bundle bundle = new Bundle();
                        mFirebaseAnalytics.logEvent("set_reminder_off", bundle);
                    } catch (Exception e) {

                    }
                }
            }
        });
        sw_timezone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (reverting) return;
                if (isChecked) {
                    Log.e(TAG, "sw_timezone_on");
                    set_timezone("true");
                    try {
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                        Bundle bundle = new Bundle();
                        mFirebaseAnalytics.logEvent("set_timezone_on", bundle);
                    } catch (Exception e) {

                    }
                } else {
                    Log.e(TAG, "sw_timezone_off");
                    set_timezone("false");
                    try {
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                        Bundle bundle = new Bundle();
                        mFirebaseAnalytics.logEvent("set_timezone_off", bundle);
                    } catch (Exception e) {

                    }
                }
            }
        });
        sw_auto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (reverting) return;
                if (isChecked) {
                    set_auto("true");
                    try {
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                        Bundle bundle = new Bundle();
                        mFirebaseAnalytics.logEvent("set_auto_switch_on", bundle);
                    } catch (Exception e) {

                    }
                } else {
                    set_auto("false");
                    try {
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                        Bundle bundle = new Bundle();
                        mFirebaseAnalytics.logEvent("set_auto_switch_off", bundle);
                    } catch (Exception e) {

                    }
                }
            }
        });
        // Besides sending the request, this shows or hides the duration row at once, without
        // waiting for the reply. set_acw's onFailure realigns the row with the restored switch.
        sw_acw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (reverting) return;
                if (isChecked) {
                    set_acw("true");
                    try {
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                        Bundle bundle = new Bundle();
                        mFirebaseAnalytics.logEvent("set_acw_switch_on", bundle);
                    } catch (Exception e) {

                    }
                    l_duation.setVisibility(View.VISIBLE);
                    // Refills the field with the in-memory acw_duration, which may be an edit that
                    // has not been saved yet.
                    ed_duration.setText(acw_duration);
                } else {
                    set_acw("false");
                    try {
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                        Bundle bundle = new Bundle();
                        mFirebaseAnalytics.logEvent("set_acw_switch_off", bundle);
                    } catch (Exception e) {

                    }
                    l_duation.setVisibility(View.GONE);
                }
            }
        });
        sw_lastcall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (reverting) return;
                if (isChecked) {
                    set_lastcall("true");
                    try {
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                        Bundle bundle = new Bundle();
                        mFirebaseAnalytics.logEvent("set_lastcall_switch_on", bundle);
                    } catch (Exception e) {

                    }
                } else {
                    set_lastcall("false");
                    try {
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                        Bundle bundle = new Bundle();
                        mFirebaseAnalytics.logEvent("set_lastcall_switch_off", bundle);
                    } catch (Exception e) {

                    }
                }
            }
        });

        // Opens the default-number picker only when at least one number is assigned and the plan
        // flag is not "false".
        l_def_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null list makes the tap do nothing, while an empty list shows a toast.
                if (userNumberslist != null) {
                    if (userNumberslist.size() > 0) {
                        if (!default_number_plan.equalsIgnoreCase("false")) {
                            Intent intent = new Intent(getActivity(), Select_default_number.class);
                            startActivity(intent);
                            try {
                                mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                                Bundle bundle = new Bundle();
                                mFirebaseAnalytics.logEvent("select_default_number", bundle);
                            } catch (Exception e) {

                            }
                        } else {
                            // A plan flag of "false" shows the upgrade dialog and logs a
                            // plan-upgrade event instead of opening the picker.
                            updateplaninfo_default_number();
                            try {
                                mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                                Bundle bundle = new Bundle();
                                mFirebaseAnalytics.logEvent("select_default_numberPlanUpgrade", bundle);
                            } catch (Exception e) {

                            }
                        }
                    } else {
                        Toast.makeText(mcontext, "You haven't been assigned any number", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Sends acw_duration to the server when it is in range and stores it locally only after
        // the server reports success.
        l_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears focus from the field before the value is read.
                ed_duration.clearFocus();
                    Log.e(TAG, "acw_duration:" + acw_duration);
                    if (!acw_duration.equalsIgnoreCase("")) {
                        // The accepted range is 1 through 60; "< 61" matches the TextWatcher's "<=
                        // 60". For example, "60" is sent and "61" falls to the branch with the
                        // "less than 60" toast.
                        if(Integer.valueOf(acw_duration) > 0 && Integer.valueOf(acw_duration) < 61) {
                            String authToken = sharedPreferences.getString("authToken", "");
                            String userId = sharedPreferences.getString("_id", "");
                            Setting_screen_acw_duration setting_screen_acw_duration = new Setting_screen_acw_duration(acw_duration);
                            // The auth token and user id come from preferences, and "" is used for
                            // either one if it is missing.
                            WebService.users().setting_acw_duration(authToken, userId, setting_screen_acw_duration).enqueue(new Callback<Setting_screen_Response>() {
                                @Override
                                public void onResponse(Call<Setting_screen_Response> call, Response<Setting_screen_Response> response) {
                                    try {
                                        if (response != null) {
                                            // A null body counts as failure here, so the user sees
                                            // the retry toast and nothing is stored.
                                            boolean success = response.body() != null && response.body().getSuccess();
                                            if (success) {
                                                // Only a confirmed value is written, so the next
                                                // onCreateView loads the last value the server
                                                // accepted.
                                                editor = sharedPreferences.edit();
                                                editor.putString("acw_duration", acw_duration);
                                                editor.commit();
                                                Toast.makeText(mcontext, "Duration is updated successfully", Toast.LENGTH_LONG).show();
                                                // Hides the soft keyboard after a successful save.
                                                // toggleSoftInput runs only when isAcceptingText
                                                // reports the keyboard is taking input, so a closed
                                                // keyboard is not reopened.
                                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                                if (imm.isAcceptingText()) {
                                                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                                                            0);
                                                }
                                            } else {
                                                Toast.makeText(mcontext, "Unable to update duration, please try again", Toast.LENGTH_LONG).show();
                                            }
                                        }

                                    } catch (Exception e) {

                                    }
                                }

                                @Override
                                public void onFailure(Call<Setting_screen_Response> call, Throwable t) {
                                    // On a network failure the stored duration stays as it was and
                                    // the field keeps the user's text.
                                    Toast.makeText(mcontext, "Unable to update duration, please try again", Toast.LENGTH_LONG).show();
                                }
                            });
                        }else if(Integer.valueOf(acw_duration) <= 0){
                            Toast.makeText(mcontext, "Please enter value greater than 0", Toast.LENGTH_SHORT).show();
                        }else if(Integer.valueOf(acw_duration) > 60){
                            Toast.makeText(mcontext, "Please enter value less than 60", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mcontext, "Please enter valid value", Toast.LENGTH_SHORT).show();
                    }
                }

        });
    }

    /**
     * Fetches the reminder and availability settings from the server and applies them to their
     * switches. When the callback runs after initi has attached the listeners, a value that
     * differs from the switch's current state fires the listener, which sends the matching set_
     * request and logs its analytics event.
     */
    private void user_settings() {
        String authToken = sharedPreferences.getString("authToken", "");
        String userId = sharedPreferences.getString("_id", "");
        WebService.users().get_settings(authToken, userId).enqueue(new Callback<Setting_values>() {
            @Override
            public void onResponse(Call<Setting_values> call, Response<Setting_values> response) {
                try {
                    if (response != null && response.body() != null) {
                        // Each field is applied only when the server sent it. A null leaves the
                        // switch as it was restored from preferences.
                        if (response.body().getCallReminder() != null) {
                            if (response.body().getCallReminder()) {
                                sw_reminder.setChecked(true);
                            } else {
                                sw_reminder.setChecked(false);
                            }
                        }
                        if (response.body().getIsUserLive() != null) {
                            if (response.body().getIsUserLive()) {
                                sw_availability.setChecked(true);
                            } else {
                                sw_availability.setChecked(false);
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }

            // A failed fetch changes nothing, so the switches keep their values from preferences.
            @Override
            public void onFailure(Call<Setting_values> call, Throwable t) {

            }
        });
    }


    /**
     * Sets a switch back without sending a request. The listener runs synchronously inside
     * setChecked and sees reverting as true, then the flag is cleared. It must run on the thread
     * that fires the listeners.
     */
    private void revertSwitch(Switch sw, boolean checked) {
        reverting = true;
        sw.setChecked(checked);
        reverting = false;
    }

    /**
     * Sends the auto-switch value as "true" or "false" and mirrors it into "auto_switch_settings"
     * once the server reports success. A reply without success leaves the switch in the user's
     * position and the preference unchanged.
     */
    private void set_auto(final String value) {
        String authToken = sharedPreferences.getString("authToken", "");
        String userId = sharedPreferences.getString("_id", "");
        Setting_screen_autoswitch setting_screen_autoswitch = new Setting_screen_autoswitch(value);
        WebService.users().setting_setautoswitch(authToken, userId, setting_screen_autoswitch).enqueue(new Callback<Setting_screen_Response>() {
            @Override
            public void onResponse(Call<Setting_screen_Response> call, Response<Setting_screen_Response> response) {
                try {
                    // A null body throws when getSuccess is read; the catch below ignores it, so
                    // nothing is stored and the switch is not reverted.
                    if (response != null) {
                        boolean success = response.body().getSuccess();
                        if (success) {
                            if (value.equalsIgnoreCase("true")) {
                                editor = sharedPreferences.edit();
                                editor.putString("auto_switch_settings", "true");
                                editor.commit();
                            } else {
                                editor = sharedPreferences.edit();
                                editor.putString("auto_switch_settings", "false");
                                editor.commit();
                            }

                        }
                    }
                } catch (Exception e) {

                }


            }

            @Override
            public void onFailure(Call<Setting_screen_Response> call, Throwable t) {
                // Only a network-level failure reverts the switch. For example, turning
                // auto-switch on and losing the connection sets it back to off.
                revertSwitch(sw_auto, !value.equalsIgnoreCase("true"));

            }
        });
    }


    /**
     * Same pattern as set_auto for the time-zone setting, stored under "displayTimezone", which
     * onCreateView reads to restore sw_timezone.
     */
    private void set_timezone(final String value) {
        String authToken = sharedPreferences.getString("authToken", "");
        String userId = sharedPreferences.getString("_id", "");
        Setting_screen_timezone setting_screen_timezone = new Setting_screen_timezone(value);
        WebService.users().setting_setTimezone(authToken, userId, setting_screen_timezone).enqueue(new Callback<Setting_screen_Response>() {
            @Override
            public void onResponse(Call<Setting_screen_Response> call, Response<Setting_screen_Response> response) {
                try {
                    if (response != null) {
                        boolean success = response.body().getSuccess();
                        if (success) {
                            if (value.equalsIgnoreCase("true")) {
                                editor = sharedPreferences.edit();
                                editor.putString("displayTimezone", "true");
                                editor.commit();
                            } else {
                                editor = sharedPreferences.edit();
                                editor.putString("displayTimezone", "false");
                                editor.commit();
                            }

                        }
                    }
                } catch (Exception e) {

                }


            }

            @Override
            public void onFailure(Call<Setting_screen_Response> call, Throwable t) {
                revertSwitch(sw_timezone, !value.equalsIgnoreCase("true"));

            }
        });
    }


    /**
     * Same pattern for the call reminder, stored under "CallReminder_status".
     */
    private void set_reminder(final String value) {
        String authToken = sharedPreferences.getString("authToken", "");
        String userId = sharedPreferences.getString("_id", "");
        Setting_screen_Reminder setting_screen_Reminder = new Setting_screen_Reminder(value);
        WebService.users().setting_setReminder(authToken, userId, setting_screen_Reminder).enqueue(new Callback<Setting_screen_Response>() {
            @Override
            public void onResponse(Call<Setting_screen_Response> call, Response<Setting_screen_Response> response) {
                try {
                    // Reads the body before the null check below; a null body throws here and is
                    // caught, so nothing is stored.
                    Log.e(TAG, "api_response :" + response.body().getSuccess());
                    if (response != null) {
                        boolean success = response.body().getSuccess();
                        if (success) {
                            if (value.equalsIgnoreCase("true")) {
                                editor = sharedPreferences.edit();
                                editor.putString("CallReminder_status", "true");
                                editor.commit();
                            } else {
                                editor = sharedPreferences.edit();
                                editor.putString("CallReminder_status", "false");
                                editor.commit();
                            }

                        }
                    }
                } catch (Exception e) {

                }


            }

            @Override
            public void onFailure(Call<Setting_screen_Response> call, Throwable t) {
                revertSwitch(sw_reminder, !value.equalsIgnoreCase("true"));

            }
        });
    }


    /**
     * Same pattern for availability, stored under "setting_availability". The initial fetch in
     * user_settings can also reach this method through the switch listener.
     */
    private void set_availability(final String value) {
        String authToken = sharedPreferences.getString("authToken", "");
        String userId = sharedPreferences.getString("_id", "");
        Setting_screen_avail setting_screen_avail = new Setting_screen_avail(value);
        WebService.users().setting_setAvail(authToken, userId, setting_screen_avail).enqueue(new Callback<Setting_screen_Response>() {
            @Override
            public void onResponse(Call<Setting_screen_Response> call, Response<Setting_screen_Response> response) {
                try {
                    if (response != null) {
                        boolean success = response.body().getSuccess();
                        if (success) {
                            if (value.equalsIgnoreCase("true")) {
                                editor = sharedPreferences.edit();
                                editor.putString("setting_availability", "true");
                                editor.commit();
                            } else {
                                editor = sharedPreferences.edit();
                                editor.putString("setting_availability", "false");
                                editor.commit();
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<Setting_screen_Response> call, Throwable t) {
                revertSwitch(sw_availability, !value.equalsIgnoreCase("true"));

            }
        });
    }


    /**
     * Same pattern for the acw switch, stored under "setting_acw". That key also decides whether
     * the duration row is visible the next time the view is created.
     */
    private void set_acw(final String value) {
        String authToken = sharedPreferences.getString("authToken", "");
        String userId = sharedPreferences.getString("_id", "");
        Setting_screen_acw setting_screen_acw = new Setting_screen_acw(value);
        WebService.users().setting_acw(authToken, userId, setting_screen_acw).enqueue(new Callback<Setting_screen_Response>() {
            @Override
            public void onResponse(Call<Setting_screen_Response> call, Response<Setting_screen_Response> response) {
                try {
                    if (response != null) {
                        boolean success = response.body().getSuccess();
                        if (success) {
                            if (value.equalsIgnoreCase("true")) {
                                editor = sharedPreferences.edit();
                                editor.putString("setting_acw", "true");
                                editor.commit();
                            } else {
                                editor = sharedPreferences.edit();
                                editor.putString("setting_acw", "false");
                                editor.commit();
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<Setting_screen_Response> call, Throwable t) {
                revertSwitch(sw_acw, !value.equalsIgnoreCase("true"));
                // After the restore, the row's visibility is taken from the switch itself. The
                // listener exits early while reverting, so it does not update the row.
                l_duation.setVisibility(sw_acw.isChecked() ? View.VISIBLE : View.GONE);

            }
        });
    }


    /**
     * Same pattern for the last-call detail setting, stored under "last_calldetail_setting".
     */
    private void set_lastcall(final String value) {
        String authToken = sharedPreferences.getString("authToken", "");
        String userId = sharedPreferences.getString("_id", "");
        Setting_screen_lastcall setting_screen_lastcall = new Setting_screen_lastcall(value);
        WebService.users().setting_lastcall(authToken, userId, setting_screen_lastcall).enqueue(new Callback<Setting_screen_Response>() {
            @Override
            public void onResponse(Call<Setting_screen_Response> call, Response<Setting_screen_Response> response) {
                try {
                    if (response != null) {
                        boolean success = response.body().getSuccess();
                        if (success) {
                            if (value.equalsIgnoreCase("true")) {
                                editor = sharedPreferences.edit();
                                editor.putString("last_calldetail_setting", "true");
                                editor.commit();
                            } else {
                                editor = sharedPreferences.edit();
                                editor.putString("last_calldetail_setting", "false");
                                editor.commit();
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<Setting_screen_Response> call, Throwable t) {
                revertSwitch(sw_lastcall, !value.equalsIgnoreCase("true"));

            }
        });
    }


    /**
     * Takes a Boolean rather than a string, and the model is built with it directly. The value is
     * unboxed in the branches below.
     */
    private void set_misscall(final Boolean value) {
        String authToken = sharedPreferences.getString("authToken", "");
        String userId = sharedPreferences.getString("_id", "");
        Setting_screen_misscall setting_screen_misscall = new Setting_screen_misscall(value);
        WebService.users().settings_misscall(authToken, userId, setting_screen_misscall).enqueue(new Callback<Setting_screen_Response>() {
            @Override
            public void onResponse(Call<Setting_screen_Response> call, Response<Setting_screen_Response> response) {
                // This setter checks the body for null before reading success, so a null body
                // leaves preferences untouched without throwing.
                if (response != null && response.body() != null) {
                    boolean success = response.body().getSuccess();
                    if (success) {
                        if (value) {
                            editor = sharedPreferences.edit();
                            editor.putString("missedAlertStatus", "true");
                            editor.commit();
                        } else {
                            editor = sharedPreferences.edit();
                            editor.putString("missedAlertStatus", "false");
                            editor.commit();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Setting_screen_Response> call, Throwable t) {
                // On network failure the switch returns to the opposite of the requested value.
                revertSwitch(sw_misscall, !value);

            }
        });
    }


    /**
     * Same pattern as set_misscall for voicemail alerts, stored under "voicemailAlertStatus". The
     * HTTP status is logged on success.
     */
    private void set_voicemail(final Boolean value) {
        String authToken = sharedPreferences.getString("authToken", "");
        String userId = sharedPreferences.getString("_id", "");
        Setting_screen_voicemail setting_screen_voicemail = new Setting_screen_voicemail(value);
        WebService.users().settings_voicemail(authToken, userId, setting_screen_voicemail).enqueue(new Callback<Setting_screen_Response>() {
            @Override
            public void onResponse(Call<Setting_screen_Response> call, Response<Setting_screen_Response> response) {
                if (response != null && response.body() != null) {
                    boolean success = response.body().getSuccess();
                    if (success) {
                        Log.e(TAG, "voicemailAlrt " + response.code());
                        if (value) {
                            editor = sharedPreferences.edit();
                            editor.putString("voicemailAlertStatus", "true");
                            editor.commit();
                        } else {
                            editor = sharedPreferences.edit();
                            editor.putString("voicemailAlertStatus", "false");
                            editor.commit();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Setting_screen_Response> call, Throwable t) {
                revertSwitch(sw_voicemail, !value);

            }
        });
    }


    /**
     * Same pattern for SMS alerts, stored under "smsAlertStatus".
     */
    private void set_sms(final Boolean value) {
        String authToken = sharedPreferences.getString("authToken", "");
        String userId = sharedPreferences.getString("_id", "");
        Setting_screen_sms setting_screen_sms = new Setting_screen_sms(value);
        WebService.users().setting_sms(authToken, userId, setting_screen_sms).enqueue(new Callback<Setting_screen_Response>() {
            @Override
            public void onResponse(Call<Setting_screen_Response> call, Response<Setting_screen_Response> response) {
                if (response != null && response.body() != null) {
                    boolean success = response.body().getSuccess();
                    if (success) {
                        if (value) {
                            editor = sharedPreferences.edit();
                            editor.putString("smsAlertStatus", "true");
                            editor.commit();
                        } else {
                            editor = sharedPreferences.edit();
                            editor.putString("smsAlertStatus", "false");
                            editor.commit();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Setting_screen_Response> call, Throwable t) {
                revertSwitch(sw_sms, !value);

            }
        });
    }


    /**
     * Shows the upgrade dialog for the locked reminder switch. Tapping the view with id
     * layoutcaution_call_recording dismisses it.
     */
    public void updateplaninfo() {
        try {
            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent because the AlertDialog supplies the container through
            // setView.
            View dialoglayout = inflater.inflate(R.layout.upgrade_plan, null);
            LinearLayout margin = dialoglayout.findViewById(R.id.layoutcaution_call_recording);
            alertDialog.setView(dialoglayout);
            margin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            // Cancelling with back or an outside tap only closes the dialog; this listener does
            // nothing.
            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
            // Any exception, such as getActivity() returning null after the fragment is detached,
            // is caught below and no dialog appears.
            alertDialog.show();
        } catch (Exception e) {

        }

    }

    /**
     * Same dialog as updateplaninfo, shown when the acw switch is locked, but inflated from
     * upgrade_plan_reminder.
     */
    public void updateplaninfo_acw() {
        try {
            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialoglayout = inflater.inflate(R.layout.upgrade_plan_reminder, null);
            LinearLayout margin = dialoglayout.findViewById(R.id.layoutcaution_call_recording);
            alertDialog.setView(dialoglayout);
            margin.setOnClickListener(new View.OnClickListener() {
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
     * Same dialog for the locked last-call switch, using update_plan_lastcall.
     */
    public void updateplaninfo_lastcall() {
        try {
            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialoglayout = inflater.inflate(R.layout.update_plan_lastcall, null);
            LinearLayout margin = dialoglayout.findViewById(R.id.layoutcaution_call_recording);
            alertDialog.setView(dialoglayout);
            margin.setOnClickListener(new View.OnClickListener() {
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
     * Same dialog for the locked auto-switch, using update_plan_autoswitch.
     */
    public void updateplaninfo_autoswitch() {
        try {
            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialoglayout = inflater.inflate(R.layout.update_plan_autoswitch, null);
            LinearLayout margin = dialoglayout.findViewById(R.id.layoutcaution_call_recording);
            alertDialog.setView(dialoglayout);
            margin.setOnClickListener(new View.OnClickListener() {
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
     * Same dialog for the locked time-zone switch, using update_plan_timezone.
     */
    public void updateplaninfo_timezone() {
        try {
            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialoglayout = inflater.inflate(R.layout.update_plan_timezone, null);
            LinearLayout margin = dialoglayout.findViewById(R.id.layoutcaution_call_recording);
            alertDialog.setView(dialoglayout);
            margin.setOnClickListener(new View.OnClickListener() {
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
     * Same dialog, shown from the default-number row when its plan flag is "false", using
     * update_plan_defaultnumber.
     */
    public void updateplaninfo_default_number() {
        try {
            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialoglayout = inflater.inflate(R.layout.update_plan_defaultnumber, null);
            LinearLayout margin = dialoglayout.findViewById(R.id.layoutcaution_call_recording);
            alertDialog.setView(dialoglayout);
            margin.setOnClickListener(new View.OnClickListener() {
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
     * The EndPointListner callbacks from here on are empty. This fragment reacts to no login or
     * call events and implements the interface only so it can be passed to
     * CommManager.getInstance.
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
    public void onIncomingDigitNotification(String digit) {

    }

    /**
     * Outgoing-call events are ignored as well, so any call activity while this screen is open
     * leaves its switches and fields unchanged.
     */
    @Override
    public void onOutgoingCall(Outgoing outgoing) {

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
}
