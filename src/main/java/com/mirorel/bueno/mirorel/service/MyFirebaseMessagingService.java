/*
 * Sorts each data push by its "type" key into an SMS path or a call path and ignores every other
 * type. The SMS path packs seven payload values into one array. It then either hands the array to
 * the thread screen, queues it in a static list guarded by its own lock, or posts a notification.
 * The call path copies the payload onto the running LinphoneService, starts the call through one
 * of two routes, and then shows the ongoing-call notification. Every payload read goes through
 * value(), so missing keys arrive as empty strings rather than null.
 */
package com.mirorel.bueno.mirorel.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mirorel.bueno.mirorel.R;
import com.mirorel.bueno.mirorel.SmsDetailedView;
import com.mirorel.bueno.mirorel.Utils.CommManager;
import com.mirorel.bueno.mirorel.fragment.Sms_Fragment;

import java.util.ArrayList;
import java.util.Map;

/**
 * The app's pushes. Data key "type":
 * - "sms": a received SMS (keys id, threadID, from_number, to_number, ch_numberID, sms, comefromId,
 *   unread, smsUUID, thread_name). It goes to the open thread screen (SmsDetailedView), or is kept for
 *   it while that screen is in the background (pref "backgroundsmsthread", replayed by updatemessage()
 *   when it resumes); otherwise notification 165, which opens the thread (from_screen "notification").
 *   An open SMS list is refreshed.
 * - "call": an incoming call (keys from, provider, x_ph_*, x_incoming_name, x_department_name,
 *   x_integration_name, x_calltransfer, lastcall_*, callSid). LinphoneService shows the call
 *   notification (-> IncomingActivity); the push goes to the calling endpoint (CommManager), or for the
 *   "freeswitch" provider its call id wakes the call through LinphoneService's socket ("lp_callsid").
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private static final String NOTIFICATION_CHANNEL_SMS = "my_notification_channel_sms";
    /**
     * Reuses SplashActivity's preferences name, so the keys written here land in that same
     * preferences file.
     */
    private final String MY_PREFERANCES = com.mirorel.bueno.mirorel.SplashActivity.MY_PREFERANCES;
    // messages for the thread screen that arrived while it was in the background
    private static final ArrayList<String[]> backgroundmessages = new ArrayList<>();

    /**
     * Only the data map is read; a push with no "type", or any other type, is logged and dropped.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Log.e(TAG, "onMessageReceived " + data);
        if ("call".equals(data.get("type"))) {
            incomingcall(data);
        } else if ("sms".equals(data.get("type"))) {
            receivedsms(data);
        }
    }

    /**
     * Replays the queued messages in arrival order, then empties the list. Holding the lock
     * throughout makes a push arriving meanwhile wait, so it is neither lost nor replayed twice.
     */
    public static void updatemessage() {
        synchronized (backgroundmessages) {
            for (String[] m : backgroundmessages) {
                // The indices follow the array order built in receivedsms: id, from_number, sms,
                // comefromId, unread, smsUUID, thread_name.
                SmsDetailedView.updatereceivemessage(m[0], m[1], m[2], m[3], m[4], m[5], m[6]);
            }
            backgroundmessages.clear();
        }
    }

    private void receivedsms(Map<String, String> data) {
        // Array order matters: updatemessage and the direct delivery below both read it by index.
        String[] m = {value(data, "id"), value(data, "from_number"), value(data, "sms"), value(data, "comefromId"), value(data, "unread"),
                value(data, "smsUUID"), value(data, "thread_name")};
        // Only a message for the thread now shown on screen goes to the screen; a push without
        // threadID compares as "".
        if (SmsDetailedView.isActivityRuning() && SmsDetailedView.getthreaid().equals(value(data, "threadID"))) {
            if (SmsDetailedView.isActivityBackground()) {
                synchronized (backgroundmessages) {
                    backgroundmessages.add(m);
                }
                // commit() writes synchronously, so the flag is stored before the notification
                // below is posted.
                SharedPreferences.Editor editor = getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE).edit();
                editor.putString("backgroundsmsthread", "true");
                editor.commit();
                // The hidden screen cannot show the message, so the user is notified as well as
                // the message being queued.
                sendNotification_sms(data);
            } else {
                // With the thread screen in front, the message is shown directly and no
                // notification is posted.
                SmsDetailedView.updatereceivemessage(m[0], m[1], m[2], m[3], m[4], m[5], m[6]);
            }
        } else {
            sendNotification_sms(data);
        }
        // Runs for every SMS, whichever branch delivered it.
        if (Sms_Fragment.isSMSFragmentOpen()) {
            Sms_Fragment.refreshlog(1);
        }
    }

    /**
     * Request code and notification id are both 165. A new SMS therefore replaces the previous
     * notification, and FLAG_UPDATE_CURRENT swaps in its extras, so a tap opens the latest
     * message's thread.
     */
    private void sendNotification_sms(Map<String, String> data) {
        Intent intent = new Intent(this, SmsDetailedView.class);
        // NEW_TASK is needed to start an activity from a service; CLEAR_TOP reuses an open
        // SmsDetailedView instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from_screen", "notification");
        for (String key : new String[]{"from_number", "to_number", "ch_numberID", "threadID", "thread_name"}) {
            intent.putExtra(key, value(data, key));
        }
        // The thread number is the sender's number, repeated under a second key.
        intent.putExtra("thread_number", value(data, "from_number"));
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 165, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating one that already exists keeps the existing
        // channel, so calling this on every SMS is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_SMS, "SMS", NotificationManager.IMPORTANCE_DEFAULT));
        }
        notificationManager.notify(165, new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_SMS)
                .setSmallIcon(R.drawable.usernumber_logo_v2)
                .setContentTitle(value(data, "thread_name"))
                .setContentText(value(data, "sms"))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }

    /**
     * Without a running LinphoneService the call push is logged and dropped; nothing is queued for
     * later.
     */
    private void incomingcall(Map<String, String> data) {
        LinphoneService service = LinphoneService.getInstance();
        if (service == null) {
            Log.e(TAG, "incomingcall: LinphoneService not running");
            return;
        }
        // Every field is overwritten on each push, and a missing key becomes "". No value from an
        // earlier call survives.
        service.callNumber = value(data, "from");
        service.provider = value(data, "provider");
        service.x_ph_extensioncall = value(data, "x_ph_extensioncall");
        service.x_to_tr_number = value(data, "x_to_tr_number");
        service.x_from_tr_number = value(data, "x_from_tr_number");
        service.x_ph_trid = value(data, "x_ph_trid");
        service.x_incoming_name = value(data, "x_incoming_name");
        service.x_department_name = value(data, "x_department_name");
        service.x_integration_name = value(data, "x_integration_name");
        service.x_ph_network_str = value(data, "x_ph_network_str");
        // The one field whose push key differs from its name: x_ph_transfer_name.
        service.transferBy = value(data, "x_ph_transfer_name");
        service.x_calltransfer = value(data, "x_calltransfer");
        service.lastcall_type = value(data, "lastcall_type");
        service.lastcall_fullName = value(data, "lastcall_fullName");
        service.lastcall_date = value(data, "lastcall_date");
        service.lastcall_status = value(data, "lastcall_status");

        // provider is never null here, since value() maps an absent key to "", and "" takes the
        // else branch.
        if (service.provider.equalsIgnoreCase("freeswitch")) {
            // The call id is committed before socket() runs, so it is already stored when the
            // socket starts.
            SharedPreferences.Editor editor = getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE).edit();
            editor.putString("lp_callsid", value(data, "callSid"));
            editor.commit();
            service.socket();
        } else {
            // The whole payload map is relayed unchanged.
            CommManager.getInstance(getApplicationContext(), null).relayVoipPushNotification(data);
        }
        // For example, x_incoming_name "" with from "+15550100" shows "+15550100"; a non-empty
        // incoming name wins.
        String name = service.x_incoming_name.equalsIgnoreCase("") ? service.callNumber : service.x_incoming_name;
        // A push without a department reads "Incoming call via ".
        service.sendNotification_ongoing_call("Incoming call via " + service.x_department_name, name);
    }

    /**
     * Maps an absent key to "", which every reader in this class relies on to avoid null checks.
     */
    private static String value(Map<String, String> data, String key) {
        String value = data.get(key);
        return value == null ? "" : value;
    }
}
