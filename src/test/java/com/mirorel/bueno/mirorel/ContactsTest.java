/*
 * Exercises the contacts features against the backend that AppFlow prepares: listing, search,
 * device sync, details, add, edit, delete, caller id choice, block and reminder. Each case logs in
 * and keeps the dialer's ActivityController in dc, so away and back can move the dialer through
 * pause and stop, then restart and resume, the way it goes when another screen covers it. Contacts
 * are written and read directly through the REST interface (create, addSub, server, onServer) and
 * compared with what the contacts tab's ChPhoneListAdpt and the details screens show. Numbers from
 * newNumber are random, so cases do not collide on the shared server data. row lays a RecyclerView
 * out at a fixed size so that the wanted row's view holder exists.
 */
package com.mirorel.bueno.mirorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirorel.bueno.mirorel.Utils.CommManager;
import com.mirorel.bueno.mirorel.adapter.ChPhoneListAdpt;
import com.mirorel.bueno.mirorel.fragment.Dialer_Fragment;
import com.mirorel.bueno.mirorel.model.AddSubContact_Request;
import com.mirorel.bueno.mirorel.model.ContactDetail_incoming;
import com.mirorel.bueno.mirorel.model.EditedContactResponse;
import com.mirorel.bueno.mirorel.model.Reminder_Response;
import com.mirorel.bueno.mirorel.model.SubContactNumberArray;
import com.mirorel.bueno.mirorel.model.WebService;
import com.mirorel.bueno.mirorel.model.numberArray;
import com.mirorel.bueno.mirorel.model.Contact;
import com.mirorel.bueno.mirorel.service.LinphoneService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import driver.AddressBook;

