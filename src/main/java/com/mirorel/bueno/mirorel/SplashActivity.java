/*
 * Starts a login with the username and password stored in shared preferences through CommManager,
 * then opens DialerActivity straight away without waiting for the login, and finishes itself.
 */
package com.mirorel.bueno.mirorel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.mirorel.bueno.mirorel.Utils.ActivityHelper;
import com.mirorel.bueno.mirorel.Utils.CommManager;

public class SplashActivity extends AppCompatActivity{

    Thread splashTread;
    private static final String TAG = "Splash Activity";
    /**
     * Name of the shared preferences file; SmsDetailedView_v2 reads the same name through this
     * constant, so both screens share one store.
     */
    public static final String MY_PREFERANCES = "callhippomaulik";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    public CommManager mCommManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ActivityHelper.initialize(this);
        setContentView(R.layout.acitivity_splash);
        sharedPreferences = getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        mCommManager = CommManager.getInstance(getApplicationContext(), null);
        StartAnimations();

    }

    private void StartAnimations() {
        Log.e(TAG, "StartAnimations: ");


        Log.e(TAG, "StartAnimations: Login Endpoint");

        // Missing credentials come back as empty strings and are still passed to loginEndpoint.
        String username = sharedPreferences.getString("username","");
        String password = sharedPreferences.getString("password","");
        mCommManager.loginEndpoint(username, password);
        Log.e(TAG, "StartAnimations: After Login Endpoint");

        Log.e(TAG, "StartAnimations: Open Dialer");
        Intent i = new Intent(SplashActivity.this, DialerActivity.class);

        // The dialer opens with no transition, and finish removes the splash from the back stack,
        // so Back never returns to it.
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
        finish();
        Log.e(TAG, "StartAnimations: finish Current Activity");
    }

}
