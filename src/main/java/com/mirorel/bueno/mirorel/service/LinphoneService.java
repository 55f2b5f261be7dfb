/*
 * Runs as a started Android service whose live instance other classes reach through the static
 * getInstance and isReady, and holds the shared state for calls made with the Twilio Voice SDK.
 * socket() opens a socket.io connection for the user id saved in shared preferences and, once
 * connected, reports any saved call id before clearing it. listener() builds the Call.Listener
 * whose callbacks play a looping ringback, open OngoingActivity and broadcast call progress on the
 * tw_NOTIFICATION action, while the tw_ methods act on activeCall, which is set when a call starts
 * ringing. update_token fetches a fresh access token from the web service and registers the device
 * for push calls again. sendNotification_ongoing_call posts the full-screen incoming-call
 * notification with id 200, and remove_notification cancels it.
 */
package com.mirorel.bueno.mirorel.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.mirorel.bueno.mirorel.IncomingActivity;
import com.mirorel.bueno.mirorel.OngoingActivity;
import com.mirorel.bueno.mirorel.R;
import com.mirorel.bueno.mirorel.model.Update_Token_Response;
import com.mirorel.bueno.mirorel.model.WebService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.twilio.voice.Call;
import com.twilio.voice.CallException;
import com.twilio.voice.RegistrationException;
import com.twilio.voice.RegistrationListener;
import com.twilio.voice.Voice;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Timer;

import retrofit2.Callback;
import retrofit2.Response;

public class LinphoneService extends Service {
    private static final String TAG = "LinphoneService";
    public static final String tw_NOTIFICATION = "tw_call_accept_outgoing";
    private static final String TAG_twilio = "twilio_service";

    /**
     * Set in onCreate and cleared in onDestroy or onTaskRemoved; isReady and getInstance read it,
     * so callers see null whenever no instance is registered.
     */
    private static LinphoneService sInstance;
    private Handler mHandler;
    private Timer mTimer;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private final String MY_PREFERANCES = com.mirorel.bueno.mirorel.SplashActivity.MY_PREFERANCES;
    /**
     * These start as empty strings, so the extras copied into the notification intents are empty
     * rather than missing until another class assigns them; socket_data holds the JSON payload
     * built on connect.
     */
    String socket_data = "", x_to_tr_number = "", x_from_tr_number = "", x_from_tr_id = "", x_ph_trid = "", x_incoming_name = "", x_department_name = "", x_integration_name = "", x_ph_network_str = "",
            transferBy = "", x_calltransfer = "", x_ph_extensioncall = "", provider = "", lastcall_type = "", lastcall_fullName = "", lastcall_date = "", lastcall_status = "", freeswitchuname = "", freeswitchpass = "", freeswitchdomain = "", freeswitchtranspot = "", callNumber = "";


    private Socket socket;
    private static final String START_LINPHONE_LOGS = " ==== Device information dump ====";
    private static final String NOTIFICATION_CHANNEL_ID2 = "my_notification_channel_call";


    public static boolean isReady() {
        return sInstance != null;
    }

    /**
     * Set only in onRinging here; tw_call_hangup, tw_mute, tw_unmute, tw_dtmf and tw_hold all act
     * on it.
     */
    public Call activeCall;
    /**
     * The ringback player: a new one replaces it on each ring, it is stopped on connect, failure
     * or disconnect, and it is released in onDestroy.
     */
    MediaPlayer mediaPlayer;

