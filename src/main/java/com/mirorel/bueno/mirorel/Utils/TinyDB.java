package com.mirorel.bueno.mirorel.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

// Lists kept in the app's preferences file, entries joined by a separator ("tdb_outcallcountry":
// the dialling prefixes outgoing calls may not go to).
public class TinyDB {

    private final String MY_PREFERANCES = com.mirorel.bueno.mirorel.SplashActivity.MY_PREFERANCES;
    private static final String SEPARATOR = "‚‗‚";
    private SharedPreferences preferences;

    public TinyDB(Context appContext) {
        preferences = appContext.getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
    }

    public ArrayList<String> getListString(String key) {
        return new ArrayList<>(Arrays.asList(TextUtils.split(preferences.getString(key, ""), SEPARATOR)));
    }
}
