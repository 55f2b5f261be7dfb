// Stand-in for the calling SDK's com.plivo.endpoint.Endpoint (that SDK is not served). No network:
// it reports what a real endpoint would, so the app's code runs. Every event is posted to the
// EventListener on the main Looper, in this order:
//   login(user, pass[, token]): onLogin, or onLoginFailed when user or pass is empty.
//   logout(): onLogout (when logged in).
//   createOutgoingCall().callH(dest, headers): onOutgoingCallInvalid when not logged in or dest
//     is not a number; otherwise onOutgoingCall (ringing), then onOutgoingCallAnswered after
//     ANSWER_DELAY_MS; hangup() gives onOutgoingCallHangup (and cancels a pending answer).
//   relayVoipPushNotification(push) while logged in: onIncomingCall with an Incoming built from
//     the push; its reject() gives onIncomingCallRejected, hangup() onIncomingCallHangup.
package com.plivo.endpoint;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class Endpoint {
    public static final long ANSWER_DELAY_MS = 1000;

    final EventListener listener;
    final Handler handler = new Handler(Looper.getMainLooper());
    boolean loggedIn;

    private Endpoint(EventListener listener) {
        this.listener = listener;
    }

    public static Endpoint newInstance(boolean debug, EventListener listener) {
        return new Endpoint(listener);
    }

    public boolean login(String username, String password) {
        return login(username, password, null);
    }

    public boolean login(String username, String password, String deviceToken) {
        final boolean ok = username != null && !username.isEmpty() && password != null && !password.isEmpty();
        handler.post(new Runnable() {
            @Override
            public void run() {
                loggedIn = ok;
                if (ok) {
                    listener.onLogin();
                } else {
                    listener.onLoginFailed();
                }
            }
        });
        return ok;
    }

    public void logout() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loggedIn) {
                    loggedIn = false;
                    listener.onLogout();
                }
            }
        });
    }

    public Outgoing createOutgoingCall() {
        return new Outgoing(this);
    }

    // Delivers a call push (e.g. from the messaging service). The push's entries become the
    // Incoming's headers; "from" is the caller and "callid" the call id.
    public void relayVoipPushNotification(Map<String, String> push) {
        if (!loggedIn) {
            return;
        }
        final Incoming incoming = new Incoming(this, push);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIncomingCall(incoming);
            }
        });
    }
}
