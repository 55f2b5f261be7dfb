/*
 * Checks the dialer's call-log and inbox lists and the call-detail screen against the shared
 * backend server. Each test logs in afresh and adds call records built by call() under a random
 * number of its own. It then opens a tab with tab(), finds the row showing that number with row(),
 * and drives the detail screen that details() opens. Recordings are made loadable, or made to
 * fail, by registering their full URL with ShadowMediaPlayer before the app asks for them. The
 * server's store() is read to check what the app sent.
 */
package com.mirorel.bueno.mirorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Random;

import backend.BackendServer;

/** The call log, the call inbox and one call's details, as a user reaches them from the dialer. */
@RunWith(RobolectricTestRunner.class)
public class CallLogTest {

    /**
     * Feeds newNumber(), so each test's records carry a number unlikely to clash with records
     * earlier tests left on the same server.
     */
    private static final Random RND = new Random();
    private BackendServer server;
    private Activity dialer;

    /**
     * Runs before each test, so every test starts from a new login and its own dialer activity.
     */
    @Before
    public void logIn() throws Exception {
        AppFlow.backend();
        server = AppFlow.server;
        dialer = AppFlow.loggedIn();
    }

    @Test
    public void theCallLogListsTheStandInsCallsAPageAtATime() throws Exception {
        String number = newNumber();
        // 21 calls with one number span two pages. The first load shows a date row plus 20 calls,
        // which gives the 21 items checked below.
        for (int i = 0; i < 21; i++) server.addCallLog(call(number, "Outgoing", "Completed"));
        RecyclerView list = tab("Call log");
        assertEquals("a date row and the first 20 calls", 21, list.getAdapter().getItemCount());
        // Scrolling to the last loaded position makes the list fetch the next page. More than 22
        // items means that page has arrived.
        list.scrollToPosition(20);
        AppFlow.await(() -> list.getAdapter().getItemCount() > 22);
        // Each of the 21 calls shows exactly once across both pages.
        assertEquals(21, count(list, number));
        View row = row(list, number);
        assertEquals("Completed", ((TextView) row.findViewById(R.id.callstatus)).getText().toString());
        assertEquals("no transfer part", View.GONE, row.findViewById(R.id.l_trasfercalldetail).getVisibility());
    }

