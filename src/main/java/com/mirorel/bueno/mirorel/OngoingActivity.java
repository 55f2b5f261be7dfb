/*
 * Keeps the call's state in flags. Some are set once in onCreate: provider, direction and call id.
 * Others are toggled by the buttons: mute, hold, recording and swap. Buttons act through one of
 * two routes: LinphoneService for a com.twilio.voice call, otherwise the server's call requests
 * plus the CommManager endpoint objects. Call progress also arrives two ways, through the
 * tw_receiver broadcasts and through EndPointListner callbacks. Both lead to call_connected, which
 * reports network quality, or to call_ended, which runs once and goes through the after-call work
 * panel or straight to after_call and the Rating screen.
 */
package com.mirorel.bueno.mirorel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirorel.bueno.mirorel.Utils.CommManager;
import com.mirorel.bueno.mirorel.helpers.EndPointListner;
import com.mirorel.bueno.mirorel.model.ACW_model;
import com.mirorel.bueno.mirorel.model.ActiveSubUsers;
import com.mirorel.bueno.mirorel.model.BlindTransfer_Request_v2;
import com.mirorel.bueno.mirorel.model.CallHold_Request;
import com.mirorel.bueno.mirorel.model.Dtmf_request;
import com.mirorel.bueno.mirorel.model.EndConference_Request_v2;
import com.mirorel.bueno.mirorel.model.Hangup_Request;
import com.mirorel.bueno.mirorel.model.MergeCall_Request_v2;
import com.mirorel.bueno.mirorel.model.PostcallSurvey_req;
import com.mirorel.bueno.mirorel.model.SwapTransfer_Request_v2;
import com.mirorel.bueno.mirorel.model.UpdateCall_new_Request;
import com.mirorel.bueno.mirorel.model.WarmTransfer_Request;
import com.mirorel.bueno.mirorel.model.WebService;
import com.mirorel.bueno.mirorel.model.recording_status_req;
import com.mirorel.bueno.mirorel.service.LinphoneService;
import com.plivo.endpoint.Incoming;
import com.plivo.endpoint.Outgoing;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The in-call screen. Started when a call rings (com.twilio.voice through LinphoneService, the
 * calling endpoint through CommManager) or when IncomingActivity answers (extra "Incomingnumber").
 * Shows who is on the line (prefs "tonumber", "logfromname" written by the dial sites), and drives
 * the call: mute, hold, recording, DTMF, transfer to a team member (blind or warm), merge, swap,
 * end conference, hang up. After the call: the after-call work note (setting "setting_acw") and the
 * survey, then the call rating.
 */
public class OngoingActivity extends AppCompatActivity implements EndPointListner {

    private static final String TAG = "OngoingActivity";
    private final String MY_PREFERANCES = SplashActivity.MY_PREFERANCES;
    SharedPreferences sharedPreferences;
    CommManager mCommManager;

    TextView txt_callname, txt_callnumber, txt_callstatus;
    EditText edit_dtmf, edit_acw_note;
    Spinner spinner_subuser;
    LinearLayout l_incall, l_acw;
    Button btn_mute, btn_hold, btn_record;

    /**
     * callType switches to "incoming" only when the screen is opened with "Incomingnumber";
     * callSid stays "" for a com.twilio.voice call, because it is read only from the endpoint's
     * call objects, and requests then carry "".
     */
    String authToken = "", userId = "", tonumber = "", fromnumber = "", callType = "outgoing", callSid = "";
    /**
     * recording starts true, so the first press of the record button sends false; ended makes
     * call_ended run only once.
     */
    boolean is_tw = false, is_lp = false, is_incoming = false, muted = false, onhold = false, recording = true, transferred = false, swapped = false, ended = false;
    /**
     * Indexed in the same order as the spinner entries, so a spinner position picks the team
     * member directly.
     */
    ArrayList<ActiveSubUsers> extensionNumber;

    // com.twilio.voice call events, sent by LinphoneService
    private final BroadcastReceiver tw_receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("tw_actionname");
            Log.e(TAG, "tw_actionname " + action);
            // An accepted call counts as connected; both a connection failure and a disconnect end
            // the call. Other actions are only logged.
            if ("tw_call_accept".equals(action)) {
                call_connected();
            } else if ("tw_call_connectionfail".equals(action) || "tw_call_disconnected".equals(action)) {
                call_ended();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ongoing);
        sharedPreferences = getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        mCommManager = CommManager.getInstance(getApplicationContext(), this);
        // Both values are written at login from the session keys; every server request below sends
        // them.
        authToken = sharedPreferences.getString("authToken", "");
        userId = sharedPreferences.getString("_id", "");
        // Read once; call_ended clears the stored flag for the next call, but this field keeps its
        // value for the rest of the screen.
        is_tw = sharedPreferences.getString("is_tw_calling", "").equalsIgnoreCase("true");
        is_lp = sharedPreferences.getString("is_lp", "").equalsIgnoreCase("true");

