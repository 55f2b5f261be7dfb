// Stand-in for com.twilio.voice.Call (the calling service's SDK; its served build needs Android
// native code): a call placed by Voice.connect, reporting to its Listener on the main Looper.
package com.twilio.voice;

public class Call {
    public interface Listener {
        void onConnectFailure(Call call, CallException callException);

        void onRinging(Call call);

        void onConnected(Call call);

        void onReconnecting(Call call, CallException callException);

        void onReconnected(Call call);

        void onDisconnected(Call call, CallException callException);
    }

    private final Listener listener;
    private boolean ended, muted, onHold;

    private final Runnable answer = new Runnable() {
        @Override
        public void run() {
            if (!ended) {
                listener.onConnected(Call.this);
            }
        }
    };

    Call(Listener listener) {
        this.listener = listener;
    }

    void start(final boolean authorized) {
        Voice.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!authorized) {
                    ended = true;
                    listener.onConnectFailure(Call.this, new CallException(20101, "Invalid Access Token", "Forbidden"));
                } else if (!ended) {
                    listener.onRinging(Call.this);
                    Voice.handler.postDelayed(answer, Voice.ANSWER_DELAY_MS);
                }
            }
        });
    }

    public void disconnect() {
        if (ended) {
            return;
        }
        ended = true;
        Voice.handler.removeCallbacks(answer);
        Voice.handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDisconnected(Call.this, null);
            }
        });
    }

    public void mute(boolean mute) {
        muted = mute;
    }

    public void hold(boolean hold) {
        onHold = hold;
    }

    // DTMF to the remote party; there is none here, so the tones go nowhere.
    public void sendDigits(String digits) {
    }
}
