package com.mirorel.bueno.mirorel.Utils;

import android.content.Context;
import android.content.SharedPreferences;

// A preferences file that belongs to the signed-in user (DialerActivity.session: the session's
// file; session_nps: the satisfaction-survey state); logout clears it.
public class SessionManager {

    private SharedPreferences sharedPreferences;

    public SessionManager(Context context, String name) {
        sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void clearsession() {
        sharedPreferences.edit().clear().commit();
    }
}
