// Stand-in for the calling SDK's com.plivo.endpoint.Outgoing (that SDK is not served): an outgoing
// call of an Endpoint. No network, no remote party: the call rings and is answered (see Endpoint
// for the event order); onOutgoingCallRejected is never reported.
package com.plivo.endpoint;

import java.util.Map;
import java.util.UUID;

public class Outgoing {
    private final Endpoint endpoint;
    private final String callId = UUID.randomUUID().toString();
    private String toContact;
    private boolean placed, ended, muted, onHold;

    private final Runnable answer = new Runnable() {
        @Override
        public void run() {
            if (!ended) {
                endpoint.listener.onOutgoingCallAnswered(Outgoing.this);
            }
        }
    };

    Outgoing(Endpoint endpoint) {
        this.endpoint = endpoint;
    }

    // Calls dest (digits, optionally with '+') with the given SIP headers (there is no server to
    // read them); false if the call is invalid (not logged in, not a number, or already placed).
    public boolean callH(String dest, Map<String, String> headers) {
        final boolean valid = endpoint.loggedIn && !placed && dest != null && dest.matches("\\+?[0-9*#]+");
        placed = true;
        toContact = dest;
        endpoint.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!valid) {
                    ended = true;
                    endpoint.listener.onOutgoingCallInvalid(Outgoing.this);
                } else if (!ended) {
                    endpoint.listener.onOutgoingCall(Outgoing.this);
                    endpoint.handler.postDelayed(answer, Endpoint.ANSWER_DELAY_MS);
                }
            }
        });
        return valid;
    }

    public void hangup() {
        if (!placed || ended) {
            return;
        }
        ended = true;
        endpoint.handler.removeCallbacks(answer);
        endpoint.handler.post(new Runnable() {
            @Override
            public void run() {
                endpoint.listener.onOutgoingCallHangup(Outgoing.this);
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
        return callId;
    }

    public String getToContact() {
        return toContact;
    }
}