    @Test
    public void aCallsDetailsShowItsCallerTagsNotesAndTranscription() throws Exception {
        String number = newNumber();
        JsonObject log = call(number, "Incoming", "Voice Mail");
        // The grid on the detail screen lists the two tags in stored order, so item 1 is the
        // second tag.
        log.add("callTags", JsonParser.parseString("[{\"tagName\": \"Sales\"}, {\"tagName\": \"Support\"}]"));
        log.addProperty("callNotes", "Wants a quote.");
        log.addProperty("transcriptionText", "Please call me back.");
        server.addCallLog(log);
        Activity detail = details(tab("Call log"), number);

        assertEquals(number, text(detail, R.id.txt_caller_number));
        assertEquals("Voice Mail", text(detail, R.id.txt_call_type));
        // The department line shows the call's direction and the account number the call came in
        // on, which call() sets for incoming calls.
        assertEquals("Incoming Call via +14155550100", text(detail, R.id.txt_call_department));
        GridView tags = detail.findViewById(R.id.gridview);
        assertEquals(2, tags.getAdapter().getCount());
        assertEquals("Support", tags.getAdapter().getItem(1).toString().trim());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lbl_callnotes).getVisibility());
        // The transcription button opens a dialog that shows the stored transcription text.
        detail.findViewById(R.id.t_cript_btn).performClick();
        idle();
        assertEquals("Please call me back.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString());
    }

    @Test
    public void theNotesOpenOnlyOnAPlanWithAfterCallWork() throws Exception {
        String number = newNumber();
        JsonObject log = call(number, "Outgoing", "Completed");
        log.addProperty("callNotes", "Sent the proposal.");
        server.addCallLog(log);
        Activity detail = details(tab("Call log"), number);
        // Without acw_plan in preferences, tapping the note icon leaves the notes layout hidden.
        detail.findViewById(R.id.img_note).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.l_notes).getVisibility());

        AppFlow.prefs(dialer).edit().putString("acw_plan", "true").commit();
        // The detail screen is opened again after acw_plan is set to "true", and the same tap then
        // shows the notes.
        detail = details(tab("Call log"), number);
        detail.findViewById(R.id.img_note).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.l_notes).getVisibility());
        assertEquals("Sent the proposal.", text(detail, R.id.txt_notes));
    }

    @Test
    public void aSwipedCallsHistoryListsTheCallsWithThatNumberAPageAtATime() throws Exception {
        String number = newNumber();
        for (int i = 0; i < 11; i++) {
            JsonObject log = call(number, i % 2 == 0 ? "Incoming" : "Outgoing", "Completed");
            log.addProperty("callerName", "Dana Wu"); // the history lists only calls with a caller name
            server.addCallLog(withCredit(log));
        }
        RecyclerView list = tab("Call log");
        RecyclerView.ViewHolder swiped = list.getChildViewHolder(row(list, number));
        // Finds the list's ItemTouchHelper among its decorations and calls its private callback's
        // onSwiped directly with a left swipe, since a real swipe gesture is not replayed here.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i))).onSwiped(swiped, ItemTouchHelper.LEFT);
            }
        }
        // A left swipe opens the detail screen for the swiped row's number and caller name.
        Activity detail = AppFlow.next(dialer);
        assertEquals(number, text(detail, R.id.txt_caller_number));
        assertEquals("Dana Wu", text(detail, R.id.t_cname));
        assertFalse(text(detail, R.id.calllogs_details_date).isEmpty());
        // The history tab loads calls with this number ten at a time. With 11 calls it shows 10,
        // then 11 after scrolling to the last row.
        detail.findViewById(R.id.l_history_tab).performClick();
        RecyclerView history = detail.findViewById(R.id.list_logs);
        AppFlow.await(() -> history.getAdapter().getItemCount() >= 10);
        assertEquals(10, history.getAdapter().getItemCount());
        history.scrollToPosition(9);
        AppFlow.await(() -> history.getAdapter().getItemCount() == 11);
        assertEquals(11, history.getAdapter().getItemCount());
    }

    @Test
    public void playingAVoicemailRunsItsRecordingAlongTheSeekBar() throws Exception {
        String number = newNumber();
        JsonObject log = call(number, "Incoming", "Voice Mail");
        log.addProperty("recordingUrl", "recordings/" + number.substring(1) + ".wav");
        // The recording URL is the server URL with /api/v3/ replaced by / plus the record's
        // relative path. Registering that exact URL with a 3000 ms length lets the shadow player
        // load it.
        String url = server.url().replace("/api/v3/", "/") + log.get("recordingUrl").getAsString();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        server.addCallLog(log);
        // Gives the account the recordingPartialRights right before the detail screen opens, so
        // the play button plays.
        AppFlow.paid(dialer, "recordingPartialRights");
        Calllog_detail detail = (Calllog_detail) details(tab("Call log"), number);

        detail.findViewById(R.id.img_record_play).performClick();
        assertTrue(detail.mediaPlayer.isPlaying());
        // After a simulated second, the seek bar's max equals the 3000 ms length and its progress
        // has reached at least 900.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        SeekBar seekBar = detail.findViewById(R.id.SeekBarplay);
        assertEquals(3000, seekBar.getMax());
        assertTrue(seekBar.getProgress() >= 900);
        assertEquals("0:02", text(detail, R.id.seekbar_timer));
        // Calling the listener with fromUser true, as a drag would, moves the player to at least
        // 2500 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 2500, true);
        idle();
        assertTrue(detail.mediaPlayer.getCurrentPosition() >= 2500);
        // A second tap on the same button stops the playing.
        detail.findViewById(R.id.img_record_play).performClick();
        assertFalse(detail.mediaPlayer.isPlaying());
    }

    @Test
    public void onTheFreePlanACallRecordingDoesNotPlay() throws Exception {
        String number = newNumber();
        JsonObject log = call(number, "Outgoing", "Completed");
        log.addProperty("recordingUrl", "recordings/" + number.substring(1) + ".wav");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url().replace("/api/v3/", "/") + log.get("recordingUrl").getAsString()),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        server.addCallLog(log);
        Calllog_detail detail = (Calllog_detail) details(tab("Call log"), number);
        // Without the recording right, the no-recording layout shows. Tapping play opens a dialog
        // instead of starting the player.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.l_norecording).getVisibility());
        detail.findViewById(R.id.img_record_play).performClick();
        assertFalse(detail.mediaPlayer.isPlaying());
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void blockingThenUnblockingSwitchesTheButtonAndTheStandInsList() throws Exception {
        String number = newNumber();
        server.addCallLog(withCredit(call(number, "Incoming", "Missed")));
        AppFlow.paid(dialer, "blacklist");
        Activity detail = details(tab("Call log"), number);
        FloatingActionButton block = detail.findViewById(R.id.fbAddBlocklist);

        // Blocking asks for confirmation, and confirm() taps its positive button. Once the server
        // answers, the button shows the unblock drawable, the number is in the server's blockList
        // and in the local blockNumberLists, and the reminder button is disabled.
        block.performClick();
        confirm();
        AppFlow.await(() -> shadowOf(block.getDrawable()).getCreatedFromResId() == R.drawable.ic_unblock_vc);
        assertEquals(R.drawable.ic_unblock_vc, shadowOf(block.getDrawable()).getCreatedFromResId());
        assertTrue(blocked(number));
        assertFalse(detail.findViewById(R.id.fbAddreminder).isEnabled());
        assertTrue(AppFlow.prefs(detail).getString("blockNumberLists", "").contains(number));

        // Unblocking reverses this: the button shows the block drawable again, the number leaves
        // blockList and the reminder button is enabled.
        block.performClick();
        confirm();
        AppFlow.await(() -> shadowOf(block.getDrawable()).getCreatedFromResId() == R.drawable.ic_blacklist_vc);
        assertEquals(R.drawable.ic_blacklist_vc, shadowOf(block.getDrawable()).getCreatedFromResId());
        assertFalse(blocked(number));
        assertTrue(detail.findViewById(R.id.fbAddreminder).isEnabled());
    }

    @Test
    public void blockingANumberTheStandInAlreadyBlocksShowsItsMessage() throws Exception {
        String number = newNumber();
        server.addCallLog(withCredit(call(number, "Incoming", "Missed")));
        AppFlow.paid(dialer, "blacklist");
        Activity detail = details(tab("Call log"), number);
        detail.findViewById(R.id.fbAddBlocklist).performClick();
        confirm();
        AppFlow.await(() -> "Successfully number blacklisted.".equals(ShadowToast.getTextOfLatestToast()));
        // A new detail screen shows the unblock drawable for a number already in the local
        // blockNumberLists.
        Activity again = details(tab("Call log"), number);
        assertEquals(R.drawable.ic_unblock_vc, shadowOf(((FloatingActionButton) again.findViewById(R.id.fbAddBlocklist)).getDrawable()).getCreatedFromResId());

        // Removing the local list makes the next detail screen offer blocking again. The server
        // then refuses the duplicate block with its already-blocked message, which shows as a
        // toast.
        AppFlow.prefs(again).edit().remove("blockNumberLists").commit();
        Activity stale = details(tab("Call log"), number);
        stale.findViewById(R.id.fbAddBlocklist).performClick();
        confirm();
        AppFlow.await(() -> "This number is already blocked".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("This number is already blocked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReminderSetFromTheDetailsReachesTheStandIn() throws Exception {
        String number = newNumber();
        server.addCallLog(withCredit(call(number, "Incoming", "Missed")));
        AppFlow.paid(dialer, "CallReminder_plan_status");
        Activity detail = details(tab("Call log"), number);
        // The reminder button opens a popup whose first item is 15 Minutes. Picking it stores a
        // reminder for this number with reminderType 15.
        detail.findViewById(R.id.fbAddreminder).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().getItem(0);
        assertEquals("15 Minutes", item.getTitle().toString());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        AppFlow.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("15", reminderFor(number).get("reminderType").getAsString());
        assertEquals("Your Reminder has been set Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDetailsOpenSmsAndAddContactForTheNumber() throws Exception {
        String number = newNumber();
        server.addCallLog(withCredit(call(number, "Incoming", "Completed")));
        Activity detail = details(tab("Call log"), number);
        // SMS opens SmsDetailedView with from_screen set to calllog. Add contact starts an
        // activity that carries the number in number_dialpad.
        detail.findViewById(R.id.fbSMS).performClick();
        Activity sms = AppFlow.next(detail);
        assertEquals(SmsDetailedView.class, sms.getClass());
        assertEquals("calllog", sms.getIntent().getStringExtra("from_screen"));

        detail.findViewById(R.id.fbAddContact).performClick();
        assertEquals(number, shadowOf(detail).getNextStartedActivity().getStringExtra("number_dialpad"));
    }

    @Test
    public void openingAnInboxEntryMarksItRead() throws Exception {
        String number = newNumber();
        JsonObject log = call(number, "Incoming", "Completed");
        // An unread record shows its number in bold in the inbox.
        log.addProperty("read", false);
        log.add("feedbacks", JsonParser.parseString("[{\"_id\": \"f1\", \"feedback\": \"Call back after lunch.\", \"userName\": \"Maria Lopez\"}]"));
        String id = server.addCallLog(log).get("_id").getAsString();
        RecyclerView inbox = tab("Inbox");
        View row = row(inbox, number);
        assertEquals(Typeface.BOLD, ((TextView) row.findViewById(R.id.callnumber1)).getTypeface().getStyle());

        row.findViewById(R.id.l_detail_arrow).performClick();
        // Opening the entry passes from_inbox and the first feedback's text to the detail screen,
        // and the server's record gets read set to true.
        Activity detail = AppFlow.next(dialer);
        assertEquals("true", detail.getIntent().getStringExtra("from_inbox"));
        assertEquals("Call back after lunch.", detail.getIntent().getStringExtra("feedback_data"));
        AppFlow.await(() -> read(id));
        assertTrue(read(id));
        // Reloading the inbox builds the row again, and the number then shows in the text colour
        // checked below.
        inbox = tab("Inbox");
        assertEquals(0xFF4A5353, ((TextView) row(inbox, number).findViewById(R.id.callnumber1)).getCurrentTextColor());
    }

    @Test
    public void anInboxRowsPlayButtonPlaysTheVoicemail() throws Exception {
        String number = newNumber();
        JsonObject log = call(number, "Incoming", "Voice Mail");
        log.addProperty("recordingUrl", "recordings/" + number.substring(1) + ".wav");
        log.add("feedbacks", JsonParser.parseString("[{\"_id\": \"f2\", \"feedback\": \"Left a message.\", \"userName\": \"Maria Lopez\"}]"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url().replace("/api/v3/", "/") + log.get("recordingUrl").getAsString()),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        server.addCallLog(log);
        // The row's play button opens a player dialog. It shows who called and, once the looper
        // has run, the pause icon.
        row(tab("Inbox"), number).findViewById(R.id.btn_recording_play).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the recording is prepared off the main thread, then starts
        Dialog player = ShadowDialog.getLatestDialog();
        assertEquals(number + " called you", ((TextView) player.findViewById(R.id.callingstate)).getText().toString());
        assertEquals(R.drawable.ic_pause_white_24dp, shadowOf(((android.widget.ImageView) player.findViewById(R.id.btn_recordingPlay)).getDrawable()).getCreatedFromResId());
        // After a simulated second, the dialog's seek bar progress is at least 900, and the close
        // button dismisses the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(((SeekBar) player.findViewById(R.id.SeekBarplay)).getProgress() >= 900);
        player.findViewById(R.id.btnclose).performClick();
        assertFalse(player.isShowing());
    }

    @Test
    public void anInboxRowsRecordingThatCannotBeLoadedClosesThePlayer() throws Exception {
        String number = newNumber();
        JsonObject log = call(number, "Incoming", "Voice Mail");
        log.addProperty("recordingUrl", "recordings/" + number.substring(1) + ".wav");
        log.add("feedbacks", JsonParser.parseString("[{\"_id\": \"f3\", \"feedback\": \"Left a message.\", \"userName\": \"Maria Lopez\"}]"));
        // addException makes the shadow player fail to load this URL with an IOException, and the
        // app then dismisses its player dialog.
        ShadowMediaPlayer.addException(DataSource.toDataSource(server.url().replace("/api/v3/", "/") + log.get("recordingUrl").getAsString()),
                new java.io.IOException("the recording cannot be reached"));
        server.addCallLog(log);
        row(tab("Inbox"), number).findViewById(R.id.btn_recording_play).performClick();
        idle();
        assertFalse("the player stays open", ShadowDialog.getLatestDialog().isShowing());
    }

    // ---------------------------------------------------------------- helpers

    private static String newNumber() {
        // The suffix runs from 1000 to 9999, so numbers range from +16505551000 to +16505559999.
        return "+1650555" + (1000 + RND.nextInt(9000));
    }

    private static JsonObject call(String number, String type, String status) {
        JsonObject o = new JsonObject();
        // Outgoing calls go from the account number to the given number, and any other type goes
        // the other way. A Missed call lasts 00:00 and any other status 00:03.
        boolean out = type.equals("Outgoing");
        o.addProperty("callType", type);
        o.addProperty("from", out ? "+14155550100" : number);
        o.addProperty("to", out ? number : "+14155550100");
        o.addProperty("chNumberId", "64b0a1000000000000000101");
        o.addProperty("callStatus", status);
        o.addProperty("callDuration", status.equals("Missed") ? "00:00" : "00:03");
        return o;
    }

    /** The call as made while the account held credit (the stand-in's holds none, so its calls carry the low-credit flags). */
    private static JsonObject withCredit(JsonObject call) {
        // Sets both low-credit flags to true on the record and returns the same object, so calls
        // can be chained.
        call.addProperty("creditFlage", true);
        call.addProperty("deviceLowCreditFlage", true);
        return call;
    }

    private static void idle() {
        // Advances the main looper by 100 ms of simulated time, which runs work posted with short
        // delays as well as work posted at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Selects the dialer's tab with that title and waits for its list to load. */
    private RecyclerView tab(String title) throws InterruptedException {
        TabLayout tabs = dialer.findViewById(R.id.tabs);
        // Selecting tab 0 first makes the target a fresh selection. The target is found by
        // matching its title, and both the call-log and inbox tabs are read through callLogList.
        tabs.getTabAt(0).select();
        idle();
        for (int i = 0; i < tabs.getTabCount(); i++) if (title.equals(tabs.getTabAt(i).getText().toString())) tabs.getTabAt(i).select();
        idle();
        RecyclerView list = dialer.findViewById(R.id.callLogList);
        // Returns only after the list has an adapter with at least one item, or after await's time
        // runs out.
        AppFlow.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The row of the list that shows the number, scrolled into view. */
    private static View row(RecyclerView list, String number) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and laid out before its holder is read, since a
            // position off screen has no holder. A row matches only if its callnumber1 is shown
            // and equals the number. Throws when no row matches.
            list.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder vh = list.findViewHolderForAdapterPosition(i);
            TextView name = vh == null ? null : vh.itemView.findViewById(R.id.callnumber1);
            if (name != null && name.isShown() && number.equals(name.getText().toString())) return vh.itemView;
        }
        throw new AssertionError("no row shows " + number);
    }

    private static int count(RecyclerView list, String number) {
        // The same scan as row(), but it counts every matching row instead of stopping at the
        // first.
        int n = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder vh = list.findViewHolderForAdapterPosition(i);
            TextView name = vh == null ? null : vh.itemView.findViewById(R.id.callnumber1);
            if (name != null && name.isShown() && number.equals(name.getText().toString())) n++;
        }
        return n;
    }

    /** Taps the row's details arrow and returns the details screen it opens. */
    private Activity details(RecyclerView list, String number) throws Exception {
        // Taps the row's detail arrow, starts the activity it launched, then idles so the new
        // screen's posted work runs.
        row(list, number).findViewById(R.id.l_detail_arrow).performClick();
        Activity detail = AppFlow.next(dialer);
        idle();
        return detail;
    }

    private static void confirm() {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private boolean blocked(String number) {
        // True only if an entry of the server's blockList has exactly this number.
        for (JsonElement e : server.store().getAsJsonArray("blockList")) if (e.getAsJsonObject().get("number").getAsString().equals(number)) return true;
        return false;
    }

    private JsonObject reminderFor(String number) {
        // Returns the first reminder stored for this number, or null when there is none.
        for (JsonElement e : server.store().getAsJsonArray("reminders")) {
            if (e.getAsJsonObject().get("remindToPhoneNumber").getAsString().equals(number)) return e.getAsJsonObject();
        }
        return null;
    }

    private boolean read(String id) {
        // True only when the record with this id has read set to true. Returns false when the
        // field is absent or no record has the id.
        for (JsonElement e : server.store().getAsJsonArray("callLogs")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("_id").getAsString().equals(id)) return l.has("read") && l.get("read").getAsBoolean();
        }
        return false;
    }
}
