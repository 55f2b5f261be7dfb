package com.mirorel.bueno.mirorel.helpers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// Started by DialerActivity while a user is signed in: a running service keeps the app's process,
// and with it the logged-in calling endpoint, alive in the background. Logout stops it.
public class KeepAliveService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
