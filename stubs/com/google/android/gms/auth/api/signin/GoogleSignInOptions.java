// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInOptions (sign-in service): the
// options the sign-in API is added with.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();
}
