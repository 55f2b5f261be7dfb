/*
 * Receives a Google API client sign-out Status for LoginActivityClosure9 and, exactly like
 * LoginActivityClosure9x1, only logs it under the LoginActivity tag.
 */
package com.mirorel.bueno.mirorel;

import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

class LoginActivityClosure9x2
        implements ResultCallback<Status> {
    final LoginActivityClosure9 parent;

    LoginActivityClosure9x2(LoginActivityClosure9 parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(Status status) {
        Log.e("LoginActivity", "mGoogleApiClient_signout " + status);
    }
}
