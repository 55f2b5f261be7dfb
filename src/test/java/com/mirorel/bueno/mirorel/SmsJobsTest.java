/*
 * Exercises the SMS tab and the thread screen by clicking real views in Robolectric, while
 * AppFlow.server holds the backend data. Each test seeds messages with receiveSms, opens a
 * logged-in dialer through AppFlow and switches to the SMS tab. It then checks both the UI
 * (adapter rows, toasts, dialogs) and the server's stored smsThreads JSON. Network replies and UI
 * posts arrive asynchronously, so every check that depends on them first goes through settle,
 * which advances the main looper until a condition holds. The screens expose their lists and
 * adapters as static fields, and the helpers read those fields directly.
 */
package com.mirorel.bueno.mirorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mirorel.bueno.mirorel.Utils.CommManager;
import com.mirorel.bueno.mirorel.adapter.AllConversationAdapter;
import com.mirorel.bueno.mirorel.fragment.Sms_Fragment;
import com.mirorel.bueno.mirorel.model.LogoutRequestType;
import com.mirorel.bueno.mirorel.model.SMS;
import com.mirorel.bueno.mirorel.model.WebService;
import com.plivo.endpoint.Outgoing;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** The SMS tab and the thread screen, driven as a user does, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SmsJobsTest {

    /**
     * Passed as the second argument of every receiveSms call; no assertion depends on its value.
     */
    private static final String SALES_LINE = "+14155550100";
    /**
     * Counter behind number(). It starts at a time-derived offset below 5000, so numbers differ
     * between runs against the same server and threads from earlier tests are less likely to
     * collide with this test's threads.
     */
    private static int next = (int) (System.nanoTime() % 5000);

    /**
     * The backend is set up once for the class; phone() then prepares the device before every
     * test.
     */
    @BeforeClass
    public static void backend() {
        AppFlow.backend();
    }

    @Before
    public void phone() throws Exception {
        AppFlow.phone();
    }

    @Test
    public void theTabListsNewestThreadsFirstMarksUnreadOnesAndLoadsMoreAtTheEnd() throws Exception {
        // 35 fresh numbers give 35 new threads on top of whatever earlier tests stored, which is
        // enough to need more than one page.
        for (int i = 0; i < 35; i++) {
            AppFlow.server.receiveSms(number(), SALES_LINE, "page " + i);
        }
        // Counted after seeding, so it includes threads left by earlier tests on the same server.
        int total = AppFlow.server.store().getAsJsonArray("smsThreads").size();
        smsTab(AppFlow.loggedIn());
        // The first load fills exactly 30 rows; the newest thread is unread, so its bold marker is
        // visible.
        settle(() -> rows() == 30);
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.layout_bold).getVisibility());
        // Scrolling to the last loaded row triggers the next page load; settle waits for rows
        // beyond 30.
        Sms_Fragment.recycleview_usermessages.scrollToPosition(29);
        settle(() -> rows() > 30);
        // A set of thread ids checks that the appended page brings no duplicates: distinct ids
        // must equal the row count, capped at 40 after one more page (e.g. 35 threads on the
        // server give 35).
        Set<String> ids = new HashSet<>();
        for (SMS sms : adapter().getSMS()) {
            ids.add(sms.getthreadId());
        }
        assertEquals(Math.min(total, 40), ids.size());
        assertEquals(ids.size(), rows());
    }

    @Test
    public void searchFindsAThreadByItsWords() throws Exception {
        String n = number();
        AppFlow.server.receiveSms(n, SALES_LINE, "kiwi order " + n);
        smsTab(AppFlow.loggedIn());
        // The query includes the number, so only this test's thread can match.
        DialerActivity.getsearchview().showSearch();
        DialerActivity.getsearchview().setQuery("kiwi order " + n, false);
        // The identity check confirms that the adapter was switched to the fragment's
        // search-result list, not just that the normal list has rows.
        settle(() -> adapter().getSMS() == Sms_Fragment.data_v2_searchresult && rows() > 0);
        assertEquals(n, adapter().getSMS().get(0).getThread_Number());
        // Words that no thread contains must leave the list with no child views.
        DialerActivity.getsearchview().setQuery("no such words " + n, false);
        settle(() -> Sms_Fragment.recycleview_usermessages.getChildCount() == 0);
        assertEquals(0, Sms_Fragment.recycleview_usermessages.getChildCount());
    }

    @Test
    public void openingAnUnreadThreadMarksItReadAndShowsItsMessages() throws Exception {
        String n = number();
        AppFlow.server.receiveSms(n, SALES_LINE, "are you there?");
        // open() passes through the SMS tab while the thread is still unread. Afterwards the
        // server's status reads read, and the thread screen shows the one received message with
        // the number as its title.
        SmsDetailedView thread = open(n);
        assertEquals("read", thread(n).get("threadStatus").getAsString());
        assertEquals(1, SmsDetailedView.singleGroupAdapter.getItemCount());
        assertEquals(n, ((android.widget.TextView) thread.findViewById(R.id.toolbar_sms_title)).getText().toString());
    }

    @Test
    public void sendingShowsTheMessageInTheThreadAndStoresItButAnEmptyOneIsRefused() throws Exception {
        String n = number();
        AppFlow.server.receiveSms(n, SALES_LINE, "call me");
        SmsDetailedView thread = open(n);
        SmsDetailedView.etMessage.setText("hello");
        // No credit is stored yet, so the first send is refused with a toast and the send button
        // stays enabled for another try.
        thread.findViewById(R.id.bt_reply_Send).performClick();
        assertEquals("Please add credits to your account", ShadowToast.getTextOfLatestToast());
        assertTrue(thread.findViewById(R.id.bt_reply_Send).isEnabled());
        AppFlow.credit(thread); // a thread's reply, like a call, is gated on the stored balance
        // A whitespace-only message is refused with an error on the message field rather than
        // sent.
        SmsDetailedView.etMessage.setText("   ");
        thread.findViewById(R.id.bt_reply_Send).performClick();
        assertEquals(thread.getString(R.string.please_write_message), String.valueOf(SmsDetailedView.etMessage.getError()));
        SmsDetailedView.etMessage.setText("hello");
        thread.findViewById(R.id.bt_reply_Send).performClick();
        // Two items are expected: the received message and the sent one. The server stores the
        // reply after the received one, at index 1.
        settle(() -> SmsDetailedView.singleGroupAdapter.getItemCount() == 2);
        List<JsonElement> messages = thread(n).getAsJsonArray("messages").asList();
        assertEquals(2, messages.size());
        assertEquals("hello", messages.get(1).getAsJsonObject().get("smsContent").getAsString());
        assertEquals(2, SmsDetailedView.singleGroupAdapter.getItemCount());
    }

    @Test
    public void deletingASelectedMessageRemovesOnlyThatOne() throws Exception {
        String n = number();
        AppFlow.server.receiveSms(n, SALES_LINE, "first");
        AppFlow.server.receiveSms(n, SALES_LINE, "second");
        SmsDetailedView thread = open(n);
        View first = SmsDetailedView.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        // A long press on a received bubble opens a popup menu. Choosing Delete turns on the
        // selection checkboxes, and only the first message is checked here.
        first.findViewById(R.id.receive_message).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.Delete));
        settle(() -> SmsDetailedView.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sms_delete_checkbox).isShown());
        SmsDetailedView.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sms_delete_checkbox).performClick();
        // Checking a message shows the toolbar delete item, which is then invoked directly and
        // confirmed in the alert.
        assertTrue(SmsDetailedView.menu_del.isVisible());
        thread.onOptionsItemSelected(SmsDetailedView.menu_del);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the server copy and the adapter must drop to one item, the one that was not
        // selected.
        settle(() -> thread(n).getAsJsonArray("messages").size() == 1);
        assertEquals("second", thread(n).getAsJsonArray("messages").get(0).getAsJsonObject().get("smsContent").getAsString());
        settle(() -> SmsDetailedView.singleGroupAdapter.getItemCount() == 1);
        assertEquals(1, SmsDetailedView.singleGroupAdapter.getItemCount());
    }

    @Test
    public void theSelectedConversationIsDeletedEvenAfterTheListReordered() throws Exception {
        String a = number(), b = number();
        AppFlow.server.receiveSms(a, SALES_LINE, "older");
        AppFlow.server.receiveSms(b, SALES_LINE, "newer");
        Activity dialer = AppFlow.loggedIn();
        smsTab(dialer);
        // b received last, so it starts at the top.
        settle(() -> position(b) == 0);
        // A new message to a moves its thread above b, and refreshlog(0) reloads the list so row 0
        // now belongs to a. The asserts require a gone and b kept, so the checked row must map to
        // a after the reorder.
        AppFlow.server.receiveSms(a, SALES_LINE, "newest");
        Sms_Fragment.refreshlog(0);
        settle(() -> position(a) == 0);
        // The menu item puts the list into delete mode, which reveals a radio button on each row.
        shadowOf(dialer).clickMenuItem(R.id.action_delete);
        settle(() -> row(0).findViewById(R.id.sms_holder_radio_button).isShown());
        row(0).findViewById(R.id.sms_holder_radio_button).performClick();
        // l_delete opens a confirmation dialog, and its positive button performs the delete.
        dialer.findViewById(R.id.l_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> thread(a) == null);
        assertNull(thread(a));
        assertNotNull(thread(b));
    }

    @Test
    public void aConversationCheckedThenUncheckedIsNotDeleted() throws Exception {
        String a = number(), b = number();
        AppFlow.server.receiveSms(a, SALES_LINE, "keep");
        AppFlow.server.receiveSms(b, SALES_LINE, "drop");
        Activity dialer = AppFlow.loggedIn();
        smsTab(dialer);
        settle(() -> position(a) >= 0 && position(b) >= 0);
        shadowOf(dialer).clickMenuItem(R.id.action_delete);
        // Rows are looked up by number because their order depends on arrival time.
        settle(() -> row(position(a)).findViewById(R.id.sms_holder_radio_button).isShown());
        row(position(a)).findViewById(R.id.sms_holder_radio_button).performClick(); // checked
        row(position(a)).findViewById(R.id.sms_holder_radio_button).performClick(); // unchecked again
        row(position(b)).findViewById(R.id.sms_holder_radio_button).performClick();
        dialer.findViewById(R.id.l_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only b stays checked after the toggle, so only b leaves the server.
        settle(() -> thread(b) == null);
        assertNull(thread(b));
        assertNotNull(thread(a));
    }

    @Test
    public void anUnreadThreadOpenedAfterTheSessionEndedSaysItCannotBeRead() throws Exception {
        String n = number();
        AppFlow.server.receiveSms(n, SALES_LINE, "after hours");
        Activity dialer = AppFlow.loggedIn();
        smsTab(dialer);
        settle(() -> position(n) >= 0);
        endSession(dialer);
        // The thread is still unread and the server now rejects the old token, so the tap shows a
        // toast and starts no thread screen.
        row(position(n)).findViewById(R.id.contactUser).performClick();
        settle(() -> "Meesage can't be read".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Meesage can't be read", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dialer).peekNextStartedActivity());
    }

    @Test
    public void reloadingTheTabAfterTheSessionEndedSaysSoAndClosesTheSpinner() throws Exception {
        Activity dialer = AppFlow.loggedIn();
        smsTab(dialer);
        endSession(dialer);
        // try/finally resets the static logout flag even when an assertion fails.
        try {
            Sms_Fragment.refreshlog(0);
            // Waits for any toast, then checks its text.
            settle(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Your session has expired. Please log in again.", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the "Please wait" spinner
        } finally { // the flag outlives this test: the next SMS tab made would log out
            // The field is private and static, so reflection clears it for the whole class.
            java.lang.reflect.Field logout = Sms_Fragment.class.getDeclaredField("is_logout_403");
            logout.setAccessible(true);
            logout.set(null, false);
        }
    }

    @Test
    public void selectAllThenMarkAsReadMarksEveryListedThreadRead() throws Exception {
        String n = number();
        AppFlow.server.receiveSms(n, SALES_LINE, "unread one");
        Activity dialer = AppFlow.loggedIn();
        smsTab(dialer);
        // Position 0 shows that the list has loaded with this thread as the newest.
        settle(() -> position(n) == 0);
        // action_mark_read enters the selection mode, and the l_mark_read button then applies it
        // to the listed threads, including this unread one.
        shadowOf(dialer).clickMenuItem(R.id.action_mark_read);
        dialer.findViewById(R.id.l_mark_read).performClick();
        settle(() -> thread(n).get("threadStatus").getAsString().equals("read"));
        assertEquals("read", thread(n).get("threadStatus").getAsString());
    }

    @Test
    public void composingSendsToTheTypedNumberButNotAnEmptyMessageOrWithoutCredit() throws Exception {
        String n = number();
        Activity dialer = AppFlow.loggedIn();
        smsTab(dialer);
        // The floating button starts the compose screen, which AppFlow.next takes from the dialer.
        Sms_Fragment.btnFloatingActionButton.performClick();
        Activity compose = AppFlow.next(dialer);
        ((EditText) compose.findViewById(R.id.edit_to_number)).setText(n);
        // The number is filled but the message is empty, so the send is refused with an error on
        // the message field.
        compose.findViewById(R.id.bt_send).performClick();
        assertEquals(compose.getString(R.string.please_write_message), String.valueOf(((EditText) compose.findViewById(R.id.etMessage)).getError()));
        ((EditText) compose.findViewById(R.id.etMessage)).setText("new thread");
        compose.findViewById(R.id.bt_send).performClick();
        assertEquals("Please add credits to your account", ShadowToast.getTextOfLatestToast()); // the account holds none
        // Neither refused send reaches the server.
        assertNull(thread(n));
        AppFlow.credit(compose);
        compose.findViewById(R.id.bt_send).performClick();
        // A successful send finishes the compose screen, and the message starts a new thread for
        // the typed number.
        settle(compose::isFinishing);
        assertEquals("new thread", thread(n).getAsJsonArray("messages").get(0).getAsJsonObject().get("smsContent").getAsString());
    }

    @Test
    public void callFromAThreadDialsItsNumber() throws Exception {
        String n = number();
        AppFlow.server.receiveSms(n, SALES_LINE, "ring me");
        SmsDetailedView thread = open(n);
        AppFlow.credit(thread);
        // The call manager is a shared instance. Its current Outgoing is kept so that a new one
        // can be detected after the call action.
        CommManager calls = CommManager.getInstance(thread, null);
        Outgoing before = calls.getOutgoing();
        shadowOf(thread).clickMenuItem(R.id.action_call);
        settle(() -> calls.getOutgoing() != before);
        assertNotSame(before, calls.getOutgoing());
        // The dialled number is stored without its leading +, e.g. +16505550042 becomes
        // 16505550042.
        assertEquals(n.substring(1), AppFlow.prefs(thread).getString("tonumber", ""));
    }

    /**
     * Builds a number from four digits of next, e.g. next 42 gives +16505550042. The % 10000 keeps
     * it to four digits once next passes 9999.
     */
    private static String number() {
        return String.format("+1650555%04d", next++ % 10000);
    }

    /**
     * Tab 3 is the SMS tab. The static list field can still point at an earlier test's view, so
     * settle waits until it is this dialer's list and has at least one row.
     */
    private static void smsTab(Activity dialer) throws InterruptedException {
        ((TabLayout) dialer.findViewById(R.id.tabs)).getTabAt(3).select();
        settle(() -> Sms_Fragment.recycleview_usermessages == dialer.findViewById(R.id.recycleview_usermessages) && rows() > 0);
    }

    /** Ends the session on the server, as a logout on another device would. */
    private static void endSession(Activity dialer) throws java.io.IOException {
        // The token and id come from the preferences that the login wrote.
        String token = AppFlow.prefs(dialer).getString("authToken", ""), id = AppFlow.prefs(dialer).getString("_id", "");
        // execute() runs the logout synchronously, so the session has ended when this returns.
        WebService.users().dologout(token, id, new LogoutRequestType("android")).execute();
    }

    /** Opens the thread with this number from the SMS tab. */
    private static SmsDetailedView open(String number) throws Exception {
        // Each call logs in again, giving a fresh dialer.
        Activity dialer = AppFlow.loggedIn();
        smsTab(dialer);
        settle(() -> position(number) >= 0);
        row(position(number)).findViewById(R.id.contactUser).performClick();
        // Clicking the row starts the thread screen. Waiting for a bound first item means its
        // messages have loaded.
        settle(() -> shadowOf(dialer).peekNextStartedActivity() != null);
        SmsDetailedView thread = (SmsDetailedView) AppFlow.next(dialer);
        settle(() -> SmsDetailedView.recyclerView.findViewHolderForAdapterPosition(0) != null);
        return thread;
    }

    private static AllConversationAdapter adapter() {
        return Sms_Fragment.allConversationAdapter;
    }

    private static int rows() {
        // Zero while the fragment has not built its adapter yet.
        return adapter() == null ? 0 : adapter().getItemCount();
    }

    private static int position(String number) {
        // Index of the thread with this number, or -1 when it is not listed or no adapter exists
        // yet.
        List<SMS> list = adapter() == null ? null : adapter().getSMS();
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i).getThread_Number().equals(number)) {
                return i;
            }
        }
        return -1;
    }

    private static View row(int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this line
        // then throws; inside settle that counts as not ready.
        return Sms_Fragment.recycleview_usermessages.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The stand-in's thread with this number, or null. */
    private static JsonObject thread(String number) {
        // Linear scan over the server's stored threads, comparing threadNumber exactly.
        for (JsonElement t : AppFlow.server.store().getAsJsonArray("smsThreads")) {
            if (t.getAsJsonObject().get("threadNumber").getAsString().equals(number)) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }

    /** Lets the app's clock and HTTP answers run until the condition holds (about five seconds at most). */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        // Each of up to 200 rounds sleeps 25 ms of real time, letting HTTP replies on other
        // threads land, then runs the main looper 50 ms ahead, 10 s of looper time in all. It
        // returns silently on timeout and leaves the next assertion to fail.
        for (int i = 0; i < 200 && !holds(done); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * An exception from the condition, such as a view not bound yet, counts as false instead of
     * ending the test.
     */
    private static boolean holds(BooleanSupplier done) {
        try {
            return done.getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
