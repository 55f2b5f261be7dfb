// Stands in for VoiceService of the React-Native calling package (published as sources only, over
// a calling SDK whose build needs Android native code). It keeps a record of each call it is told
// of, by the call's UUID: an incoming call adds one, a cancelled call drops it.
package com.twiliovoicereactnative;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class VoiceService extends Service {
    public static final String EXTRA_UUID = "uuid";
    public static final String ACTION_INCOMING_CALL = "ACTION_INCOMING_CALL";
    public static final String ACTION_CANCEL_CALL = "ACTION_CANCEL_CALL";

    static final Set<String> callRecords = ConcurrentHashMap.newKeySet();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String uuid = intent.getStringExtra(EXTRA_UUID);
        if (ACTION_INCOMING_CALL.equals(intent.getAction()) && uuid != null) {
            callRecords.add(uuid);
        } else if (ACTION_CANCEL_CALL.equals(intent.getAction()) && uuid != null) {
            callRecords.remove(uuid);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
