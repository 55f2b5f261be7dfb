/*
 * Drives the app's calling flows under Robolectric and checks them against the backend that
 * AppFlow sets up once per class. Most cases log in, add credit through withCredit, tap digits
 * through dial and follow each started screen with AppFlow.next. Results are read from view text,
 * shared preferences, the posted notification and the messages the app logs under the CommManager
 * and OngoingActivity tags, which logs and lastLog collect from ShadowLog. Backend replies arrive
 * asynchronously, so checks wait with AppFlow.await before asserting. Call log cases add rows
 * through logged, which sets the static addedLogs flag so the @After method can restore the newest
 * row later cases expect.
 */
package com.mirorel.bueno.mirorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.mirorel.bueno.mirorel.Utils.CommManager;
import com.mirorel.bueno.mirorel.fragment.Dialer_Fragment;
import com.mirorel.bueno.mirorel.model.LogoutRequestType;
import com.mirorel.bueno.mirorel.model.WebService;
import com.mirorel.bueno.mirorel.service.LinphoneService;
import com.mirorel.bueno.mirorel.service.MyFirebaseMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Calls from the dial pad through the app's dial script, an incoming call, the in-call controls and what follows a call. */
@RunWith(RobolectricTestRunner.class)
public class CallingTest {

    /** The stand-in user's lines: the default one and the London one. */
    private static final String US_LINE = "+14155550100", GB_LINE = "+442079460100";
    private static boolean addedLogs;

    /**
     * Runs once for the whole class, so every case shares one backend and its data, including call
     * logs that earlier cases added.
     */
    @BeforeClass
    public static void backend() {
        AppFlow.backend();
    }

    /**
     * Runs before every case, so each case starts from a fresh phone state while the backend keeps
     * its data.
     */
    @Before
    public void phone() throws Exception {
        AppFlow.phone();
    }

    /** The stand-in keeps every call log: a case that added some puts the data's newest call back on top, as aCallLogRowCallsTheOtherPartyBack expects. */
    @After
    public void newestCallLogAgain() {
        // Only when the case added rows: it adds an outgoing row from US_LINE to +14155550123 on
        // top again, so row 1 of the Call log tab calls 14155550123 back.
        if (addedLogs) logged("Outgoing", US_LINE, "+14155550123");
        // Clears the flag so a later case that adds no rows does not add this row a second time.
        addedLogs = false;
    }

    @Test
    public void withoutCreditsTheCallIsNotPlaced() throws Exception {
        // Logged in without buying credits, so the balance check should stop the call before any
        // screen opens.
        Activity dialer = AppFlow.loggedIn();
        dial(dialer, "14155550123");
        assertEquals("Please add credits to your account", ShadowToast.getTextOfLatestToast());
        // No started activity means the in-call screen never opened.
        assertNull(shadowOf(dialer).getNextStartedActivity());
    }

    @Test
    public void aNumberGoesToItsCountrysEndpointWithTheAppsHeadersAndTheInCallScreenShowsIt() throws Exception {
        Activity dialer = withCredit();
        dial(dialer, "14155550123");
        Activity ongoing = AppFlow.next(dialer);
        assertEquals("14155550123", ((TextView) ongoing.findViewById(R.id.txt_callnumber)).getText().toString());
        // CommManager logs the placed call as "makeOutgoingCall <number> <headers>". The space
        // after the number in the prefix check keeps a longer number such as 141555501234 from
        // passing.
        String placed = lastLog("CommManager");
        assertTrue(placed, placed.startsWith("makeOutgoingCall 14155550123 "));
        // The from header carries US_LINE without its plus sign: +14155550100 becomes 14155550100.
        for (String header : new String[]{"X-PH-Fromnumber=14155550100", "X-PH-Userid=64b0a1000000000000000001", "X-PH-Devicetype=android"}) {
            assertTrue(placed, placed.contains(header));
        }
    }

