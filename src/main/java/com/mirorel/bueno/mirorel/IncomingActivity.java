/*
 * Reads the caller's number, name, department and last-call details from the launching intent into
 * the screen, then waits for a choice. The buttons and the notification extra lead to the same two
 * paths: answer() answers the endpoint's Incoming and hands over to OngoingActivity, and decline()
 * rejects it. Each path finishes this screen. If the caller hangs up or the call is rejected
 * first, the endpoint callbacks close the screen, and the other callbacks do nothing.
 */
package com.mirorel.bueno.mirorel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mirorel.bueno.mirorel.Utils.CommManager;
import com.mirorel.bueno.mirorel.helpers.EndPointListner;
import com.mirorel.bueno.mirorel.service.LinphoneService;
import com.plivo.endpoint.Incoming;
import com.plivo.endpoint.Outgoing;

/**
 * An incoming call, opened from LinphoneService's call notification (id 200): who calls, on which
 * department number, the last call with them; answer or decline. The notification's ANSWER and
 * DECLINE actions open it with extra "is_accept" = "true" / "cancel", which act at once.
 * The call itself is the calling endpoint's Incoming that CommManager holds.
 */
public class IncomingActivity extends AppCompatActivity implements EndPointListner {

    /**
     * Shared call manager; onCreate passes this activity to getInstance as its EndPointListner.
     */
    CommManager mCommManager;
    String incomingnumber, incoming_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incoming);
        mCommManager = CommManager.getInstance(getApplicationContext(), this);
        if (LinphoneService.getInstance() != null) {
            // Clears the call notification while this screen shows the call; skipped when the
            // service is not running.
            LinphoneService.getInstance().remove_notification();
        }

        Intent intent = getIntent();
        incomingnumber = intent.getStringExtra("Incomingnumber");
        incoming_name = intent.getStringExtra("x_incoming_name");
        ((TextView) findViewById(R.id.txt_incoming_name)).setText(incoming_name);
        ((TextView) findViewById(R.id.txt_incoming_number)).setText(incomingnumber);
        ((TextView) findViewById(R.id.txt_department)).setText(intent.getStringExtra("x_department_name"));
        String lastcall_type = intent.getStringExtra("lastcall_type");
        // The last-call line is filled only when lastcall_type is present and non-empty; its other
        // parts print as "null" if their extras are missing, since Java string concatenation turns
        // null into that text.
        if (lastcall_type != null && !lastcall_type.equalsIgnoreCase("")) {
            ((TextView) findViewById(R.id.txt_lastcall)).setText("Last call: " + lastcall_type + " " + intent.getStringExtra("lastcall_status")
                    + " " + intent.getStringExtra("lastcall_date") + " " + intent.getStringExtra("lastcall_fullName"));
        }

        findViewById(R.id.btn_answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer();
            }
        });
        findViewById(R.id.btn_decline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decline();
            }
        });

        // Checked only after the extras are read and the buttons wired, so answer() already has
        // the number and name to pass on; any other value, or none, leaves the choice to the user.
        String is_accept = intent.getStringExtra("is_accept");
        if ("true".equals(is_accept)) {
            answer();
        } else if ("cancel".equals(is_accept)) {
            decline();
        }
    }

    private void answer() {
        // The Incoming may already be gone if the caller hung up before the tap; the screen then
        // shows a notice and closes without opening the call screen.
        Incoming incoming = mCommManager.getIncoming();
        if (incoming == null) {
            Toast.makeText(this, "The call has ended", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        incoming.answer();
        // OngoingActivity takes the presence of "Incomingnumber" to mean an answered incoming
        // call, so both extras must go along.
        Intent ongoing = new Intent(this, OngoingActivity.class);
        ongoing.putExtra("Incomingnumber", incomingnumber);
        ongoing.putExtra("x_incoming_name", incoming_name);
        startActivity(ongoing);
        finish();
    }

    private void decline() {
        // Rejects only if a call is still held; the screen closes either way.
        Incoming incoming = mCommManager.getIncoming();
        if (incoming != null) {
            incoming.reject();
        }
        finish();
    }

    @Override
    public void onIncomingCallHangup(Incoming incoming) {
        finish();
    }

    @Override
    public void onIncomingCallRejected(Incoming incoming) {
        finish();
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
    public void onOutgoingCall(Outgoing outgoing) {
    }

    @Override
    public void onOutgoingCallAnswered(Outgoing outgoing) {
    }

    @Override
    public void onOutgoingCallRejected(Outgoing outgoing) {
    }

    @Override
    public void onOutgoingCallHangup(Outgoing outgoing) {
    }

    @Override
    public void onOutgoingCallInvalid(Outgoing outgoing) {
    }
}
