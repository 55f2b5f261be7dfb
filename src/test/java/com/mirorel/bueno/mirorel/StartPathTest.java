package com.mirorel.bueno.mirorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** Launch, log in (against the backend stand-in) and dial, as a user does. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @BeforeClass
    public static void backend() {
        if (System.getProperty("mirorel.api.url") == null) {
            System.setProperty("mirorel.api.url", BackendServer.start(0).url());
        }
    }

    /** Starts the activity the given one started, as the system would. */
    @SuppressWarnings("unchecked")
    private static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static Activity login(String email, String password) throws Exception {
        Activity login = next(next(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        ((EditText) login.findViewById(R.id.editfullName)).setText(email);
        ((EditText) login.findViewById(R.id.editTextPasswod)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        for (int i = 0; i < 200 && !login.isFinishing() && ShadowDialog.getLatestDialog().findViewById(R.id.textError) == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return login;
    }

    @Test
    public void firstLaunchReachesTheLoginScreen() throws Exception {
        Activity dialer = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(LoginActivity.class.getName(), shadowOf(dialer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggingInLandsOnTheDialerAndALaterLaunchGoesStraightThere() throws Exception {
        Activity login = login("demo@example.com", "demo1234");
        SharedPreferences prefs = login.getSharedPreferences("callhippomaulik", Context.MODE_PRIVATE);
        assertFalse(prefs.getString("authToken", "").isEmpty());
        assertEquals("64b0a1000000000000000001", prefs.getString("_id", ""));
        Activity dialer = next(login);
        assertFalse(dialer.isFinishing());
        assertFalse(next(Robolectric.buildActivity(SplashActivity.class).setup().get()).isFinishing());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        login("demo@example.com", "wrong");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Invalid email or password.", ((TextView) dialog.findViewById(R.id.textError)).getText().toString());
    }

    @Test
    public void theDialPadShowsTheDigitsTyped() {
        Robolectric.buildActivity(SplashActivity.class).get().getSharedPreferences("callhippomaulik", Context.MODE_PRIVATE)
                .edit().putString("isloginactive", "true").commit();
        Activity dialer = Robolectric.buildActivity(DialerActivity.class).setup().get();
        for (String key : new String[]{"5", "5", "0", "#"}) {
            shadowOf(Looper.getMainLooper()).idle();
            clickKey(dialer, key);
        }
        dialer.findViewById(R.id.btn_delete).performClick();
        assertEquals("550", ((TextView) dialer.findViewById(R.id.txt_number)).getText().toString());
    }

    private static void clickKey(Activity dialer, String key) {
        android.widget.GridLayout pad = dialer.findViewById(R.id.dialpad);
        for (int i = 0; i < pad.getChildCount(); i++) {
            if (((TextView) pad.getChildAt(i)).getText().toString().equals(key)) {
                pad.getChildAt(i).performClick();
            }
        }
    }
}