    @Test
    public void aCountryServedByTheCallingServiceGoesThroughIt() throws Exception {
        Activity dialer = withCredit();
        // A GB number. withCredit has already waited for GB to appear in the country table, so
        // this call takes the calling-service route and not CommManager.
        dial(dialer, "447700900123");
        assertEquals(OngoingActivity.class.getName(), AppFlow.next(dialer).getClass().getName());
        // The flag is stored as the string "true", not as a boolean preference.
        assertEquals("true", AppFlow.prefs(dialer).getString("is_tw_calling", ""));
        // A non-null activeCall shows that the call service holds the call.
        assertNotNull(LinphoneService.getInstance().activeCall);
    }

    @Test
    public void anExtensionCallsTheTeamMembersWebIdentity() throws Exception {
        Activity dialer = withCredit();
        // With the extension plan on, a three-digit entry is handled as a team member's extension
        // and not as a phone number.
        AppFlow.prefs(dialer).edit().putString("extensionplan", "true").commit();
        dial(dialer, "102");
        Activity ongoing = AppFlow.next(dialer);
        assertEquals("Maria Lopez", ((TextView) ongoing.findViewById(R.id.txt_callname)).getText().toString());
        // tonumber holds the member's identity that the call is placed to, not the digits that
        // were dialed.
        assertEquals("maria102", AppFlow.prefs(dialer).getString("tonumber", ""));
        assertNotNull(LinphoneService.getInstance().activeCall);
    }

    @Test
    public void anIncomingPushShowsTheCallNotificationAndAnsweringOpensTheInCallScreen() throws Exception {
        Notification call = pushedCall();
        assertNotNull(call);
        // Index 1 is the second action on the notification; the assert checks its title is ANSWER.
        Notification.Action answer = call.actions[1];
        assertEquals("ANSWER", answer.title.toString());
        // getSavedIntent returns the intent that the action's PendingIntent wraps, so starting
        // IncomingActivity with it reproduces a tap on ANSWER.
        Intent open = shadowOf(answer.actionIntent).getSavedIntent();
        Activity incoming = Robolectric.buildActivity(IncomingActivity.class, open).setup().get();
        Activity ongoing = AppFlow.next(incoming);
        assertEquals("+14155550145", ((TextView) ongoing.findViewById(R.id.txt_callnumber)).getText().toString());
        assertEquals("Connected", ((TextView) ongoing.findViewById(R.id.txt_callstatus)).getText().toString());
    }

    @Test
    public void theCallScreenShowsTheCallerAndDecliningClosesIt() throws Exception {
        Notification call = pushedCall();
        // The full-screen intent opens the same call screen that the phone shows over the lock
        // screen.
        Activity incoming = Robolectric.buildActivity(IncomingActivity.class, shadowOf(call.fullScreenIntent).getSavedIntent()).setup().get();
        assertEquals("Bob Smith", ((TextView) incoming.findViewById(R.id.txt_incoming_name)).getText().toString());
        assertEquals("+14155550145", ((TextView) incoming.findViewById(R.id.txt_incoming_number)).getText().toString());
        incoming.findViewById(R.id.btn_decline).performClick();
        assertTrue(incoming.isFinishing());
        // Declining only finishes the screen; no in-call screen is started.
        assertNull(shadowOf(incoming).getNextStartedActivity());
    }

