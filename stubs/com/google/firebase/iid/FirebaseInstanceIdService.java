// Stand-in for com.google.firebase.iid.FirebaseInstanceIdService (push service): the service a
// subclass overrides onTokenRefresh() in; with no push service the token never changes.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
