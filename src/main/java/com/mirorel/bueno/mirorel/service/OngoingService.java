/*
 * A bare started service that does nothing when started and is not restarted by the system. Its
 * only work happens when the user removes the app's task: it cancels notification 102, stops
 * itself and shows a "Call Ended" toast.
 */
package com.mirorel.bueno.mirorel.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

public class OngoingService extends Service {

    private static final String TAG = "OngoingService";
    SharedPreferences sharedPreferences;
    @Override
    public void onCreate() {
        Log.e(TAG, "onCreate: Called");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: Called");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels notification 102 so a call notification does not outlive the removed task.
        mNotificationManager.cancel(102);

        stopSelf();
        Toast.makeText(this, "Call Ended", Toast.LENGTH_LONG).show();
        Log.e(TAG, "onTaskRemoved: Called");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system will not recreate the service after killing it.
        return START_NOT_STICKY;
    }
}
