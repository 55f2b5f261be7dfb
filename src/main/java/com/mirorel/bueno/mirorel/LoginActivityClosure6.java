/*
 * Handles a click on the login view of LoginActivity. It sets the dialer first-run flag and clears
 * cached contacts. When online, it builds a Login_Request_Google from the username and password
 * fields, the Firebase device token and the activity's device and version info, then queues it
 * through WebService. It reads and replaces the activity's fields directly, so it works only with
 * the LoginActivity passed to its constructor.
 */
package com.mirorel.bueno.mirorel;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.mirorel.bueno.mirorel.model.Login_Request_Google;
import com.mirorel.bueno.mirorel.model.WebService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

class LoginActivityClosure6
        implements View.OnClickListener {
    final LoginActivity activity;

    LoginActivityClosure6(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // The flag is stored as the string "true", and commit writes it synchronously. Any
            // failure is swallowed so that login still goes ahead.
            activity.editor = activity.sharedPreferences.edit();
            activity.editor.putString("flag_dialer_firsttime", "true");
            activity.editor.commit();
        } catch (Exception e) {
        }
        // Clear any contacts cached from a previous session
        try {
            if (activity.db_contacts.getAllContacts().size() > 0) {
                activity.db_contacts.deleteAllItems();
            }
        } catch (Exception e) {
        }
        Log.e("LoginActivity", "dinfo " + activity.device_info + " " + activity.version_info);
        Log.e("LoginActivity", "device_info " + activity.device_info + " version_info " + activity.version_info + " ios_osinfo " + activity.iosdevice_info);
        // The view is disabled while the request is built. It is re-enabled at the end on both the
        // online and offline paths, right after queuing rather than when the reply arrives.
        view.setEnabled(false);
        if (activity.internetConnection.isConnectingToInternet()) {
            String userName = activity.editfullName.getText().toString();
            String password = activity.editTextPasswod.getText().toString();
            try {
                activity.mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                // The pattern gives the day-month-year, era, 24-hour time and time zone. The
                // analytics event stores this text followed by the username.
                String loginTime = new SimpleDateFormat("dd-MM-yyyy G 'at' HH:mm:ss z")
                        .format(Calendar.getInstance().getTime());
                Log.e("LoginActivity", "login_time" + loginTime);
                Bundle bundle = new Bundle();
                bundle.putString("login_time", loginTime + " " + userName);
                activity.mFirebaseAnalytics.logEvent("ch_login", bundle);
            } catch (Exception e) {
            }
            Log.e("LoginActivity", "Login Token :" + activity.sharedPreferences.getString("token", ""));
            activity.deviceToken = FirebaseInstanceId.getInstance().getToken();
            // These are replaced with empty lists on every online click, which discards any left
            // from an earlier attempt.
            activity.userNumberslist = new ArrayList<>();
            activity.recordindStatus_numLists = new ArrayList<>();
            activity.blockNumberLists = new ArrayList<>();
            Log.e("LoginActivity", "device_token " + activity.deviceToken);
            // A null token is fetched once more and reported as a login_token event with the
            // username. An empty token is only fetched again.
            if (activity.deviceToken == null) {
                activity.deviceToken = FirebaseInstanceId.getInstance().getToken();
                activity.mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                Bundle bundle = new Bundle();
                bundle.putString("uname", userName);
                activity.mFirebaseAnalytics.logEvent("login_token", bundle);
            } else if (activity.deviceToken.equalsIgnoreCase("")) {
                activity.deviceToken = FirebaseInstanceId.getInstance().getToken();
            }
            // Only a non-null token is saved, so the stored token keeps its earlier value if both
            // fetches return null. The request is still sent in that case.
            if (activity.deviceToken != null) {
                activity.editor = activity.sharedPreferences.edit();
                activity.editor.putString("token", activity.deviceToken);
                activity.editor.commit();
            }
            Login_Request_Google google = new Login_Request_Google(userName, password, "android", activity.deviceToken, "mirorel", activity.device_info, activity.version_info, activity.iosdevice_info);
            activity.loginUtil.showPopupProgressSpinner(true);
            // The call runs asynchronously, and its reply goes to LoginActivityClosure6x1, which
            // is given this listener.
            WebService.users().doLogin_google(google).enqueue(new LoginActivityClosure6x1(this));
        }
        view.setEnabled(true);
    }
}