/** The contacts jobs: the contacts tab, device sync, details, add, edit, delete, caller id, block and reminder. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * One Random shared by newNumber and the GB number, giving every case fresh numbers on the
     * shared backend.
     */
    static final Random RND = new Random();
    /**
     * Kept so away and back can drive the dialer's lifecycle while other screens are on top.
     */
    ActivityController<DialerActivity> dc;
    DialerActivity dialer;
    SharedPreferences prefs;

    @BeforeClass
    public static void backend() {
        AppFlow.backend();
    }

    @Before
    public void logIn() throws Exception {
        AppFlow.phone();
        Activity login = AppFlow.login("demo@example.com", "demo1234");
        // The dialer is built from the intent the login screen started, so it gets the same extras
        // a real login passes.
        dc = Robolectric.buildActivity(DialerActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        dialer = dc.get();
        prefs = AppFlow.prefs(dialer);
    }

    @Test
    public void theContactsTabListsTheAccountsContactsAndSearchNarrowsIt() throws Exception {
        // newNumber gives 12 characters such as +12125550123, and substring(8) takes the last four
        // digits, "0123", which makes the name unique for this run.
        String number = newNumber(), name = "Quinn Browse " + number.substring(8);
        create(name, number);
        contactsTab();
        List<String> names = new ArrayList<>();
        for (EditedContactResponse.Data c : server()) names.add(c.getName());
        // appNames counts only the account's contacts (non-empty user id); equal size plus
        // containsAll means the tab lists exactly the server's contacts.
        assertEquals(names.size(), appNames().size());
        assertTrue(appNames().containsAll(names));

        DialerActivity.getsearchview().showSearch();
        // The query is lowercase while the name is capitalised, so the search is expected to
        // ignore case.
        DialerActivity.getsearchview().setQuery("quinn browse " + number.substring(8), false);
        AppFlow.await(() -> names().size() == 1);
        assertEquals(List.of(name), names());
        // substring(4) of +12125550123 is "25550123", a middle part of the number and not its
        // start.
        DialerActivity.getsearchview().setQuery(number.substring(4), false); // by a part of the number
        AppFlow.await(() -> names().size() == 1);
        assertEquals(List.of(name), names());
    }

    @Test
    public void syncingTheAddressBookAddsTheDevicesContactsToTheList() throws Exception {
        // Registers AddressBook as the contacts provider, so the sync reads the device contacts
        // added here.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        String first = newNumber(), second = newNumber();
        AddressBook.add(dialer.getContentResolver(), "Dana Device", first, second);
        // Both contact permissions are granted on the application before the sync runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        contactsTab();
        int before = names().size();
        shadowOf(dialer).clickMenuItem(R.id.action_sync_contact);
        AppFlow.await(() -> names().contains("Dana Device"));
        Contact device = contact("Dana Device");
        // The row's phone number is the list of the contact's numbers in the "[a, b]" form of
        // List.toString.
        assertEquals("[" + first + ", " + second + "]", device.getPhonenumber());
        // Device contacts have an empty user id, and that is how appNames leaves them out.
        assertEquals("", device.getUserid());
        // Exactly one row is added: the device contact becomes one entry, not one row per number.
        assertEquals(before + 1, names().size());
    }

    @Test
    public void syncingTheAddressBookListsTheDevicesContactsAfterOneSavedWithoutANumber() throws Exception {
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        // A contact whose number is null comes first, and the sync must still go on to list the
        // next contact.
        AddressBook.add(dialer.getContentResolver(), "Nora Nonumber", (String) null); // a name whose number row is empty
        String number = newNumber();
        AddressBook.add(dialer.getContentResolver(), "Dana Device", number);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        contactsTab();
        shadowOf(dialer).clickMenuItem(R.id.action_sync_contact);
        AppFlow.await(() -> names().contains("Dana Device"));
        assertTrue(names().toString(), names().contains("Dana Device"));
        assertEquals("[" + number + "]", contact("Dana Device").getPhonenumber());
    }

    @Test
    public void aContactsDetailsShowItsNameCompanyEmailAndEveryNumber() throws Exception {
        String first = newNumber(), second = newNumber(), name = "Rita Details " + first.substring(8);
        // create returns the server id that addSub needs to attach the second number.
        addSub(create(name, first), second);
        contactsTab();
        Activity details = open(name);
        assertEquals(name, text(details, R.id.txt_contact_name));
        assertEquals("Acme", text(details, R.id.txt_contact_company));
        assertEquals(List.of(first, second), numbers(details));
    }

    @Test
    public void withMaskingOnANumberSavedWithoutPlusShowsMaskedInTheDetails() throws Exception {
        // substring(2) drops "+1": +12125550123 becomes 2125550123, with no country code;
        // substring(6) takes the last four digits for the name.
        String number = newNumber().substring(2), name = "Nia Masked " + number.substring(6); // 2125550123: no country code
        create(name, number);
        prefs.edit().putString("masking", "true").commit();
        contactsTab();
        // Masking keeps the first four digits and everything from index 9 on: 2125550123 shows as
        // 2125XXXXX3.
        assertEquals(List.of(number.substring(0, 4) + "XXXXX" + number.substring(9)), numbers(open(name)));
    }

    @Test
    public void anAddedContactIsInTheListAndOnTheServer() throws Exception {
        contactsTab();
        // The floating add control on the contacts tab opens the add screen.
        dialer.findViewById(R.id.semi_transparent).performClick();
        Activity add = AppFlow.next(dialer);
        // The add screen now covers the dialer, so the dialer is paused and stopped as on a
        // device.
        away();
        String number = newNumber(), name = "Sam Added " + number.substring(8);
        ((EditText) add.findViewById(R.id.editContactName)).setText(name);
        ((EditText) add.findViewById(R.id.editContactNumber)).setText(number.substring(2)); // the country is the user's own number's
        ((EditText) add.findViewById(R.id.editContactCompany)).setText("Initrode");
        save(add);
        AppFlow.await(add::isFinishing);
        assertEquals("Contact has been added successfully", ShadowToast.getTextOfLatestToast());
        // Bringing the dialer back on top reloads the list, which then holds the new contact.
        back();
        AppFlow.await(() -> names().contains(name));
        assertEquals("[" + number + "]", contact(name).getPhonenumber());
        EditedContactResponse.Data saved = onServer(name);
        assertEquals("Initrode", saved.getCompany());
        assertEquals(number, saved.getNumber());
    }

    @Test
    public void savingAContactWithoutANameShowsTheAppsMessageAndSendsNothing() throws Exception {
        contactsTab();
        dialer.findViewById(R.id.semi_transparent).performClick();
        Activity add = AppFlow.next(dialer);
        String number = newNumber();
        ((EditText) add.findViewById(R.id.editContactNumber)).setText(number);
        save(add);
        shadowOf(Looper.getMainLooper()).idle();
        // The name is left empty, so the name field shows the minimum-length error and the screen
        // stays open.
        assertEquals("Minimum 3 characters required.", String.valueOf(((EditText) add.findViewById(R.id.editContactName)).getError()));
        assertFalse(add.isFinishing());
        // Checks every number of every server contact, so a save that slipped through under any
        // contact would fail the case.
        for (EditedContactResponse.Data c : server()) for (numberArray n : c.getNumberArray()) assertFalse(number.equals(n.getNumber()));
    }

    @Test
    public void addingANumberAnotherContactHasShowsTheServersMessage() throws Exception {
        String number = newNumber();
        // The number already belongs to another contact on the server.
        create("Olga Owner " + number.substring(8), number);
        contactsTab();
        dialer.findViewById(R.id.semi_transparent).performClick();
        Activity add = AppFlow.next(dialer);
        ((EditText) add.findViewById(R.id.editContactName)).setText("Otto Other");
        ((EditText) add.findViewById(R.id.editContactNumber)).setText(number);
        save(add);
        // The server's refusal appears in a dialog, so the case waits until a dialog with the
        // error text is shown.
        AppFlow.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.textError) != null);
        assertEquals("A contact with this number already exists", text(ShadowDialog.getLatestDialog(), R.id.textError));
        assertFalse(add.isFinishing());
    }

    @Test
    public void editingAContactsNumbersAddsEditsAndDeletesThemOnTheServerAndInTheList() throws Exception {
        String first = newNumber(), name = "Erin Edit " + first.substring(8);
        create(name, first);
        contactsTab();
        Activity details = open(name);
        // The sheet's edit action opens the edit screen on top of the details.
        Activity edit = AppFlow.next(sheet(details, R.id.useredit));
        away();
        // SubContactNumber holds the contact's numbers as JSON once the edit screen has fetched
        // them; editing earlier would work on an empty list.
        AppFlow.await(() -> prefs.getString("SubContactNumber", "").contains(first)); // the contact's numbers, fetched

        String second = newNumber(), third = newNumber(), edited = newNumber();
        // Each step waits for its toast before the next, so no two number requests overlap: two
        // numbers are added, the first one is edited, then the third one is deleted.
        edit.findViewById(R.id.plus1).performClick();
        typeNumber(edit, R.id.editContactNumber2, second);
        edit.findViewById(R.id.plus2).performClick();
        awaitToast("Number has been added successfully");
        edit.findViewById(R.id.plus2).performClick();
        typeNumber(edit, R.id.editContactNumber3, third);
        edit.findViewById(R.id.plus3).performClick();
        awaitToast("Number has been added successfully");
        typeNumber(edit, R.id.editContactNumber, edited);
        edit.findViewById(R.id.plus1).performClick();
        awaitToast("Number has been updated successfully");
        edit.findViewById(R.id.del3).performClick();
        awaitToast("Number has been removed successfully");
        save(edit);
        AppFlow.await(edit::isFinishing);

        List<String> saved = new ArrayList<>();
        for (numberArray n : onServer(name).getNumberArray()) saved.add(n.getNumber());
        // The third number was deleted, so the server keeps the edited first number and the
        // second, in that order.
        assertEquals(List.of(edited, second), saved);
        // Restarting the details screen the way returning to it would makes it show the saved
        // contact.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(details); // back on the details: the saved contact
        assertEquals(List.of(edited, second), numbers(details));
        back();
        // The list row holds the new numbers once its phone number string starts with the edited
        // one.
        AppFlow.await(() -> contact(name) != null && contact(name).getPhonenumber().startsWith("[" + edited));
        assertEquals(List.of(edited, second), numbers(open(name)));
    }

    @Test
    public void editingANumberStoresEachNumberOnceAndDeletingANumberDeletesThatNumberNotAnExtensionInIt() throws Exception {
        String first = newNumber(), name = "Ezra Extension " + first.substring(8);
        create(name, first);
        contactsTab();
        Activity edit = AppFlow.next(sheet(open(name), R.id.useredit));
        away();
        AppFlow.await(() -> prefs.getString("SubContactNumber", "").contains(first));

        // The extension is the last four digits of number, so it is also contained in number.
        String number = newNumber(), extension = number.substring(8), edited = newNumber(); // the extension: the number's last digits
        edit.findViewById(R.id.plus1).performClick();
        typeNumber(edit, R.id.editContactNumber2, number);
        edit.findViewById(R.id.plus2).performClick();
        awaitToast("Number has been added successfully");
        edit.findViewById(R.id.plus2).performClick();
        typeNumber(edit, R.id.editContactNumber3, extension);
        edit.findViewById(R.id.plus3).performClick();
        awaitToast("Number has been added successfully");
        typeNumber(edit, R.id.editContactNumber, edited);
        edit.findViewById(R.id.plus1).performClick();
        awaitToast("Number has been updated successfully");
        List<String> stored = new ArrayList<>();
        // Reads the stored numbers back from the preference's JSON with Gson, as a typed list.
        for (SubContactNumberArray n : new Gson().<List<SubContactNumberArray>>fromJson(prefs.getString("SubContactNumber", ""),
                new TypeToken<List<SubContactNumberArray>>() { }.getType())) stored.add(n.getNumber());
        // Each number appears once, in the order the fields hold them.
        assertEquals(List.of(edited, number, extension), stored);

        // Deletes the second field, which holds the full number; the extension it contains must
        // stay.
        edit.findViewById(R.id.del2).performClick();
        awaitToast("Number has been removed successfully");
        List<String> saved = new ArrayList<>();
        for (numberArray n : onServer(name).getNumberArray()) saved.add(n.getNumber());
        assertEquals(List.of(edited, extension), saved);
    }

    @Test
    public void aDeletedContactLeavesTheListOnceAndTheServer() throws Exception {
        String number = newNumber(), name = "Dora Delete " + number.substring(8);
        create(name, number);
        contactsTab();
        int before = names().size();
        sheet(open(name), R.id.userdel);
        // Confirms the delete in the alert dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The app sets del_contact to "true" once the server has accepted the delete.
        AppFlow.await(() -> "true".equals(prefs.getString("del_contact", "")));
        assertEquals("Contact deleted.", ShadowToast.getTextOfLatestToast());
        // Keeps the current adapter; the reload installs a new one, so a different instance shows
        // that the reload happened.
        ChPhoneListAdpt shown = list();
        back();
        AppFlow.await(() -> list() != shown); // the list reloaded from the server
        assertFalse(names().contains(name));
        // The count drops by exactly one, so the reload did not add the old contacts a second
        // time.
        assertEquals(before - 1, names().size()); // the reload replaces the list, it does not add to it
        assertEquals(null, onServer(name));
    }

    @Test
    public void deletingAContactAlreadyGoneFromTheServerClosesTheSheetWithoutReportingItDeleted() throws Exception {
        String number = newNumber(), name = "Gina Gone " + number.substring(8);
        String id = create(name, number);
        contactsTab();
        Activity details = open(name);
        // Deletes the contact through the REST interface first, so the app's own delete request
        // gets a 404.
        WebService.users().deleteContact(prefs.getString("authToken", ""), id).execute(); // deleted meanwhile, e.g. on the web
        sheet(details, R.id.userdel);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.await(() -> true); // the server answers 404
        // Every dialog shown so far, the sheet included, has been closed.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
        assertFalse("Contact deleted.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("true".equals(prefs.getString("del_contact", "")));
    }

    @Test
    public void theCallerIdChosenForACallFromAContactIsTheNumberTheCallGoesOutFrom() throws Exception {
        String number = newNumber(), name = "Cleo Caller " + number.substring(8);
        create(name, number);
        callFromDetails(name, "London Office");
        // The London Office line's number becomes the caller id, and its label is stored next to
        // it.
        assertEquals("+442079460100", prefs.getString("fromnumber", ""));
        assertEquals("London Office", prefs.getString("usercontact", ""));
        String placed = "";
        // Keeps the last makeOutgoingCall message logged under the tag.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("CommManager")) if (l.msg.startsWith("makeOutgoingCall")) placed = l.msg;
        // The placed number is the contact's number without its plus sign.
        assertTrue(placed, placed.startsWith("makeOutgoingCall " + number.substring(1)));
        assertTrue(placed, placed.contains("X-PH-Fromnumber=442079460100"));
    }

    @Test
    public void theContactsSheetCallsFromTheChosenNumber() throws Exception {
        String number = newNumber(), name = "Carl Sheet " + number.substring(8);
        create(name, number);
        sheet(readyToCall(name), R.id.usercall);
        // Chooses the London Office line on the caller-id sheet that the sheet's call action
        // opens.
        pick("London Office");
        String placed = "";
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("CommManager")) if (l.msg.startsWith("makeOutgoingCall")) placed = l.msg;
        assertTrue(placed, placed.startsWith("makeOutgoingCall " + number.substring(1)) && placed.contains("X-PH-Fromnumber=442079460100"));
    }

    @Test
    public void callingAContactsTeamExtensionCallsThatMemberWithoutCallingItInvalid() throws Exception {
        // The contact's number is the team extension 102.
        String id = create("Mia Extension", "102"); // Maria Lopez's extension, listed before Sam Okafor's 103
        try {
            row(readyToCall("Mia Extension").findViewById(R.id.list_contact_numbers), 0).findViewById(R.id.l_call_v1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("maria102", prefs.getString("tonumber", ""));
            assertFalse(ShadowToast.getTextOfLatestToast(), "please enter valid extension number".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            WebService.users().deleteContact(prefs.getString("authToken", ""), id).execute(); // other jobs look the number 102 up
        }
    }

    @Test
    public void aCallToAContactsNumberAbroadGoesThroughThatCountrysCallingService() throws Exception {
        // "+44770" plus seven random digits gives a GB mobile number of 13 characters;
        // substring(8) takes its last five digits for the name.
        String number = "+44770" + (1000000 + RND.nextInt(9000000)), name = "Gwen Abroad " + number.substring(8);
        create(name, number);
        callFromDetails(name, "Sales Line");
        AppFlow.await(() -> LinphoneService.getInstance().activeCall != null);
        assertNotNull(LinphoneService.getInstance().activeCall); // com.twilio.voice, the calling service the table names for GB
        // No CommManager call went to this number, so the call did not take the CommManager route.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("CommManager")) assertFalse(l.msg, l.msg.startsWith("makeOutgoingCall " + number.substring(1)));
    }

    @Test
    public void aContactsNumberIsBlockedAndUnblockedOnTheServer() throws Exception {
        // Turns on the paid blacklist feature, which the block control needs.
        AppFlow.paid(dialer, "blacklist");
        String number = newNumber(), name = "Bea Block " + number.substring(8);
        create(name, number);
        contactsTab();
        Activity details = open(name);
        RecyclerView list = details.findViewById(R.id.list_contact_numbers);
        row(list, 0).findViewById(R.id.l_blocklist).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("Successfully number blacklisted.");
        assertTrue(prefs.getString("blockNumberLists", "").contains(number));
        // While its number is blocked, the row's reminder control is disabled.
        assertFalse(row(list, 0).findViewById(R.id.l_reminder).isEnabled());

        row(list, 0).findViewById(R.id.l_blocklist).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to remove this number from blacklist", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("Successfully removed number from blacklist.");
        // After the unblock the stored blocked list no longer holds the number.
        assertFalse(prefs.getString("blockNumberLists", "").contains(number));
    }

    @Test
    public void aReminderSetFromAContactsNumberIsPendingOnTheServer() throws Exception {
        // Turns on the paid call-reminder feature, which the reminder control needs.
        AppFlow.paid(dialer, "CallReminder_plan_status");
        String number = newNumber(), name = "Remy Remind " + number.substring(8);
        create(name, number);
        contactsTab();
        Activity details = open(name);
        row(details.findViewById(R.id.list_contact_numbers), 0).findViewById(R.id.l_reminder).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = null;
        // Finds the "Next Week" item by its title; item stays null if the menu has no such entry.
        for (int i = 0; i < popup.getMenu().size(); i++) if (popup.getMenu().getItem(i).getTitle().toString().equals("Next Week")) item = popup.getMenu().getItem(i);
        // Calls the popup's click listener directly with the chosen item, as tapping that menu
        // entry would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        awaitToast("Your Reminder has been set Successfully");
        HashMap<String, String> page = new HashMap<>();
        // Fetches the reminders from the server with an empty map of page parameters.
        Reminder_Response r = WebService.users().get_callreminder(prefs.getString("authToken", ""), prefs.getString("_id", ""), page).execute().body();
        boolean pending = false;
        // The flag turns true if any pending reminder is for this number.
        for (Reminder_Response.CallReminders.CallReminder m : r.getCallReminders().getCallremindersPendding()) pending |= number.equals(m.getRemindToPhoneNumber());
        assertTrue(pending);
    }

    // ---- the steps a person takes ----

    /** Taps Call on the contact's first number and picks the caller id. */
    void callFromDetails(String name, String callerId) throws Exception {
        // Row 0 holds the contact's first number; its call control opens the caller-id sheet.
        row(readyToCall(name).findViewById(R.id.list_contact_numbers), 0).findViewById(R.id.l_call_v1).performClick();
        pick(callerId);
    }

    /** Opens the contact's details with credit and a number (as after buying them) and the calling set-up loaded. */
    Activity readyToCall(String name) throws Exception {
        // Gives the account credit and a number, as buying them would.
        AppFlow.credit(dialer);
        AppFlow.paid(dialer);
        CommManager comm = CommManager.getInstance(dialer, null);
        // Waits for both the CommManager login and the GB entry in the country table, which the
        // calling routes need.
        AppFlow.await(() -> "success".equals(comm.getLoginStatus()) && Dialer_Fragment.jsonObject_twilio_country.has("GB"));
        contactsTab();
        return open(name);
    }

    /** Picks the caller id on the sheet that lists the account's numbers. */
    static void pick(String callerId) {
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks every row whose title equals callerId; if no title matches, nothing is clicked.
        RecyclerView numbers = ShadowDialog.getLatestDialog().findViewById(R.id.usernumberList);
        for (int i = 0; i < numbers.getAdapter().getItemCount(); i++) {
            View row = row(numbers, i);
            if (((TextView) row.findViewById(R.id.textcontactName)).getText().toString().equals(callerId)) {
                row.findViewById(R.id.userLinearlayout).performClick();
            }
        }
    }

    /** Opens the contacts tab; waits for the account's contacts (the device's may come first). */
    void contactsTab() throws InterruptedException {
        ((TabLayout) dialer.findViewById(R.id.tabs)).getTabAt(2).select();
        // The device's contacts may show first, so it waits for at least one account contact, one
        // with a user id.
        AppFlow.await(() -> !appNames().isEmpty());
    }

    List<String> appNames() {
        List<String> names = new ArrayList<>();
        // Returns an empty list while the adapter is missing, and leaves out device contacts,
        // which have an empty user id.
        if (list() != null) for (Contact c : list().getContacts()) if (!c.getUserid().isEmpty()) names.add(c.getName());
        return names;
    }

    ChPhoneListAdpt list() {
        RecyclerView rv = dialer.findViewById(R.id.c_list);
        // Returns null until the contacts tab has set up its list.
        return rv == null ? null : (ChPhoneListAdpt) rv.getAdapter();
    }

    List<String> names() {
        List<String> names = new ArrayList<>();
        if (list() != null) for (Contact c : list().getContacts()) names.add(c.getName());
        return names;
    }

    Contact contact(String name) {
        // Returns the first contact with exactly this name, or null.
        for (Contact c : list().getContacts()) if (c.getName().equals(name)) return c;
        return null;
    }

    /** Taps the contact's row; returns the details screen. */
    Activity open(String name) throws Exception {
        RecyclerView rv = dialer.findViewById(R.id.c_list);
        // When the name is not listed, indexOf gives -1 and row's assert fails.
        row(rv, names().indexOf(name)).findViewById(R.id.contactUser).performClick();
        Activity details = AppFlow.next(dialer);
        away();
        return details;
    }

    /** Taps the contact's name on its details and then an action of the sheet it opens; returns the details screen. */
    static Activity sheet(Activity details, int action) {
        // Tapping the contact's name opens the action sheet.
        details.findViewById(R.id.txt_contact_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return details;
    }

    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        // Measures and lays the list out at 1080 by 4000 so the row scrolled to gets a bound view
        // holder even though nothing is drawn.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        // A missing holder means the position was not laid out; the assert names the position.
        assertNotNull("row " + position, h);
        return h.itemView;
    }

    static List<String> numbers(Activity details) {
        RecyclerView rv = details.findViewById(R.id.list_contact_numbers);
        List<String> numbers = new ArrayList<>();
        // Lays out each row in turn and reads its number text, in adapter order.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) numbers.add(((TextView) row(rv, i).findViewById(R.id.textviewNumber)).getText().toString());
        return numbers;
    }

    static void typeNumber(Activity a, int field, String number) {
        EditText e = a.findViewById(field);
        // The field gets focus before its text is set, as when a person taps it and types.
        e.requestFocus();
        e.setText(number);
    }

    /**
     * Saves through the toolbar's save menu item, as the action bar tap would.
     */
    static void save(Activity a) {
        ((Toolbar) a.findViewById(R.id.toolbareditcontact)).getMenu().performIdentifierAction(R.id.itm_save, 0);
    }

    /** The dialer goes below another screen (paused, stopped)... */
    void away() {
        dc.pause().stop();
    }

    /** ...and comes back on top. */
    void back() {
        dc.restart().resume();
    }

    static void awaitToast(String text) throws InterruptedException {
        // Waits for the toast, then asserts, so a failure shows the latest toast text.
        AppFlow.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    // ---- the stand-in's contacts, through the app's REST interface ----

    static String newNumber() {
        // nextInt(9000000) plus 1000000 is between 1000000 and 9999999, so the result always has
        // seven digits after +1212, for example +12125550123.
        return "+1212" + (1000000 + RND.nextInt(9000000));
    }

    String create(String name, String number) throws Exception {
        // The contact is sent with company "Acme", which the details case checks.
        WebService.users().addContact_incoming(prefs.getString("authToken", ""), prefs.getString("_id", ""),
                new ContactDetail_incoming(name, number, "Acme", "", "mirorel")).execute();
        // Returns the server id; onServer returns null for an unknown name, and getId then throws
        // a NullPointerException.
        return onServer(name).getId();
    }

    void addSub(String contact, String number) throws Exception {
        WebService.users().addSubcontact(prefs.getString("authToken", ""), contact, prefs.getString("_id", ""), new AddSubContact_Request(number)).execute();
    }

    List<EditedContactResponse.Data> server() throws Exception {
        // Fetches all of the account's contacts from the server.
        return WebService.users().getcontacts(prefs.getString("authToken", ""), prefs.getString("_id", "")).execute().body().getData();
    }

    EditedContactResponse.Data onServer(String name) throws Exception {
        // Returns the first server contact with exactly this name, or null when none has it.
        for (EditedContactResponse.Data c : server()) if (c.getName().equals(name)) return c;
        return null;
    }
}