    @Test
    public void theInCallControlsReachTheBackendAndHangingUpLeadsToTheRating() throws Exception {
        Activity dialer = withCredit();
        dial(dialer, "14155550123");
        Activity ongoing = AppFlow.next(dialer);
        ongoing.findViewById(R.id.btn_mute).performClick();
        // The mute button's text toggles to "Unmute" after one tap.
        assertEquals("Unmute", ((TextView) ongoing.findViewById(R.id.btn_mute)).getText().toString());
        ongoing.findViewById(R.id.btn_hold).performClick();
        ((EditText) ongoing.findViewById(R.id.edit_dtmf)).setText("5");
        // Hang-up comes last because it ends the call and finishes the screen that the other
        // controls need.
        int[] controls = {R.id.btn_dtmf, R.id.btn_transfer, R.id.btn_warm_transfer, R.id.btn_merge, R.id.btn_swap, R.id.btn_endconf, R.id.btn_hangup};
        for (int control : controls) {
            ongoing.findViewById(control).performClick();
        }
        // Each control logs its backend call followed by the HTTP status. "callHold" comes from
        // the hold tap made before the loop.
        String[] answered = {"callHold 200", "dtmf 200", "blindTransferCall_v2 200", "warmTransfer 200", "mergeCall_v2 200", "swapTrasnfer_v2 200", "endConf_v2 200", "hangup 200"};
        // Waits until every answer has been logged, then asserts again so that a failure prints
        // the full log list.
        AppFlow.await(() -> logs("OngoingActivity").containsAll(java.util.Arrays.asList(answered)));
        assertTrue(logs("OngoingActivity").toString(), logs("OngoingActivity").containsAll(java.util.Arrays.asList(answered)));

        // no after-call work set: the rating follows; a good rating goes to the backend
        assertTrue(ongoing.isFinishing());
        Activity rating = AppFlow.next(ongoing);
        // The rating screen shows its stars and submit button in a dialog, not in its own layout.
        RatingBar stars = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ratingbar);
        stars.setRating(5);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        // A submitted five-star rating closes the rating screen once the backend has answered.
        AppFlow.await(rating::isFinishing);
        assertTrue(rating.isFinishing());
    }

    @Test
    public void withAfterCallWorkTheNoteIsAskedBeforeTheRating() throws Exception {
        Activity dialer = withCredit();
        // With after-call work on, hanging up shows a note panel before anything else.
        AppFlow.prefs(dialer).edit().putString("setting_acw", "true").commit();
        dial(dialer, "14155550123");
        Activity ongoing = AppFlow.next(dialer);
        ongoing.findViewById(R.id.btn_hangup).performClick();
        // Runs the main-looper work queued by the hang-up tap so the panel is shown before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.VISIBLE, ongoing.findViewById(R.id.l_acw).getVisibility());
        // The rating screen is not started while the note is still pending.
        assertNull(shadowOf(ongoing).getNextStartedActivity());
        ((EditText) ongoing.findViewById(R.id.edit_acw_note)).setText("Sent the quote");
        ongoing.findViewById(R.id.btn_acw_save).performClick();
        AppFlow.await(() -> logs("OngoingActivity").contains("set_acw 200"));
        assertTrue(logs("OngoingActivity").contains("set_acw 200"));
        // Only after the note is saved does the in-call screen start Rating.
        assertEquals(Rating.class.getName(), shadowOf(ongoing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCallLogRowCallsTheOtherPartyBack() throws Exception {
        Activity dialer = withCredit();
        ((com.google.android.material.tabs.TabLayout) dialer.findViewById(R.id.tabs)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.recyclerview.widget.RecyclerView logs = dialer.findViewById(R.id.callLogList);
        // Row 0 is a date row, so at least two children are needed before row 1, the newest call,
        // exists.
        AppFlow.await(() -> logs.getChildCount() > 1);
        logs.getChildAt(1).findViewById(R.id.log_detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastLog("CommManager"), lastLog("CommManager").startsWith("makeOutgoingCall 14155550123"));
        assertEquals(OngoingActivity.class.getName(), shadowOf(dialer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCallLogRowCallsBackFromTheLineTheCallUsed() throws Exception {
        Activity dialer = withCredit();
        // Adds an outgoing call from the London line, which becomes row 1.
        logged("Outgoing", GB_LINE, "+16505551234");
        callLog(dialer).getChildAt(1).findViewById(R.id.log_detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String placed = lastLog("CommManager");
        assertTrue(placed, placed.startsWith("makeOutgoingCall 16505551234 "));
        // The callback goes out from the line the logged call used, so the header carries GB_LINE
        // without its plus sign.
        assertTrue(placed, placed.contains("X-PH-Fromnumber=442079460100"));
    }

    @Test
    public void callingBackFromACallsDetailsUsesTheLineTheCallCameIn() throws Exception {
        Activity dialer = withCredit();
        logged("Incoming", GB_LINE, "+16505551234");
        // The arrow opens the call's details screen rather than calling back directly.
        callLog(dialer).getChildAt(1).findViewById(R.id.l_detail_arrow).performClick();
        Activity detail = AppFlow.next(dialer);
        detail.findViewById(R.id.fbCall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String placed = lastLog("CommManager");
        assertTrue(placed, placed.startsWith("makeOutgoingCall 16505551234 "));
        assertTrue(placed, placed.contains("X-PH-Fromnumber=442079460100"));
    }

    @Test
    public void aHoldTheBackendRefusesLeavesTheButtonAtHold() throws Exception {
        Activity dialer = withCredit();
        dial(dialer, "14155550123");
        Activity ongoing = AppFlow.next(dialer);
        SharedPreferences prefs = AppFlow.prefs(dialer);
        // Ends the session through the REST interface while the call is up, so the backend refuses
        // the next hold request with 403.
        WebService.users().dologout(prefs.getString("authToken", ""), prefs.getString("_id", ""), new LogoutRequestType("android")).execute(); // the session ends elsewhere
        ongoing.findViewById(R.id.btn_hold).performClick();
        AppFlow.await(() -> logs("OngoingActivity").contains("callHold 403"));
        assertTrue(logs("OngoingActivity").toString(), logs("OngoingActivity").contains("callHold 403"));
        // Because the backend refused it, the button keeps its "Hold" text instead of switching to
        // the held state.
        assertEquals("Hold", ((TextView) ongoing.findViewById(R.id.btn_hold)).getText().toString());
    }

    @Test
    public void afterNeverAskAgainTheRatingIsNotShown() throws Exception {
        Activity dialer = withCredit();
        // Stores the same value that ticking "never ask again" stores.
        AppFlow.prefs(dialer).edit().putString("Rating_checkbox", "do_not_display").commit(); // as ticking "never ask again" stores it
        Activity rating = hungUp(dialer);
        assertTrue(rating.isFinishing());
        Dialog shown = ShadowDialog.getLatestDialog();
        // Either no dialog was shown, or the latest one is not the rating dialog.
        assertTrue("the rating is asked", shown == null || shown.findViewById(R.id.dialog_ratingbar) == null);
    }

    @Test
    public void aGoodRatingGivenOfflineClosesTheRating() throws Exception {
        Activity rating = hungUp(withCredit());
        // Removing the active network makes the device offline before the rating is submitted.
        shadowOf((ConnectivityManager) rating.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ratingbar)).setRating(5);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        // The message text prints only on failure; the assert requires the rating screen to finish
        // even while offline.
        assertTrue("the rating screen stays", rating.isFinishing());
    }

    /** A finished call on one of the user's lines, recorded on the stand-in: the newest row of the Call log tab. */
    private static void logged(String type, String line, String other) {
        JsonObject log = new JsonObject();
        log.addProperty("callType", type);
        // For an outgoing call the line is "from" and the other party is "to"; for any other type
        // they swap. For example, logged("Incoming", GB_LINE, "+16505551234") gives from
        // +16505551234 and to +442079460100.
        log.addProperty("from", type.equals("Outgoing") ? line : other);
        log.addProperty("to", type.equals("Outgoing") ? other : line);
        // GB_LINE gets its own line id, and any other line gets the default line's id.
        log.addProperty("chNumberId", line.equals(GB_LINE) ? "64b0a1000000000000000102" : "64b0a1000000000000000101");
        log.addProperty("callStatus", "Completed");
        log.addProperty("callDuration", "00:03");
        AppFlow.server.addCallLog(log);
        // Tells the @After method to put the expected newest row back on top.
        addedLogs = true;
    }

    /** The Call log tab with its rows: a date row, then the calls, newest first. */
    private static RecyclerView callLog(Activity dialer) throws InterruptedException {
        ((com.google.android.material.tabs.TabLayout) dialer.findViewById(R.id.tabs)).getTabAt(1).select();
        // Runs the tab switch so that the call log list is attached before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView logs = dialer.findViewById(R.id.callLogList);
        // More than two children means the date row plus at least two calls, so the list has
        // loaded and row 1 is the newest call.
        AppFlow.await(() -> logs.getChildCount() > 2);
        return logs;
    }

    /** A call from the dial pad hung up: the rating screen that follows it. */
    private static Activity hungUp(Activity dialer) throws Exception {
        dial(dialer, "14155550123");
        Activity ongoing = AppFlow.next(dialer);
        ongoing.findViewById(R.id.btn_hangup).performClick();
        // The in-call screen finishes only after the hang-up has been handled, and only then has
        // it started the next screen.
        AppFlow.await(ongoing::isFinishing);
        return AppFlow.next(ongoing);
    }

    /** Logged in with a balance (as after buying credits) and the calling set-up loaded. */
    private static Activity withCredit() throws Exception {
        Activity dialer = AppFlow.loggedIn();
        AppFlow.credit(dialer);
        // A GB entry in the country table shows that the calling set-up has loaded; the cases that
        // route by country rely on it.
        AppFlow.await(() -> Dialer_Fragment.jsonObject_twilio_country.has("GB"));
        return dialer;
    }

    /** Logged in, a call push reaches the app's messaging service: the call notification it posts. */
    private static Notification pushedCall() throws Exception {
        AppFlow.loggedIn();
        // The push is sent only after CommManager reports a successful login, so the service can
        // handle the call.
        AppFlow.await(() -> "success".equals(CommManager.getInstance(RuntimeEnvironment.getApplication(), null).getLoginStatus()));
        Bundle push = new Bundle();
        push.putString("type", "call");
        push.putString("from", "+14155550145");
        // The push data mimics what the messaging service receives for a call: the caller, the
        // provider and the names shown on the call screen.
        push.putString("provider", "plivo");
        push.putString("x_incoming_name", "Bob Smith");
        push.putString("x_department_name", "Sales Line");
        // The service is created and onMessageReceived is called directly, as a delivered push
        // would call it.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        // Runs the work the service posted to the main looper, so the notification exists before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Context app = RuntimeEnvironment.getApplication();
        // Reads the notification the service posted under id 200; it returns null when none was
        // posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(200);
    }

    private static void dial(Activity dialer, String number) {
        // Runs pending main-looper work so the dial pad is in place before its buttons are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        GridLayout pad = dialer.findViewById(R.id.dialpad);
        // For each digit, clicks every pad child whose text equals that digit; "102" clicks the
        // buttons labelled 1, 0 and 2. A character with no matching button is skipped without an
        // error.
        for (char digit : number.toCharArray()) {
            for (int i = 0; i < pad.getChildCount(); i++) {
                if (((TextView) pad.getChildAt(i)).getText().toString().equals(String.valueOf(digit))) {
                    pad.getChildAt(i).performClick();
                }
            }
        }
        dialer.findViewById(R.id.btn_call).performClick();
        // Runs the work the call tap queued, so the next started activity and the log messages are
        // in place.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects the messages logged under the tag so far, in the order they were logged.
     */
    private static java.util.List<String> logs(String tag) {
        java.util.List<String> messages = new java.util.ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static String lastLog(String tag) {
        java.util.List<String> messages = logs(tag);
        // Throws IndexOutOfBoundsException when nothing was logged under the tag.
        return messages.get(messages.size() - 1);
    }
}