        String name;
        // The extra decides the direction. For an incoming call, tonumber holds the caller's
        // number and fromnumber stays empty.
        if (getIntent().getStringExtra("Incomingnumber") != null) {
            is_incoming = true;
            callType = "incoming";
            tonumber = getIntent().getStringExtra("Incomingnumber");
            name = getIntent().getStringExtra("x_incoming_name");
            fromnumber = "";
            if (mCommManager.getIncoming() != null) callSid = mCommManager.getIncoming().getCallId();
        } else {
            tonumber = sharedPreferences.getString("tonumber", "");
            name = sharedPreferences.getString("logfromname", "");
            fromnumber = sharedPreferences.getString("logfromnumber", "");
            // Only an endpoint call has an Outgoing to take the id from.
            if (!is_tw && mCommManager.getOutgoing() != null) callSid = mCommManager.getOutgoing().getCallId();
        }

        txt_callname = (TextView) findViewById(R.id.txt_callname);
        txt_callnumber = (TextView) findViewById(R.id.txt_callnumber);
        txt_callstatus = (TextView) findViewById(R.id.txt_callstatus);
        txt_callname.setText(name);
        txt_callnumber.setText(tonumber);
        // An incoming call is already answered when this screen opens; an outgoing one shows
        // Ringing until call_connected.
        txt_callstatus.setText(is_incoming ? "Connected" : "Ringing");

        l_incall = (LinearLayout) findViewById(R.id.l_incall);
        l_acw = (LinearLayout) findViewById(R.id.l_acw);
        edit_dtmf = (EditText) findViewById(R.id.edit_dtmf);
        edit_acw_note = (EditText) findViewById(R.id.edit_acw_note);
        btn_mute = (Button) findViewById(R.id.btn_mute);
        btn_hold = (Button) findViewById(R.id.btn_hold);
        btn_record = (Button) findViewById(R.id.btn_record);