    public static LinphoneService getInstance() {
        return sInstance;
    }

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Loaded once here because the call listener callbacks and update_token read this field
        // directly, without loading it again.
        sharedPreferences = getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);

    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        // Clears the static only if it still points at this service, so an instance that has
        // already replaced it is not wiped out.
        if (sInstance == this) {
            sInstance = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (socket != null) {
            // Listeners are removed before disconnecting, so the connect and disconnect handlers
            // no longer run for this socket once the service is gone.
            socket.off();
            socket.disconnect();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulled after release so the later null checks skip the freed player.
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        try {
            if (mTimer != null) {
                mTimer.cancel();
            }
            // Clears the singleton when the app's task is removed, so isReady reports false from
            // then on even if the service keeps running.
            sInstance = null;
        } catch (Exception e) {
        }
        super.onTaskRemoved(rootIntent);
    }

    public void socket() {
        try {
            // The socket field is assigned only when the stored user id is non-empty; with an
            // empty id and no earlier socket, the null check below skips all setup.
            sharedPreferences = getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
            final String user_id = sharedPreferences.getString("_id", "");

            Log.e("LinphoneServicest", "" + user_id);
            if (user_id != null) {
                if (!user_id.equalsIgnoreCase("")) {
                    socket = IO.socket("https://dialer-api.voicedesk.example/");
                    Log.e("LinphoneServicest", "in_connect");
                } else {
                    Log.e("LinphoneServicest", "in_connect_bl");

                }
            } else {
                Log.e("LinphoneServicest", "in_connect_nu");

            }

            Log.d(TAG, "uid " + sharedPreferences.getString("_id", ""));

            if (socket != null) {
                // On each connect the device first identifies itself with an "android" event
                // carrying the user id; for example, user id u1 with saved call id CA9 then also
                // sends wakeupcall with {"device":"android","userId":"u1","callSid":"CA9"}.
                socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        Log.e(TAG, "connection_s " + sharedPreferences.getString("lp_callsid", ""));

                        // Read when the connection is made rather than when socket() runs, so a
                        // call id saved in between is still sent.
                        final String callSid = sharedPreferences.getString("lp_callsid", "");
                        socket_data = "{\"device\":\"android\",\"userId\":\"" + user_id + "\",\"callSid\":\"" + callSid + "\"}";
                        socket.emit("android", user_id);
                        // wakeupcall is only emitted when a call id is pending; with an empty id,
                        // only the "android" event goes out.
                        if (!sharedPreferences.getString("lp_callsid", "").equalsIgnoreCase("")) {
                            socket.emit("wakeupcall", socket_data);

                            // Analytics failures are swallowed so they cannot stop the call id
                            // from being cleared below.
                            try {
                                mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                                // The pattern yields, for example, "05-03-2024 AD at 14:07:09
                                // GMT+00:00", and that text is joined to the call id with a colon.
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy G 'at' HH:mm:ss z");
                                String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
                                Bundle bundle = new Bundle();
                                bundle.putString("notify_socket_w_time", currentDateandTime + ":" + callSid);
                                mFirebaseAnalytics.logEvent("lp_incoming_notify_socket", bundle);
                            } catch (Exception e) {
                            }

                        }
                        Log.e("LinphoneService_socket", "socket_call_emit" + user_id + ":" + socket_data);

                        // The saved call id is cleared after every connect, sent or not, so a
                        // reconnect does not report the same call again.
                        editor = sharedPreferences.edit();
                        editor.putString("lp_callsid", "");
                        editor.commit();
                        socket_data = "";
                        Log.e("LinphoneService_socket", "d" + sharedPreferences.getString("lp_callsid", ""));

                    }

                }).on("message", new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        // Incoming "message" events are only logged, with their arguments joined
                        // by Arrays.toString.
                        final String message = Arrays.toString(args);
                        Log.e("LinphoneService_socket", "socket_call_emit_listner" + message);
                    }
                }).on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        try {
                            Log.e("LinphoneService_socket", "disconnect_w");
                        } catch (Exception e) {
                            Log.e("LinphoneService_s", "exception_ss " + e.getMessage());
                        }
                    }


                });

                // The handlers are registered before connecting so the first connect event reaches
                // them.
                socket.connect();
            }
        } catch (Exception e) {
            // Errors here, such as a malformed URI from IO.socket, are only logged; the service
            // keeps running without a socket.
            Log.e("LinphoneService_socket", "socket_exception " + e.getMessage());
        }
    }

    /**
     * Unlike onDestroy, this leaves the listeners attached, so connecting the same socket again
     * runs them again.
     */
    public void socket_disconnect() {
        if (socket != null) {
            socket.disconnect();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding yields no interface.
        return null;
    }

    /**
     * Builds three IncomingActivity intents with the same extras that differ only in is_accept: ""
     * for the full-screen view, "true" for ANSWER and "cancel" for DECLINE, each wrapped in its
     * own PendingIntent.
     */
    void sendNotification_ongoing_call(String msg, String usr) {

        Intent showCall = new Intent(getApplicationContext(), IncomingActivity.class);
        showCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        showCall.putExtra("selected_position", 9);
        showCall.putExtra("id", 200);
        showCall.putExtra("Incomingnumber", callNumber);
        showCall.putExtra("Incoming_uid", "");
        showCall.putExtra("x_ph_extensioncall", x_ph_extensioncall);
        showCall.putExtra("provider", provider);
        showCall.putExtra("x_to_tr_number", x_to_tr_number);
        showCall.putExtra("x_from_tr_number", x_from_tr_number);
        showCall.putExtra("x_ph_trid", x_ph_trid);
        showCall.putExtra("x_incoming_name", x_incoming_name);
        showCall.putExtra("x_department_name", x_department_name);
        showCall.putExtra("x_integration_name", x_integration_name);
        showCall.putExtra("x_ph_network_str", x_ph_network_str);
        showCall.putExtra("x_ph_transfer_name", transferBy);
        showCall.putExtra("x_calltransfer", x_calltransfer);
        showCall.putExtra("lastcall_type", lastcall_type);
        showCall.putExtra("lastcall_fullName", lastcall_fullName);
        showCall.putExtra("lastcall_date", lastcall_date);
        showCall.putExtra("lastcall_status", lastcall_status);
        showCall.putExtra("is_accept", "");
        // Request codes 200, 201 and 202 keep the three PendingIntents apart, because intent
        // equality ignores extras; with one shared code, FLAG_UPDATE_CURRENT would let the last
        // is_accept value overwrite the others.
        PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(this, 200, showCall, PendingIntent.FLAG_UPDATE_CURRENT);


        Intent answer = new Intent(getApplicationContext(), IncomingActivity.class);
        answer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        answer.putExtra("selected_position", 9);
        answer.putExtra("id", 200);
        answer.putExtra("Incomingnumber", callNumber);
        answer.putExtra("Incoming_uid", "");
        answer.putExtra("x_ph_extensioncall", x_ph_extensioncall);
        answer.putExtra("provider", provider);
        answer.putExtra("x_to_tr_number", x_to_tr_number);
        answer.putExtra("x_from_tr_number", x_from_tr_number);
        answer.putExtra("x_ph_trid", x_ph_trid);
        answer.putExtra("x_incoming_name", x_incoming_name);
        answer.putExtra("x_department_name", x_department_name);
        answer.putExtra("x_integration_name", x_integration_name);
        answer.putExtra("x_ph_network_str", x_ph_network_str);
        answer.putExtra("x_ph_transfer_name", transferBy);
        answer.putExtra("x_calltransfer", x_calltransfer);
        answer.putExtra("lastcall_type", lastcall_type);
        answer.putExtra("lastcall_fullName", lastcall_fullName);
        answer.putExtra("lastcall_date", lastcall_date);
        answer.putExtra("lastcall_status", lastcall_status);
        answer.putExtra("is_accept", "true");
        PendingIntent answerPendingIntent = PendingIntent.getActivity(this, 201, answer, PendingIntent.FLAG_UPDATE_CURRENT);


        Intent decline = new Intent(getApplicationContext(), IncomingActivity.class);
        decline.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        decline.putExtra("selected_position", 9);
        decline.putExtra("id", 200);
        decline.putExtra("Incomingnumber", callNumber);
        decline.putExtra("Incoming_uid", "");
        decline.putExtra("x_ph_extensioncall", x_ph_extensioncall);
        decline.putExtra("provider", provider);
        decline.putExtra("x_to_tr_number", x_to_tr_number);
        decline.putExtra("x_from_tr_number", x_from_tr_number);
        decline.putExtra("x_ph_trid", x_ph_trid);
        decline.putExtra("x_incoming_name", x_incoming_name);
        decline.putExtra("x_department_name", x_department_name);
        decline.putExtra("x_integration_name", x_integration_name);
        decline.putExtra("x_ph_network_str", x_ph_network_str);
        decline.putExtra("x_ph_transfer_name", transferBy);
        decline.putExtra("x_calltransfer", x_calltransfer);
        decline.putExtra("lastcall_type", lastcall_type);
        decline.putExtra("lastcall_fullName", lastcall_fullName);
        decline.putExtra("lastcall_date", lastcall_date);
        decline.putExtra("lastcall_status", lastcall_status);
        decline.putExtra("is_accept", "cancel");
        PendingIntent declinePendingIntent = PendingIntent.getActivity(this, 202, decline, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26, and creating one with an ID that already
        // exists does not change its importance or vibration settings, so calling this on every
        // notification is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


            NotificationChannel notificationChannel2 = new NotificationChannel(NOTIFICATION_CHANNEL_ID2, "My Notifications2", NotificationManager.IMPORTANCE_HIGH);
            // Configure the notification channel.
            notificationChannel2.setDescription("Call notification");
            notificationChannel2.enableLights(true);
            notificationChannel2.setLightColor(Color.RED);
            // The pattern is a 0 ms delay, 1000 ms of vibration, a 500 ms pause and another 1000
            // ms of vibration.
            notificationChannel2.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel2.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel2);
        }

        Bitmap largeIconBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_v2);
        Uri uri;
        // On API 26 and later the channel's sound is used, so the ringtone set on the builder only
        // takes effect on older versions.
        uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        // Id 200 is the one remove_notification cancels, and posting with the same id again
        // replaces an incoming-call notification that is already showing.
        notificationManager.notify(200 /* ID of notification */
                , new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID2)
                .setSound(uri).setSmallIcon(R.drawable.usernumber_logo_v2)
                .setContentTitle(usr)
                .setContentText(msg)
                .setLargeIcon(largeIconBitmap2)
                .setPriority(Notification.PRIORITY_HIGH)
                .addAction(R.color.colorPrimary, "DECLINE", declinePendingIntent)
                .addAction(R.color.colorPrimary, "ANSWER", answerPendingIntent)
                .setAutoCancel(true)
                .setFullScreenIntent(fullScreenPendingIntent, true)
                .build());
    }

    /**
     * Cancels only notification 200; any failure is ignored.
     */
    public void remove_notification() {
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(200);
            }
        } catch (Exception e) {
        }
    }

    //TWILIO

    public Call.Listener listener() {
        // Each call returns a new listener, but all of them share activeCall, mediaPlayer and the
        // preferences of this service.
        return new Call.Listener() {

            @Override
            public void onRinging(@NonNull Call call) {

                Log.e(TAG_twilio, "onRinging");
                Log.e(TAG_twilio + "_pc", "3");
                activeCall = call;

                try {
                    //Play ringing sound

                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    mediaPlayer = new MediaPlayer();
                    // The voice-call stream plays the ringback at the in-call volume, not the
                    // media volume.
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                    try {
                        mediaPlayer.setDataSource("https://cdn.plivo.com/sdk/browser/audio/us-ring.mp3");

                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e(TAG_twilio, "excc:" + e.getMessage());
                    }
                    // prepareAsync returns at once and playback begins in onPrepared; if
                    // setDataSource failed above, the player is still idle, prepareAsync throws
                    // IllegalStateException, and the outer catch swallows it.
                    mediaPlayer.prepareAsync();

                } catch (Exception e) {
                }

                Intent intent = new Intent(getApplicationContext(), OngoingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                startActivity(intent);
                try {
                    //Play ringing sound
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer player) {
                            player.setLooping(true);
                            player.start();
                        }

                    });
                } catch (Exception e) {
                }

            }

            @Override
            public void onConnectFailure(@NonNull Call call, @NonNull CallException e) {
                Log.e(TAG_twilio, "onConnectFailure " + e.getExplanation());
                Log.e(TAG_twilio + "_pc", "3");


                // Receivers registered for tw_NOTIFICATION tell the call outcome apart by the
                // tw_actionname extra: tw_call_connectionfail, tw_call_accept or
                // tw_call_disconnected.
                Intent call_send_intent
                        = new Intent(LinphoneService.tw_NOTIFICATION);

                call_send_intent.putExtra("tw_actionname", "tw_call_connectionfail");

                // inbuilt method to send broadcast
                sendBroadcast(call_send_intent);

                // Clears the is_tw_calling flag, just as onDisconnected does, so the stored state
                // no longer shows a call in progress.
                editor = sharedPreferences.edit();
                editor.putString("is_tw_calling", "");
                editor.commit();
                try {
                    // A failure whose explanation contains "Forbidden" triggers update_token to
                    // fetch a new access token; a null explanation throws here and the catch
                    // swallows it.
                    if (e.getExplanation().contains("Forbidden")) {

                        final String uname = sharedPreferences.getString("loginemaid", "");

                        Bundle params = new Bundle();
                        params.putString("tw_uname", uname);

                        update_token();
                    }
                } catch (Exception exception) {

                }
                try {
                    // The player may still be preparing or may never have been created, so errors
                    // from stop are logged and the failure handling goes on.
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                    }
                } catch (Exception ex) {
                    Log.e(TAG_twilio, "excpp:" + ex.getMessage());
                }
            }

            @Override
            public void onReconnecting(@NonNull Call call, @NonNull CallException callException) {
            }

            @Override
            public void onConnected(@NonNull Call call) {
                Log.e(TAG_twilio, "onConnected");
                Log.e(TAG_twilio + "_pc", "4");
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                    }

                } catch (Exception ex) {
                }

                // Signals that the call was answered, after the ringback has been stopped.
                Intent call_send_intent
                        = new Intent(LinphoneService.tw_NOTIFICATION);

                call_send_intent.putExtra("tw_actionname", "tw_call_accept");

                // inbuilt method to send broadcast
                sendBroadcast(call_send_intent);

            }

            @Override
            public void onReconnected(@NonNull Call call) {
            }

            @Override
            public void onDisconnected(@NonNull Call call, @Nullable CallException e) {
                Log.e(TAG_twilio, "onDisconnected");
                Log.e(TAG_twilio + "_pc", "5");
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                    }
                } catch (Exception exeption) {
                }

                Intent call_send_intent
                        = new Intent(LinphoneService.tw_NOTIFICATION);

                call_send_intent.putExtra("tw_actionname", "tw_call_disconnected");

                // inbuilt method to send broadcast
                sendBroadcast(call_send_intent);

                // Runs after the broadcast, so receivers may still read the old is_tw_calling
                // value when they handle tw_call_disconnected.
                editor = sharedPreferences.edit();
                editor.putString("is_tw_calling", "");
                editor.commit();
            }


        };
    }


    /**
     * Exceptions, including the NullPointerException raised when no call has rung yet, are
     * swallowed, so these call controls do nothing silently when there is no call.
     */
    public void tw_call_hangup() {
        try {
            activeCall.disconnect();
        } catch (Exception e) {
        }
    }


    public void tw_mute() {
        try {
            activeCall.mute(true);
        } catch (Exception e) {
        }
    }

    public void tw_unmute() {
        try {
            activeCall.mute(false);
        } catch (Exception e) {
        }
    }

    public void tw_dtmf(String dt) {
        try {
            activeCall.sendDigits(dt);
        } catch (Exception e) {
        }
    }

    /**
     * Unlike the other controls, this has no catch, so a null activeCall or a null argument throws
     * to the caller.
     */
    public void tw_hold(Boolean hold) {
        activeCall.hold(hold);
    }

    //////////get token////////
    public void update_token() {
        final String authToken = sharedPreferences.getString("authToken", "");
        final String uid = sharedPreferences.getString("_id", "");
        final String tw_edge = sharedPreferences.getString("twilioEdge", "");
        retrofit2.Call<Update_Token_Response> call3 = WebService.users().getTwilioToken(authToken, uid);
        call3.enqueue(new Callback<Update_Token_Response>() {
            @Override
            public void onResponse(retrofit2.Call<Update_Token_Response> call, Response<Update_Token_Response> response) {
                if (response != null) {
                    if (response.code() == 200) {
                        if (response.body().getSuccess()) {
                            if (response.body().getData() != null) {
                                if (response.body().getData().getToken() != null) {

                                    final String token_tw = response.body().getData().getToken();


                                    editor = sharedPreferences.edit();
                                    // Saved before registering, so the new token is kept even when
                                    // there is no FCM token to register with.
                                    editor.putString("twilio_access_token", "" + token_tw);
                                    editor.commit();

                                    String fcmToken = FirebaseInstanceId.getInstance().getToken();
                                    RegistrationListener new_registrationListener = registrationListener();
                                    // Firebase may not have an FCM token yet; in that case nothing
                                    // is registered and the edge is not set.
                                    if (fcmToken != null) {
                                        Voice.register(token_tw, Voice.RegistrationChannel.FCM, fcmToken, new_registrationListener);
                                        // The edge is applied only when one is configured; an
                                        // empty value leaves the SDK default in place.
                                        if (!tw_edge.equalsIgnoreCase("")) {
                                            Voice.setEdge(tw_edge);
                                        }
                                    }


                                }
                            }
                        }
                    }
                }
            }

            // Network failures are ignored, leaving the previous access token in place.
            @Override
            public void onFailure(retrofit2.Call<Update_Token_Response> call, Throwable t) {


            }
        });
    }


    private RegistrationListener registrationListener() {
        return new RegistrationListener() {
            @Override
            public void onRegistered(@NonNull String accessToken, @NonNull String fcmToken) {
                Log.d(TAG_twilio, "Successfully registered FCM");
            }

            @Override
            public void onError(@NonNull RegistrationException registrationException,
                                @NonNull String accessToken,
                                @NonNull String fcmToken) {
                // Example: an error with code 42 and message "bad token" is logged as
                // "Registration Error: 42, bad token".
                String message = String.format(
                        "Registration Error: %d, %s",
                        registrationException.getErrorCode(),
                        registrationException.getMessage());
                Log.e(TAG_twilio, message);
            }
        };
    }

}
