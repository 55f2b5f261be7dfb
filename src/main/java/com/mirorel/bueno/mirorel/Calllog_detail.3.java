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
package com.mirorel.bueno.mirorel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.mirorel.bueno.mirorel.helpers.EndPointListner;
import com.mirorel.bueno.mirorel.model.UserNumber;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.ArrayList;

public class Calllog_detail extends AppCompatActivity implements EndPointListner {
    /**
     * One player is reused for the recording; setDataSource only succeeds while it is idle, so
     * prepare_recording is meant to run once per player.
     */
    public MediaPlayer mediaPlayer;
    SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private FirebaseAnalytics mFirebaseAnalytics;
    ArrayList<UserNumber> userNumberslist;
    /**
     * Refreshed from getDuration on every tap of the play button.
     */
    int mediaFileLengthInMilliseconds;
    ImageView img_play;
    SeekBar seekBar;
    TextView seekTime;
    /**
     * Cleared when preparation starts; the play button runs start/pause only when this or bt_play
     * is true, otherwise it shows a loading toast.
     */
    private boolean isReady;
    /**
     * Play/pause toggle: true means the next tap starts playback, false means it pauses. The
     * completion listener sets it back to true.
     */
    Boolean isClicked;
    /**
     * Read with a default of 1, so a missing credit value still lets the call button place a call.
     */
    Float available_credit;
    /**
     * Default to empty strings so equalsIgnoreCase checks in prepare_recording and the click
     * handlers can run before real values are loaded.
     */
    String detail_caller_name = "", detail_caller_number = "", detail_call_duration = "", detail_department = "", detail_recording_url = "";
    String detail_call_status;
    private String planName = "";
    String contact_id;
    /**
     * Set once the user taps play during loading; after that, later taps go straight to the
     * start/pause branch whatever isReady holds.
     */
    private boolean bt_play;
    String calling_getto, departNum, userID, ch_numID;
    String contact_email, contact_company;
    com.google.android.material.floatingactionbutton.FloatingActionButton fb_call, fb_edit, fb_add, fb_sms, fb_rimnder, fb_blacklist;
    /**
     * Last playback position in milliseconds, taken on every seek bar change.
     */
    int currentDuration;
    String page_position_calllog;
    LinearLayout l_edittocontact, l_addtocontact, l_sms, l_calling;
    String black_list, reminderType, smsRight;
    String low_credit_flag;
    Boolean iscustomplan;
    /**
     * Posted with no delay when playback starts and has its callbacks removed on pause, so the
     * seek bar refresh runs only while playing.
     */
    private Handler mSeekbarUpdateHandler;
    private Runnable mUpdateSeekbar;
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
                    // Calling is allowed with positive credit or on a custom plan. Both checks
                    // below run independently: the number-list check can start new_call2, and a
                    // target shorter than 6 characters is also treated as an internal extension.
                    if (available_credit > 0 || iscustomplan) {
                        // A null list skips this check entirely, while an empty list shows the
                        // no-number toast.
                        if (userNumberslist != null) {
                            if (userNumberslist.size() < 1) {
                                Log.e("CallLogDetail", "user_numbers0");
                                Toast.makeText(Calllog_detail.this, "You haven't been assigned any number", Toast.LENGTH_LONG).show();
                            } else {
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
                        } else {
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

}
