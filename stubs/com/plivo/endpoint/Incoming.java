// Stand-in for the calling SDK's com.plivo.endpoint.Incoming (that SDK is not served): an incoming
// call, made by Endpoint.relayVoipPushNotification from a call push (see Endpoint for the events).
// No network, no remote party: the caller never hangs up by itself.
package com.plivo.endpoint;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Incoming {
    private final Endpoint endpoint;
    private final Map<String, String> headers;
    private boolean answered, ended, muted, onHold;

    Incoming(Endpoint endpoint, Map<String, String> push) {
        this.endpoint = endpoint;
        this.headers = new HashMap<>(push);
        if (!headers.containsKey("callid")) {
            headers.put("callid", UUID.randomUUID().toString());
        }
    }

    public void answer() {
        if (!ended) {
            answered = true;
        }
    }

    // Declines a call that has not been answered.
    public void reject() {
        if (answered || ended) {
            return;
        }
        ended = true;
        endpoint.handler.post(new Runnable() {
            @Override
            public void run() {
                endpoint.listener.onIncomingCallRejected(Incoming.this);
            }
        });
    }

    public void hangup() {
        if (ended) {
            return;
        }
        ended = true;
        endpoint.handler.post(new Runnable() {
            @Override
            public void run() {
                endpoint.listener.onIncomingCallHangup(Incoming.this);
            }
        });
    }

    public void mute() {
        muted = true;
    }

    public void unmute() {
        muted = false;
    }

    public void hold() {
        onHold = true;
    }

    public void unhold() {
        onHold = false;
    }

    // DTMF to the remote party; there is none here, so the tones go nowhere.
    public void sendDigits(String digits) {
    }

    public String getCallId() {
        return headers.get("callid");
    }

    public String getFromContact() {
        return headers.get("from");
    }

    public Map<String, String> getHeaderDict() {
        return headers;
    }
}