        // the team members a call can go to (stored at login)
        extensionNumber = new Gson().fromJson(sharedPreferences.getString("extensionNumber", ""), new TypeToken<ArrayList<ActiveSubUsers>>() {
        }.getType());
        // Gson gives null for the empty default string, so with nothing stored the list, and
        // therefore the spinner, is empty.
        if (extensionNumber == null) {
            extensionNumber = new ArrayList<>();
        }
        ArrayList<String> names = new ArrayList<>();
        for (ActiveSubUsers subUser : extensionNumber) {
            // Label is the name and the extension in brackets, for example "Sales (101)".
            names.add(subUser.getFullName() + " (" + subUser.getExtensionNumber() + ")");
        }
        spinner_subuser = (Spinner) findViewById(R.id.spinner_subuser);
        spinner_subuser.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));

        btn_mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips first, then the call is routed: a com.twilio.voice call wins over
                // direction, otherwise the endpoint Incoming or Outgoing from CommManager is used.
                muted = !muted;
                if (is_tw) {
                    if (muted) LinphoneService.getInstance().tw_mute();
                    else LinphoneService.getInstance().tw_unmute();
                } else if (is_incoming) {
                    Incoming incoming = mCommManager.getIncoming();
                    if (muted) incoming.mute();
                    else incoming.unmute();
                } else {
                    Outgoing outgoing = mCommManager.getOutgoing();
                    if (muted) outgoing.mute();
                    else outgoing.unmute();
                }
                btn_mute.setText(muted ? "Unmute" : "Mute");
            }
        });
        btn_hold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag and button text change at once. For a non-twilio call the request is
                // asynchronous, and hold_done puts both back if it fails. is_lp picks the _lp
                // variants of the requests.
                onhold = !onhold;
                if (is_tw) {
                    LinphoneService.getInstance().tw_hold(onhold);
                } else {
                    CallHold_Request request = new CallHold_Request("", authToken, "", callSid, "android", userId);
                    if (onhold) {
                        (is_lp ? WebService.users().callHold_lp(authToken, request) : WebService.users().callHold(authToken, request)).enqueue(hold_done("callHold", true));
                    } else {
                        (is_lp ? WebService.users().callUnHold_lp(request) : WebService.users().callUnHold(request)).enqueue(hold_done("callUnHold", false));
                    }
                }
                btn_hold.setText(onhold ? "Unhold" : "Hold");
            }
        });
        btn_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the new state; the button text follows the local flag, not the server's
                // answer.
                recording = !recording;
                WebService.users().record_status(authToken, new recording_status_req(callSid, userId, recording)).enqueue(new Done<>("record_status"));
                btn_record.setText(recording ? "Pause recording" : "Resume recording");
            }
        });
        findViewById(R.id.btn_dtmf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String digits = edit_dtmf.getText().toString();
                // Empty input sends nothing; after sending, the field is cleared for the next
                // digits.
                if (digits.length() == 0) return;
                if (is_tw) {
                    LinphoneService.getInstance().tw_dtmf(digits);
                } else {
                    WebService.users().dtmf(authToken, new Dtmf_request("", authToken, "", callSid, "android", userId, digits)).enqueue(new Done<>("dtmf"));
                }
                edit_dtmf.setText("");
            }
        });
        findViewById(R.id.btn_transfer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActiveSubUsers subUser = selected_subuser();
                if (subUser == null) return;
                // Set as soon as the request is sent, whatever its answer; it ends up in the
                // after-call work note.
                transferred = true;
                WebService.users().blindTransferCall_v2(authToken, new BlindTransfer_Request_v2(subUser.get_id(), userId, callType, "blind", "subuser")).enqueue(new Done<>("blindTransferCall_v2"));
            }
        });
        findViewById(R.id.btn_warm_transfer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActiveSubUsers subUser = selected_subuser();
                if (subUser == null) return;
                transferred = true;
                WebService.users().warmTransfer(authToken, new WarmTransfer_Request(callSid, subUser.get_id(), userId)).enqueue(new Done<>("warmTransfer"));
            }
        });
        findViewById(R.id.btn_merge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebService.users().mergeCall_v2(authToken, new MergeCall_Request_v2(userId)).enqueue(new Done<>("mergeCall_v2"));
            }
        });
        findViewById(R.id.btn_swap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActiveSubUsers subUser = selected_subuser();
                if (subUser == null) return;
                // talk to the team member or to the caller, the other one waits
                swapped = !swapped;
                // First press: swapped becomes true and the first argument is tonumber; second
                // press: swapped is false and it becomes the team member's id; the presses keep
                // alternating.
                WebService.users().swapTrasnfer_v2(authToken, new SwapTransfer_Request_v2(swapped ? tonumber : subUser.get_id(), subUser.get_id(), userId)).enqueue(new Done<>("swapTrasnfer_v2"));
            }
        });
        findViewById(R.id.btn_endconf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActiveSubUsers subUser = selected_subuser();
                // With no team member selected the request carries an empty id.
                WebService.users().endConf_v2(authToken, new EndConference_Request_v2(userId, true, subUser == null ? "" : subUser.get_id())).enqueue(new Done<>("endConf_v2"));
            }
        });
        findViewById(R.id.btn_hangup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen does not change here; call_ended runs when the hangup event comes
                // back through the receiver or the endpoint callbacks.
                if (is_tw) {
                    LinphoneService.getInstance().tw_call_hangup();
                } else {
                    WebService.users().hangup(authToken, new Hangup_Request(userId)).enqueue(new Done<>("hangup"));
                    if (is_incoming) {
                        if (mCommManager.getIncoming() != null) mCommManager.getIncoming().hangup();
                    } else if (mCommManager.getOutgoing() != null) {
                        mCommManager.getOutgoing().hangup();
                    }
                }
            }
        });
        findViewById(R.id.btn_acw_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For an incoming call the caller's number sits in tonumber, so it becomes "from"
                // and the empty fromnumber becomes "to"; for an outgoing call the two stay as
                // dialed.
                String from = is_incoming ? tonumber : fromnumber, to = is_incoming ? fromnumber : tonumber;
                ACW_model acw_model = new ACW_model(from, to, userId, sharedPreferences.getString("ParentID", ""), edit_acw_note.getText().toString(),
                        sharedPreferences.getString("acw_duration", ""), transferred);
                WebService.users().set_acw(authToken, acw_model).enqueue(new Done<>("set_acw"));
                // Moves on at once without waiting for the note's answer.
                after_call();
            }
        });
        findViewById(R.id.btn_survey).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled on the first press, so each screen sends at most one survey request.
                v.setEnabled(false);
                WebService.users().postcallsurvey(authToken, new PostcallSurvey_req(callSid, userId)).enqueue(new Done<>("postcallsurvey"));
            }
        });

        // Not exported, so the receiver gets only this app's broadcasts. An answered incoming call
        // gets no answered callback here, so it is marked connected right away.
        ContextCompat.registerReceiver(this, tw_receiver, new IntentFilter(LinphoneService.tw_NOTIFICATION), ContextCompat.RECEIVER_NOT_EXPORTED);
        if (is_incoming) {
            call_connected();
        }
    }

    /**
     * Done that also puts the hold state back when the server answers with an error or the request
     * fails; hold is the state that request was meant to set.
     */
    private <T> Callback<T> hold_done(String name, final boolean hold) {
        return new Done<T>(name) {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                super.onResponse(call, response);
                if (!response.isSuccessful()) hold_failed(hold);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                super.onFailure(call, t);
                hold_failed(hold);
            }
        };
    }

    /**
     * Reverts only if onhold still matches the request's target. Example: pressing Hold sets
     * onhold true and the request fails, so onhold goes back to false and the text to "Hold". If
     * Unhold was pressed before the failure arrived, onhold is already false and nothing changes.
     */
    private void hold_failed(boolean hold) {
        if (onhold != hold) return;
        onhold = !hold;
        btn_hold.setText(onhold ? "Unhold" : "Hold");
    }

    /**
     * Empty spinner gives position -1, and any position outside the list gives null; callers treat
     * null as no choice.
     */
    private ActiveSubUsers selected_subuser() {
        int position = spinner_subuser.getSelectedItemPosition();
        return position < 0 || position >= extensionNumber.size() ? null : extensionNumber.get(position);
    }

    private void call_connected() {
        txt_callstatus.setText("Connected");
        // the network quality the call started with
        String provider = is_tw ? "twilio" : is_lp ? "freeswitch" : "plivo";
        // network_speed is sent as it is stored in preferences, or empty if nothing is stored.
        WebService.users().submit_network(authToken, new UpdateCall_new_Request(fromnumber, tonumber, provider,
                sharedPreferences.getString("network_speed", ""), userId, "")).enqueue(new Done<>("submit_network"));
    }

    private void call_ended() {
        // Call ends can arrive more than once or from both routes; only the first one acts.
        if (ended) return;
        ended = true;
        // the dial sites set it for a com.twilio.voice call only: the next call starts without it
        sharedPreferences.edit().putString("is_tw_calling", "").commit();
        // The in-call panel is hidden; the after-call work panel appears only when the setting is
        // "true" (any case), otherwise the screen goes straight on.
        txt_callstatus.setText("Call ended");
        l_incall.setVisibility(View.GONE);
        if (sharedPreferences.getString("setting_acw", "").equalsIgnoreCase("true")) {
            l_acw.setVisibility(View.VISIBLE);
        } else {
            after_call();
        }
    }

    /**
     * Rating gets the call direction; finish keeps the finished call screen off the back stack.
     */
    private void after_call() {
        Intent rating = new Intent(this, Rating.class);
        rating.putExtra("CallType", callType);
        startActivity(rating);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Matches the registration at the end of onCreate.
        unregisterReceiver(tw_receiver);
        super.onDestroy();
    }

    /**
     * Logging-only callback: it records the request name with the response code, or with the
     * failure message, and does nothing else.
     */
    private static class Done<T> implements Callback<T> {
        private final String name;

        Done(String name) {
            this.name = name;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            Log.e(TAG, name + " " + response.code());
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            Log.e(TAG, name + " onFailure " + t.getMessage());
        }
    }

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
    public void onIncomingDigitNotification(String digits) {
    }

    @Override
    public void onIncomingCall(Incoming incoming) {
    }

    @Override
    public void onIncomingCallHangup(Incoming incoming) {
        // A hangup or a rejection of the incoming call both end it the same way.
        call_ended();
    }

    @Override
    public void onIncomingCallRejected(Incoming incoming) {
        call_ended();
    }

    @Override
    public void onOutgoingCall(Outgoing outgoing) {
    }

    @Override
    public void onOutgoingCallAnswered(Outgoing outgoing) {
        // Only outgoing endpoint calls are marked connected through a callback.
        call_connected();
    }

    @Override
    public void onOutgoingCallRejected(Outgoing outgoing) {
        // Rejected, hung-up and invalid outgoing calls all lead to the same ending.
        call_ended();
    }

    @Override
    public void onOutgoingCallHangup(Outgoing outgoing) {
        call_ended();
    }

    @Override
    public void onOutgoingCallInvalid(Outgoing outgoing) {
        call_ended();
    }
}
