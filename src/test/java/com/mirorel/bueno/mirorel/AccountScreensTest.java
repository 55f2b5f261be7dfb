/*
 * Drives the logged-in dialer through Robolectric to check its account screens end to end against
 * the backend server that backend() starts once for the run. Each test logs in with
 * AppFlow.loggedIn(), opens a screen by selecting a dialer tab or menu item, and acts on its
 * views. It then waits with AppFlow.await for the HTTP answers and checks both the views and the
 * JSON the server keeps in store(). Tests that change server state (settings, the default number,
 * the password) set it back before they end, because every test shares one server and logs in with
 * the same account and password.
 */
package com.mirorel.bueno.mirorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mirorel.bueno.mirorel.model.ChangePassword_req;
import com.mirorel.bueno.mirorel.model.LogoutRequestType;
import com.mirorel.bueno.mirorel.model.WebService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, default number, credits, feedback, leaderboard, password change and the forced logout, from the dialer's tabs and menu. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Positions of the account screens among the dialer's tabs. tab() selects by this index, so
     * the values must match the TabLayout's order.
     */
    private static final int SETTINGS = 6, CREDITS = 7, FEEDBACK = 8, LEADERBOARD = 9;

    /**
     * Runs once for the class. AppFlow.backend() starts a server only when none exists yet, so
     * test classes that run later in the same run reuse it.
     */
    @BeforeClass
    public static void backend() {
        AppFlow.backend();
    }

    /** Shows the tab (coming from the dialer tab, so the screen is made anew) and returns its view. */
    private static View tab(Activity dialer, int position) {
        TabLayout tabs = dialer.findViewById(R.id.tabs);
        // Selecting tab 0 first makes the later select a real change, so the target screen is
        // built afresh even if it was the tab already chosen. Idling after each select lets the
        // posted tab work run.
        tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The chosen screen is mounted in frame_container, so the caller finds that screen's views
        // from this view.
        return dialer.findViewById(R.id.frame_container);
    }

    /**
     * The settings object the server keeps for the account. Tests read it to see what the app
     * actually sent, not what the screen shows.
     */
    private static JsonObject settings() {
        return AppFlow.server.store().getAsJsonObject("settings");
    }

    /** A finger on the middle of the view (the list's listener sees it as well as the view). */
    private static void touch(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Aims at the view's centre: its window position plus half its size. For example, a row at
        // (0, 200) that is 1080 by 120 is touched at (540, 260).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Both events go through the root view rather than the row, so the RecyclerView's own
        // touch listener sees them as it would a real tap. The up event is stamped 50 ms after the
        // down.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the tap and anything it posted run before the caller checks the radio button.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSettingsSwitchIsStoredAndShownAgainWhenTheScreenReopens() throws Exception {
        Activity dialer = AppFlow.loggedIn();
        CompoundButton missed = tab(dialer, SETTINGS).findViewById(R.id.sw_misscall);
        assertTrue(missed.isChecked()); // as the account has it
        missed.performClick();
        // Polls until the server holds the flipped value and no HTTP call is still in flight, so
        // the next assertion sees the saved state.
        AppFlow.await(() -> !settings().get("missedAlertStatus").getAsBoolean());
        assertFalse(settings().get("missedAlertStatus").getAsBoolean());
        // Reopening the tab builds a new screen, so this switch's state comes from the loaded
        // settings, not from the earlier click.
        CompoundButton again = tab(dialer, SETTINGS).findViewById(R.id.sw_misscall);
        assertFalse(again.isChecked());
        // Turning it back on restores the setting that this test's first assertion expects on the
        // shared server.
        again.performClick();
        AppFlow.await(() -> settings().get("missedAlertStatus").getAsBoolean());
        assertTrue(settings().get("missedAlertStatus").getAsBoolean());
    }

    @Test
    public void aSettingsSwitchTurnedAfterTheSessionEndedLeavesTheSettingAsItWas() throws Exception {
        Activity dialer = AppFlow.loggedIn();
        View screen = tab(dialer, SETTINGS);
        // The token and id stored at login are needed to end this session through the same API the
        // app uses.
        String token = AppFlow.prefs(dialer).getString("authToken", ""), id = AppFlow.prefs(dialer).getString("_id", "");
        WebService.users().dologout(token, id, new LogoutRequestType("android")).execute(); // the session ends elsewhere
        // Each switch sends its own update, and each one goes out with the token of the ended
        // session.
        for (int sw : new int[]{R.id.sw_misscall, R.id.sw_voicemail, R.id.sw_sms}) {
            screen.findViewById(sw).performClick();
        }
        // A condition that is already true still makes await wait until no HTTP call is in flight
        // and the main looper is idle.
        AppFlow.await(() -> true); // the refusals reach the screen
        // The preference still holds the string "true" and the server still has missedAlertStatus
        // on, so none of the taps took effect.
        assertEquals("true", AppFlow.prefs(dialer).getString("missedAlertStatus", ""));
        assertTrue(settings().get("missedAlertStatus").getAsBoolean());
    }

    @Test
    public void switchesOutsideThePlanShowTheUpgradeDialogAndTheDurationStaysWithin1To60() throws Exception {
        Activity dialer = AppFlow.loggedIn();
        View screen = tab(dialer, SETTINGS);
        // On this account's plan, tapping the timezone row opens the upgrade dialog instead of
        // flipping the switch. The switch and the server's displayTimezone both stay false.
        screen.findViewById(R.id.l_timezone).performClick();
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(upgrade.isShowing());
        assertNotNull(upgrade.findViewById(R.id.layoutcaution_call_recording));
        assertFalse(((CompoundButton) screen.findViewById(R.id.sw_timezone)).isChecked());
        assertFalse(settings().get("displayTimezone").getAsBoolean());
        upgrade.findViewById(R.id.layoutcaution_call_recording).performClick();

        // The app checks the duration before sending it. 61 and 0 are each refused with a toast
        // while the server keeps acwDuration at 5. Only 30 is saved, both to acw_duration in
        // preferences and on the server.
        EditText duration = screen.findViewById(R.id.edt_duration);
        duration.setText("61");
        screen.findViewById(R.id.l_save).performClick();
        assertEquals("Please enter value less than 60", ShadowToast.getTextOfLatestToast());
        duration.setText("0");
        screen.findViewById(R.id.l_save).performClick();
        assertEquals("Please enter value greater than 0", ShadowToast.getTextOfLatestToast());
        assertEquals("5", settings().get("acwDuration").getAsString());
        duration.setText("30");
        screen.findViewById(R.id.l_save).performClick();
        AppFlow.await(() -> AppFlow.prefs(dialer).getString("acw_duration", "").equals("30"));
        assertEquals("30", settings().get("acwDuration").getAsString());
        // Saving 5 again restores the value that this test's earlier check expects.
        duration.setText("5");
        screen.findViewById(R.id.l_save).performClick();
        AppFlow.await(() -> settings().get("acwDuration").getAsString().equals("5"));
    }

    /**
     * Opens the default-number picker from the settings tab, taps the given row and checks that
     * its radio button turns on. It then leaves the picker with back and returns the picker
     * activity.
     */
    private static Activity chooseDefault(Activity dialer, int row) throws Exception {
        tab(dialer, SETTINGS).findViewById(R.id.l_def_number).performClick();
        Activity select = AppFlow.next(dialer);
        RecyclerView list = select.findViewById(R.id.list_numbers);
        touch(list.getChildAt(row));
        assertTrue(((RadioButton) list.getChildAt(row).findViewById(R.id.radio_select)).isChecked());
        select.onBackPressed();
        return select;
    }

    @Test
    public void theChosenDefaultNumberIsSentAndListedFirst() throws Exception {
        Activity dialer = AppFlow.loggedIn();
        // paid() gives the account a purchased number and the default_number_plan right before the
        // settings screen is opened.
        AppFlow.paid(dialer, "default_number_plan");
        // The account's default number before the change. It is used both to detect the change and
        // to restore it at the end.
        String first = AppFlow.server.store().getAsJsonObject("user").get("defaultNumber").getAsString();
        chooseDefault(dialer, 1);
        AppFlow.await(() -> !AppFlow.server.store().getAsJsonObject("user").get("defaultNumber").getAsString().equals(first));
        String chosen = AppFlow.server.store().getAsJsonObject("user").get("defaultNumber").getAsString();
        assertFalse(chosen.equals(first));
        tab(dialer, SETTINGS).findViewById(R.id.l_def_number).performClick();
        Activity select = AppFlow.next(dialer);
        RecyclerView list = select.findViewById(R.id.list_numbers);
        // After the change, the picker shows the chosen number's radio button set on row 0.
        assertTrue(((RadioButton) list.getChildAt(0).findViewById(R.id.radio_select)).isChecked());
        select.finish();
        chooseDefault(dialer, 1); // back to the account's first default
        AppFlow.await(() -> AppFlow.server.store().getAsJsonObject("user").get("defaultNumber").getAsString().equals(first));
    }

    @Test
    public void addingCreditsShowsTheUnpaidAnswerAndTheBalanceStays() throws Exception {
        Activity dialer = AppFlow.loggedIn();
        AppFlow.paid(dialer); // with a payment method the app asks the server, which takes no payment
        View screen = tab(dialer, CREDITS);
        String balance = ((TextView) screen.findViewById(R.id.txt_avl_credit)).getText().toString();
        String stored = AppFlow.server.store().getAsJsonObject("user").get("credit").getAsString();
        // Add opens an AlertDialog, and its positive button starts the purchase request.
        screen.findViewById(R.id.btn_add).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the toast that carries the server's unpaid answer. After it, the shown balance
        // and the stored credit must still equal their values from before the tap.
        AppFlow.await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("no credits were added"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Payment could not be taken"));
        assertEquals(balance, ((TextView) screen.findViewById(R.id.txt_avl_credit)).getText().toString());
        assertEquals(stored, AppFlow.server.store().getAsJsonObject("user").get("credit").getAsString());
    }

    private static boolean feedbackStored(String text) {
        // Scans the feedback array the server keeps for an entry whose text matches exactly.
        // Returns false when no entry matches or the array is empty.
        for (JsonElement f : AppFlow.server.store().getAsJsonArray("feedback")) {
            if (f.getAsJsonObject().get("feedback").getAsString().equals(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void feedbackIsStoredAndTheDialerComesBack() throws Exception {
        Activity dialer = AppFlow.loggedIn();
        View screen = tab(dialer, FEEDBACK);
        // An empty submit is stopped in the app with a toast before any request is made.
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please write us some feedback!!", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.edt_feedback)).setText("The call quality is great");
        screen.findViewById(R.id.btn_submit).performClick();
        // After the feedback is stored, the app returns to the dialer tab at position 0, and the
        // dialer activity stays open.
        AppFlow.await(() -> feedbackStored("The call quality is great") && ((TabLayout) dialer.findViewById(R.id.tabs)).getSelectedTabPosition() == 0);
        assertTrue(feedbackStored("The call quality is great"));
        assertEquals(0, ((TabLayout) dialer.findViewById(R.id.tabs)).getSelectedTabPosition());
        assertFalse(dialer.isFinishing());
    }

    @Test
    public void theLeaderboardListsTheTeamForEachPeriod() throws Exception {
        Activity dialer = AppFlow.loggedIn();
        RecyclerView board = tab(dialer, LEADERBOARD).findViewById(R.id.recycler_leaderboard);
        // The today period is loaded when the screen opens. Each other period is chosen from the
        // options menu. Clearing the adapter first makes await wait for that period's new list
        // rather than the old one.
        for (int period : new int[]{R.id.today, R.id.lastmonth, R.id.yesterday, R.id.lastweeek}) {
            if (period != R.id.today) {
                board.setAdapter(null);
                shadowOf(dialer).clickMenuItem(period);
            }
            AppFlow.await(() -> board.getAdapter() != null && board.getChildCount() > 0);
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < board.getChildCount(); i++) {
                names.append(((TextView) board.getChildAt(i).findViewById(R.id.textviewName_lb)).getText()).append(';');
            }
            // Each period lists exactly three entries, and the joined names are shown in the
            // failure message when the expected name is missing.
            assertEquals(3, board.getAdapter().getItemCount());
            assertTrue(names.toString(), names.toString().contains("Demo User;"));
        }
    }

    @Test
    public void switchingThePeriodTwiceQuicklyListsOnlyTheLastPeriod() throws Exception {
        Activity dialer = AppFlow.loggedIn();
        RecyclerView board = tab(dialer, LEADERBOARD).findViewById(R.id.recycler_leaderboard);
        AppFlow.await(() -> board.getAdapter() != null);
        // The two periods are chosen back to back, so both requests are in flight at once. The
        // list must end with one period's three entries, not both answers added together.
        shadowOf(dialer).clickMenuItem(R.id.yesterday);
        shadowOf(dialer).clickMenuItem(R.id.lastweeek); // before the first answer comes
        AppFlow.await(() -> board.getAdapter().getItemCount() >= 3);
        assertEquals(3, board.getAdapter().getItemCount());
    }

    /**
     * Fills both password fields and fires the toolbar's save item, just as tapping it would.
     */
    private static void save(Activity change, String current, String now) {
        ((EditText) change.findViewById(R.id.currentPass)).setText(current);
        ((EditText) change.findViewById(R.id.newPass)).setText(now);
        ((Toolbar) change.findViewById(R.id.toolbareditcontact)).getMenu().performIdentifierAction(R.id.itm_save, 0);
    }

    @Test
    public void changingThePasswordNeedsTheCurrentOneAndLogsOut() throws Exception {
        Activity dialer = AppFlow.loggedIn();
        shadowOf(dialer).clickMenuItem(R.id.action_change_password);
        Activity change = AppFlow.next(dialer);
        TextInputLayout current = change.findViewById(R.id.currentPasstxt), fresh = change.findViewById(R.id.newPasstxt);
        // A weak new password is refused on the screen with an error on the new-password field.
        save(change, "demo1234", "weakpass");
        assertEquals("Password is too weak", fresh.getError().toString());
        // A wrong current password reaches the server, which refuses it. The error appears on the
        // current-password field and the stored password is unchanged.
        save(change, "not-my-password", "Newpass1@");
        AppFlow.await(() -> current.getError() != null);
        assertEquals("You have entered the wrong current password", current.getError().toString());
        assertEquals("demo1234", AppFlow.server.store().getAsJsonObject("user").get("password").getAsString());

        // With the right current password the change succeeds. The change screen finishes and the
        // next activity is the login screen with an empty authToken.
        save(change, "demo1234", "Newpass1@");
        AppFlow.await(() -> change.isFinishing());
        Activity login = AppFlow.next(change);
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("", AppFlow.prefs(login).getString("authToken", ""));
        try {
            // login() returns the login screen, which finishes only on a successful login. So the
            // old password leaves it open and the new password closes it.
            assertFalse(AppFlow.login("demo@example.com", "demo1234").isFinishing());
            Activity again = AppFlow.login("demo@example.com", "Newpass1@");
            assertTrue(again.isFinishing());
        } finally { // the other tests log in with the first password
            String token = AppFlow.prefs(login).getString("authToken", ""), id = AppFlow.prefs(login).getString("_id", "");
            // Uses the token from the new login to change the password back, so the server holds
            // the first password again for the other tests.
            WebService.users().changePassword(token, new ChangePassword_req("demo1234", true, "Newpass1@", id)).execute();
        }
        assertEquals("demo1234", AppFlow.server.store().getAsJsonObject("user").get("password").getAsString());
    }

    @Test
    public void anExpiredSessionLogsOutOnTheNextRequest() throws Exception {
        Activity dialer = AppFlow.loggedIn();
        String token = AppFlow.prefs(dialer).getString("authToken", ""), id = AppFlow.prefs(dialer).getString("_id", "");
        WebService.users().dologout(token, id, new LogoutRequestType("android")).execute(); // the session ends elsewhere
        // Once the session has ended, any request carries a dead token. Sending feedback is the
        // request this test uses.
        View screen = tab(dialer, FEEDBACK);
        ((EditText) screen.findViewById(R.id.edt_feedback)).setText("Are you there?");
        screen.findViewById(R.id.btn_submit).performClick();
        // The refused request makes the app finish the dialer, start the login screen and clear
        // isloginactive. The feedback text never reaches the server's store.
        AppFlow.await(() -> dialer.isFinishing());
        assertEquals(LoginActivity.class, AppFlow.next(dialer).getClass());
        assertEquals("", AppFlow.prefs(dialer).getString("isloginactive", ""));
        assertFalse(feedbackStored("Are you there?"));
    }
}
