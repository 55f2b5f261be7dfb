// Stand-in for com.twilio.voice.Voice (the calling service's SDK; its served build needs Android
// native code). No network: connect() places a Call that rings and is answered (Call.Listener
// events on the main Looper: onRinging, then onConnected after ANSWER_DELAY_MS; onConnectFailure
// with explanation "Forbidden" when the access token is empty; Call.disconnect() gives
// onDisconnected). register/unregister succeed.
package com.twilio.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Voice {
    public static final long ANSWER_DELAY_MS = 1000;

    static final Handler handler = new Handler(Looper.getMainLooper());
    private static String edge = "roaming";

    public enum RegistrationChannel {
        FCM
    }

    public static Call connect(Context context, ConnectOptions options, Call.Listener listener) {
        Call call = new Call(listener);
        call.start(options.accessToken != null && !options.accessToken.isEmpty());
        return call;
    }

    public static void register(final String accessToken, RegistrationChannel channel, final String registrationToken,
                                final RegistrationListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRegistered(accessToken, registrationToken);
            }
        });
    }

    public static void unregister(final String accessToken, RegistrationChannel channel, final String registrationToken,
                                  final UnregistrationListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUnregistered(accessToken, registrationToken);
            }
        });
    }

    public static void setEdge(String edge) {
        Voice.edge = edge;
    }
}
