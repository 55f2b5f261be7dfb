/*
 * Walks the start-up path in Robolectric: splash to login, login against AppFlow's backend, the
 * dial pad, and choosing a caller number. Results are checked both in views and dialogs and in the
 * preferences the app writes (authToken, _id, fromnumber). AppFlow.next follows one screen to the
 * screen it started.
 */
package com.mirorel.bueno.mirorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** Launch, log in (against the backend stand-in) and dial, as a user does. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @BeforeClass
    public static void backend() {
        AppFlow.backend();
    }

    @Test
    public void firstLaunchReachesTheLoginScreen() throws Exception {
        // With no login stored, the screen after the splash starts LoginActivity.
        Activity dialer = AppFlow.next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(LoginActivity.class.getName(), shadowOf(dialer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggingInLandsOnTheDialerAndALaterLaunchGoesStraightThere() throws Exception {
        Activity login = AppFlow.login("demo@example.com", "demo1234");
        SharedPreferences prefs = AppFlow.prefs(login);
        // A successful login stores a non-empty token and the user id that the backend returns for
        // this account.
        assertFalse(prefs.getString("authToken", "").isEmpty());
        assertEquals("64b0a1000000000000000001", prefs.getString("_id", ""));
        Activity dialer = AppFlow.next(login);
        assertFalse(dialer.isFinishing());
        // Once a login is stored, a new splash leads to a screen that stays open.
        assertFalse(AppFlow.next(Robolectric.buildActivity(SplashActivity.class).setup().get()).isFinishing());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        AppFlow.login("demo@example.com", "wrong");
        // The server's error text appears in the error field of the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Invalid email or password.", ((TextView) dialog.findViewById(R.id.textError)).getText().toString());
    }

    @Test
    public void theDialPadShowsTheDigitsTyped() {
        // Marking the login active in preferences is enough for DialerActivity to start without
        // going through login.
        AppFlow.prefs(Robolectric.buildActivity(SplashActivity.class).get())
                .edit().putString("isloginactive", "true").commit();
        Activity dialer = Robolectric.buildActivity(DialerActivity.class).setup().get();
        for (String key : new String[]{"5", "5", "0", "#"}) {
            // Idling before each key lets earlier posted work run first.
            shadowOf(Looper.getMainLooper()).idle();
            clickKey(dialer, key);
        }
        // Delete removes the last character, the #, which leaves 550.
        dialer.findViewById(R.id.btn_delete).performClick();
        assertEquals("550", ((TextView) dialer.findViewById(R.id.txt_number)).getText().toString());
    }

    @Test
    public void theCallerNameOpensTheAccountsNumbersAndTheOneChosenShowsOnTheDialPad() throws Exception {
        Activity dialer = AppFlow.loggedIn();
        dialer.findViewById(R.id.textUserName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the caller name opens a dialog listing the account's two numbers. Picking the
        // second sets the name, stores its number as fromnumber and closes the dialog.
        RecyclerView numbers = ShadowDialog.getLatestDialog().findViewById(R.id.usernumberList);
        assertEquals(2, numbers.getAdapter().getItemCount());
        numbers.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.userLinearlayout).performClick();
        assertEquals("London Office", ((TextView) dialer.findViewById(R.id.textUserName)).getText().toString());
        assertEquals("+442079460100", AppFlow.prefs(dialer).getString("fromnumber", ""));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Clicks every dial-pad child whose label equals key, reading each child of the grid as a
     * TextView.
     */
    private static void clickKey(Activity dialer, String key) {
        android.widget.GridLayout pad = dialer.findViewById(R.id.dialpad);
        for (int i = 0; i < pad.getChildCount(); i++) {
            if (((TextView) pad.getChildAt(i)).getText().toString().equals(key)) {
                pad.getChildAt(i).performClick();
            }
        }
    }
}
