package com.mirorel.bueno.mirorel;

import com.google.android.gms.auth.api.Auth;

// Signs the Google client out when the login screen opens (every logout ends there).
class LoginActivityClosure9
        implements Runnable {
    final LoginActivity activity;

    LoginActivityClosure9(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Auth.GoogleSignInApi.signOut(activity.mGoogleApiClient).setResultCallback(new LoginActivityClosure9x1(this));
    }
}
