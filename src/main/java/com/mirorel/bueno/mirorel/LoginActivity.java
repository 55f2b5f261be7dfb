/*
 * Prepares the login screen: preferences, the contacts database, the connection and progress
 * helpers, and the device and app-version strings. It then hands this activity to the login
 * button's callback object. The response handler reaches back into the package-visible fields: it
 * writes editor, userNumberslist and blockNumberLists and reads deviceToken and loginUtil. Those
 * fields are therefore shared state rather than private to this class. The Google client is built
 * before the sign-out runs, because the sign-out uses it.
 */
package com.mirorel.bueno.mirorel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mirorel.bueno.mirorel.Utils.ActivityHelper;
import com.mirorel.bueno.mirorel.Utils.ContactsDatabase_v2;
import com.mirorel.bueno.mirorel.Utils.InternetConnectionManager;
import com.mirorel.bueno.mirorel.Utils.Util;
import com.mirorel.bueno.mirorel.model.UserNumber;
import com.mirorel.bueno.mirorel.model.blockNumberList;

import java.util.ArrayList;

/**
 * Sign-in with email and password. The login button (LoginActivityClosure6) posts the request;
 * its answer (LoginActivityClosure6x1) stores the session and opens DialerActivity, or shows the
 * server's message in the error dialog. Every logout ends here, so opening it also signs the
 * Google client out (LoginActivityClosure9).
 */
public class LoginActivity extends AppCompatActivity {

    private final String MY_PREFERANCES = SplashActivity.MY_PREFERANCES;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    ContactsDatabase_v2 db_contacts;
    String device_info = "", version_info = "", iosdevice_info = "";
    InternetConnectionManager internetConnection;
    EditText editfullName, editTextPasswod;
    FirebaseAnalytics mFirebaseAnalytics;
    String deviceToken;
    ArrayList<UserNumber> userNumberslist;
    ArrayList<String> recordindStatus_numLists;
    ArrayList<blockNumberList> blockNumberLists;
    Util loginUtil;
    GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.initialize(this);
        setContentView(R.layout.activity_login);
        sharedPreferences = getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        db_contacts = new ContactsDatabase_v2(this);
        internetConnection = new InternetConnectionManager(this);
        loginUtil = new Util(this);
        // Manufacturer and model joined by a space, followed by " Android " and the release
        // number.
        device_info = Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
        try {
            // versionName from the package manager; if the lookup throws, version_info stays
            // empty.
            version_info = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        editfullName = (EditText) findViewById(R.id.editfullName);
        editTextPasswod = (EditText) findViewById(R.id.editTextPasswod);
        findViewById(R.id.btnLogin).setOnClickListener(new LoginActivityClosure6(this));

        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Auth.GOOGLE_SIGN_IN_API, GoogleSignInOptions.DEFAULT_SIGN_IN).build();
        // Runs in onCreate right after the client is built, so every creation of this screen signs
        // the Google account out.
        new LoginActivityClosure9(this).run();
    }

    /**
     * Shows value in the custom error layout, whose OK button only dismisses it; appending ""
     * turns a null message into the text "null".
     */
    public void loginErrorDialog(String value) {
        final AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this).create();
        LayoutInflater layoutInflater = getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.error_dialog, null);
        final TextView textError = (TextView) dialogView.findViewById(R.id.textError);
        final Button btnErrorOk = (Button) dialogView.findViewById(R.id.btnErrorOk);

        alertDialog.setView(dialogView);
        textError.setText(value + "");
        btnErrorOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
