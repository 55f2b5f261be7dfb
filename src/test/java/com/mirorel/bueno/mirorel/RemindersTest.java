/*
 * Drives the reminders screen, reached from the dialer's tabs, against a backend whose store the
 * tests read back. The tests cover rescheduling through the post-call prompt, deleting the new
 * reminder, switching the bold label between the scheduled and completed lists, picking up a
 * completed call after pause and resume, and placing a call from a reminder row. The helpers open
 * the screen, find a visible row by number, and find a stored reminder by number. Most tests look
 * up reminders by number rather than by position; the last one takes whatever is in the first row.
 */
package com.mirorel.bueno.mirorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mirorel.bueno.mirorel.Utils.CommManager;
import com.plivo.endpoint.Outgoing;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Call reminders: the list (from the Reminders tab), re-scheduling after a call, deleting one, calling one. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    /**
     * Runs once before all tests in the class, not before each test.
     */
    @BeforeClass
    public static void backend() {
        AppFlow.backend();
    }

    /**
     * Selects tab 0 and then tab 5, so that tab 5 is a real selection change rather than a
     * reselect of an already-selected tab. It then idles the main looper so the resulting
     * navigation is processed, takes the next activity, and waits until its scheduled list has an
     * adapter and at least one laid-out row.
     */
    private static Activity reminders(Activity dialer) throws Exception {
        TabLayout tabs = dialer.findViewById(R.id.tabs);
        tabs.getTabAt(0).select();
        tabs.getTabAt(5).select();
        shadowOf(Looper.getMainLooper()).idle();
        Activity reminders = AppFlow.next(dialer);
        RecyclerView list = reminders.findViewById(R.id.list_schedule_call);
        AppFlow.await(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return reminders;
    }

    /**
     * Returns the index among the list's child views, not the adapter position, and only rows
     * currently laid out are searched. The result is -1 when no row's tx_remin_name text equals
     * the number.
     */
    private static int row(RecyclerView list, String number) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tx_remin_name)).getText().toString().equals(number)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Scans the store's reminders array by remindToPhoneNumber and returns the first match, or
     * null when there is none.
     */
    private static JsonElement stored(String number) {
        for (JsonElement r : AppFlow.server.store().getAsJsonArray("reminders")) {
            if (r.getAsJsonObject().get("remindToPhoneNumber").getAsString().equals(number)) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void afterACallTheReminderPromptReschedulesAndTheNewReminderCanBeDeleted() throws Exception {
        Activity dialer = AppFlow.loggedIn();
        // what tapping a scheduled reminder's row leaves for the prompt when the call is over
        AppFlow.prefs(dialer).edit().putString("outgoing_number_reminder", "+13125550199")
                .putString("outgoing_number_reminder_display", "+13125550199").commit();
        Activity reminders = reminders(dialer);
        // The latest dialog is expected to be the reminder prompt, showing the number that was
        // written to prefs.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("+13125550199", ((TextView) prompt.findViewById(R.id.txt_reminder_number)).getText().toString());
        ((Spinner) prompt.findViewById(R.id.spinner_reminder)).setSelection(1); // "in an hour"
        AppFlow.await(() -> stored("+13125550199") != null);
        // Spinner position 1 is stored as reminderType "1". The pending-number key is then emptied
        // rather than removed, which the "-" default tells apart.
        assertEquals("1", stored("+13125550199").getAsJsonObject().get("reminderType").getAsString());
        assertEquals("", AppFlow.prefs(dialer).getString("outgoing_number_reminder", "-"));

        // Reopens the screen so the scheduled list is loaded again and includes the new reminder.
        reminders.finish();
        reminders = reminders(dialer);
        RecyclerView list = reminders.findViewById(R.id.list_schedule_call);
        // before is the adapter's item count, not the visible row count, so the check after
        // deletion does not depend on what is on screen.
        int before = list.getAdapter().getItemCount(), row = row(list, "+13125550199");
        assertTrue(row >= 0);
        list.getChildAt(row).findViewById(R.id.ic_del).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the wait, exactly one item is gone, no visible row shows the number, and the store
        // no longer holds it.
        AppFlow.await(() -> list.getAdapter().getItemCount() < before);
        assertEquals(before - 1, list.getAdapter().getItemCount());
        assertEquals(-1, row(list, "+13125550199"));
        assertNull(stored("+13125550199"));
    }

    @Test
    public void onlyTheShownListsLabelIsBold() throws Exception {
        Activity reminders = reminders(AppFlow.loggedIn());
        TextView scheduled = reminders.findViewById(R.id.lbl_sche_call), completed = reminders.findViewById(R.id.lbl_comp_call);
        // Clicks completed first and then scheduled, so both directions of the toggle are checked
        // whichever label started bold.
        completed.performClick();
        assertEquals(Typeface.NORMAL, scheduled.getTypeface().getStyle());
        assertEquals(Typeface.BOLD, completed.getTypeface().getStyle());
        scheduled.performClick();
        assertEquals(Typeface.NORMAL, completed.getTypeface().getStyle());
        assertEquals(Typeface.BOLD, scheduled.getTypeface().getStyle());
    }

    @Test
    public void aReminderCalledMeanwhileIsListedAsCompletedWhenTheScreenComesBack() throws Exception {
        Activity dialer = AppFlow.loggedIn();
        // A random suffix from 1000 to 9999 keeps the number apart from reminders left by other
        // tests; nextInt returning 0 gives +13125551000.
        String number = "+1312555" + (1000 + new java.util.Random().nextInt(9000));
        AppFlow.prefs(dialer).edit().putString("outgoing_number_reminder", number).putString("outgoing_number_reminder_display", number).commit();
        Activity reminders = reminders(dialer);
        ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_reminder)).setSelection(1); // "in an hour"
        AppFlow.await(() -> stored(number) != null);
        reminders.findViewById(R.id.lbl_comp_call).performClick();
        RecyclerView completed = reminders.findViewById(R.id.list_completed_call);
        // Count taken before the matching call log is added.
        int before = completed.getAdapter().getItemCount();
        // The call log entry's to field is the reminder's number, with status Completed.
        JsonObject call = new JsonObject(); // the user calls the number from the dialer, then comes back
        call.addProperty("callType", "Outgoing");
        call.addProperty("from", "+14155550100");
        call.addProperty("to", number);
        call.addProperty("chNumberId", "64b0a1000000000000000101");
        call.addProperty("callStatus", "Completed");
        call.addProperty("callDuration", "00:03");
        call.addProperty("createdDate", "2020-01-01T10:00:00.000Z"); // older than the stand-in's calls, which other tests read first
        AppFlow.server.addCallLog(call);
        // Pause followed by resume runs the screen's resume path, after which the completed list
        // is expected to grow by exactly one.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(reminders);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(reminders);
        AppFlow.await(() -> completed.getAdapter().getItemCount() > before);
        assertEquals(before + 1, completed.getAdapter().getItemCount());
    }

    @Test
    public void touchingAReminderCallsItsNumberAndLeavesItForThePrompt() throws Exception {
        Activity dialer = AppFlow.loggedIn();
        // The audio permission is granted before the tap, so permission handling does not get in
        // the way of placing the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppFlow.credit(dialer);
        Activity reminders = reminders(dialer);
        RecyclerView list = reminders.findViewById(R.id.list_schedule_call);
        String number = ((TextView) list.getChildAt(0).findViewById(R.id.tx_remin_number)).getText().toString();
        CommManager calls = CommManager.getInstance(dialer, null);
        // Keeps the current Outgoing reference; the new call is detected by reference inequality,
        // not by contents.
        Outgoing before = calls.getOutgoing();
        // a finger on the call button: the list's listener and the button both get the tap
        View call = list.getChildAt(0).findViewById(R.id.l_call);
        // The centre of the button in window coordinates; a button at (100, 400) of size 60×40
        // gives (130, 420).
        int[] at = new int[2];
        call.getLocationInWindow(at);
        float x = at[0] + call.getWidth() / 2f, y = at[1] + call.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up sent through the root view rather than performClick, so the
        // RecyclerView's touch listener sees the gesture as well as the button; the up comes 50 ms
        // after the down.
        call.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        call.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppFlow.await(() -> calls.getOutgoing() != before);
        assertEquals(number, calls.getOutgoing().getToContact());
        java.util.List<ShadowLog.LogItem> placed = ShadowLog.getLogsForTag("CommManager");
        // The last CommManager log line must carry X-PH-reminderId set to the stored reminder's
        // _id, which ties the placed call to the reminder it came from.
        assertTrue(placed.get(placed.size() - 1).msg.contains("X-PH-reminderId=" + stored(number).getAsJsonObject().get("_id").getAsString()));
        calls.getOutgoing().hangup();
        // After hang-up the number is still in prefs, where the post-call prompt reads it.
        assertEquals(number, AppFlow.prefs(dialer).getString("outgoing_number_reminder", ""));
    }
}
