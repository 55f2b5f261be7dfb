package com.mirorel.bueno.mirorel;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.mirorel.bueno.mirorel.Utils.CommManager;
import com.mirorel.bueno.mirorel.service.LinphoneService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** What the job tests share: the backend stand-in, following started activities, logging in. */
public final class AppFlow {

    private AppFlow() {
    }

    /** The backend stand-in the app talks to (what it stores can be read with store(); it delivers incoming SMS). */
    public static BackendServer server;

    /** Starts the backend stand-in once per test run and points WebService at it. */
    public static void backend() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("mirorel.api.url", server.url());
        }
    }

    /** Starts the activity the given one started, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Runs the main looper until the condition holds or about five seconds have passed (HTTP answers). */
    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !(done.getAsBoolean() && answered()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** No HTTP call of the app is in flight and the main looper has run every answer that came back. */
    private static boolean answered() {
        try {
            java.lang.reflect.Field f = com.mirorel.bueno.mirorel.model.WebService.class.getDeclaredField("restAdapter");
            f.setAccessible(true);
            okhttp3.Dispatcher d = ((okhttp3.OkHttpClient) ((retrofit2.Retrofit) f.get(null)).callFactory()).dispatcher();
            return d.runningCallsCount() + d.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches the app and logs in on the login screen; returns the login screen. */
    public static Activity login(String email, String password) throws Exception {
        Activity login = next(next(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        ((EditText) login.findViewById(R.id.editfullName)).setText(email);
        ((EditText) login.findViewById(R.id.editTextPasswod)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        await(() -> login.isFinishing() || ShadowDialog.getLatestDialog().findViewById(R.id.textError) != null);
        return login;
    }

    /** Logs in as the stand-in's user and returns the dialer the app opens. */
    public static Activity loggedIn() throws Exception {
        return next(login("demo@example.com", "demo1234"));
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SplashActivity.MY_PREFERANCES, Context.MODE_PRIVATE);
    }

    /**
     * For a test that places calls, run before it (@Before): each test is a fresh app process, so no calling manager
     * is left from an earlier one; the user accepted the microphone prompt; the system runs the call service
     * DialerActivity starts.
     */
    public static void phone() throws ReflectiveOperationException {
        java.lang.reflect.Field manager = CommManager.class.getDeclaredField("mCommManager");
        manager.setAccessible(true);
        manager.set(null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Robolectric.buildService(LinphoneService.class).create();
    }

    /**
     * Gives the logged-in user a balance, as after buying credits: the stand-in's account holds none (billing answers
     * unpaid), login stores that as available_credits, and the app gates calls and an SMS thread's reply on it.
     */
    public static void credit(Context context) {
        prefs(context).edit().putFloat("available_credits", 5f).commit();
    }

    /**
     * Gives the logged-in user a paid account, as a paid plan's login would store it: the stand-in's account has bought
     * no number (usernumber_purchased false, which gates a contact's calls and SMS and adding credits) and its free plan
     * answers the plan rights the app checks ("blacklist", "CallReminder_plan_status", ...) as "false"; the given ones turn "true".
     */
    public static void paid(Context context, String... rights) {
        SharedPreferences.Editor editor = prefs(context).edit().putBoolean("usernumber_purchased", true);
        for (String right : rights) editor.putString(right, "true");
        editor.commit();
    }
}
