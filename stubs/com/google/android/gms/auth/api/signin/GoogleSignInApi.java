// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInApi (sign-in service): with no
// sign-in service, signing out always succeeds.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(new Status(Status.SUCCESS));
    }
}
