/*
 * Keeps a single shared instance that wraps the com.plivo.endpoint calling endpoint and the
 * contact and number lists the screens share. Screens get it through getInstance, and each
 * non-null listener they pass replaces the one before it. Endpoint events first update the stored
 * call or login state and then go to that listener, so a listener that reads back through the
 * getters sees the new values. The two contact builders block while they run, put a "creating"
 * flag in preferences until they finish, and report completion through the registered
 * Comm_contact_update.
 */
package com.mirorel.bueno.mirorel.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirorel.bueno.mirorel.OngoingActivity;
import com.mirorel.bueno.mirorel.adapter.Comm_contact_update;
import com.mirorel.bueno.mirorel.helpers.EndPointListner;
import com.mirorel.bueno.mirorel.model.CallLog;
import com.mirorel.bueno.mirorel.model.Contact;
import com.mirorel.bueno.mirorel.model.ContactModel_v2;
import com.mirorel.bueno.mirorel.model.Contact_Response;
import com.mirorel.bueno.mirorel.model.EditedContactResponse;
import com.mirorel.bueno.mirorel.model.Contact_v2;
import com.mirorel.bueno.mirorel.model.PhoneContact;
import com.mirorel.bueno.mirorel.model.UserNumber;
import com.mirorel.bueno.mirorel.model.WebService;
import com.mirorel.bueno.mirorel.model.numberArray;
import com.plivo.endpoint.Endpoint;
import com.plivo.endpoint.EventListener;
import com.plivo.endpoint.Incoming;
import com.plivo.endpoint.Outgoing;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

/**
 * One per app: owns the calling endpoint (com.plivo.endpoint), logs it in and out, places outgoing
 * calls with the app's headers and passes the endpoint's events on to the screen that last asked
 * for the manager. Also keeps the user's numbers and contact lists the screens share.
 * getLoginStatus() is null until a login is answered, then "success" or "failed" (callers compare
 * with the literal "failed").
 */
public class CommManager implements EventListener {

    private static final String TAG = "CommManager";
    /**
     * The same preferences file that SplashActivity names, so the auth token, user id and status
     * flags read here are the ones the rest of the app writes.
     */
    private final String MY_PREFERANCES = com.mirorel.bueno.mirorel.SplashActivity.MY_PREFERANCES;
    /**
     * The only instance; getInstance creates it on first use and keeps it for the life of the
     * process.
     */
    private static CommManager mCommManager;

    /**
     * Created once in the constructor with this class as its EventListener, so every endpoint
     * event arrives through the overrides below.
     */
    private Endpoint endpoint;
    /**
     * Always the application context, so the long-lived instance does not keep a screen's Activity
     * in memory.
     */
    private Context context;
    // the calls in progress on the endpoint, for the in-call screens
    private Incoming incoming;
    private Outgoing outgoing;
    /**
     * Only one receiver at a time; events that arrive while it is null are still recorded but not
     * forwarded.
     */
    private EndPointListner mListener;
    private SharedPreferences sharedPreferences;
    /**
     * Set by onLogin and onLoginFailed, and reset to null by onLogout.
     */
    private String loginStatus;

    /**
     * Parsed from preferences on first read and cached until clear_usernumber or
     * setUserNumberslist replaces it.
     */
    private ArrayList<UserNumber> userNumberslist;
    private ArrayList<Contact> myMirorelContacts;
    private ArrayList<Contact> tempMyMirorelContact;
    private ArrayList<PhoneContact> myPhoneContacts;
    private ArrayList<Contact> myPhoneContacts_sms;
    private ArrayList<Contact_v2> myPhonrContacts_sms_v2;
    private ArrayList<CallLog> callLogs;
    private boolean needtoselectposition;
    private int currentlySelectedPosition;
    /**
     * Receives the completion strings sent by the two contact builders.
     */
    private Comm_contact_update itemClickListener;

    private CommManager(Context context) {
        this.context = context.getApplicationContext();
        sharedPreferences = context.getApplicationContext().getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        endpoint = Endpoint.newInstance(true, this);
    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance; the context
     * matters only on the first call, and a null listener leaves the current one in place.
     */
    public static synchronized CommManager getInstance(Context context, EndPointListner listener) {
        if (mCommManager == null) {
            mCommManager = new CommManager(context);
        }
        if (listener != null) {
            mCommManager.mListener = listener;
        }
        return mCommManager;
    }

    /**
     * Returns at once; the outcome arrives later as onLogin or onLoginFailed.
     */
    public void loginEndpoint(String username, String password) {
        Log.e(TAG, "loginEndpoint " + username);
        endpoint.login(username, password);
    }

    // Login with the push token, so that calls to this user can wake the app.
    public void loginEndpoint_v2(String username, String password, String token) {
        Log.e(TAG, "loginEndpoint_v2 " + username);
        endpoint.login(username, password, token);
    }

    public void logoutEndpoint() {
        endpoint.logout();
    }

    public String getLoginStatus() {
        return loginStatus;
    }

    /**
     * Each call replaces the stored outgoing call, so getOutgoing always returns the latest one;
     * the ringing event then opens the in-call screen.
     */
    public void makeOutgoingCall(String to, Map<String, String> headers) {
        Log.e(TAG, "makeOutgoingCall " + to + " " + headers);
        outgoing = endpoint.createOutgoingCall();
        outgoing.callH(to, headers);
    }

    public Incoming getIncoming() {
        return incoming;
    }

    public Outgoing getOutgoing() {
        return outgoing;
    }

    // A call push passed on by the messaging service; the endpoint answers with onIncomingCall.
    public void relayVoipPushNotification(Map<String, String> push) {
        endpoint.relayVoipPushNotification(push);
    }

    public ArrayList<UserNumber> getUserNumberlist() {
        // With nothing yet cached, the stored JSON under "usernumberlist" is parsed into a list of
        // UserNumber.
        if (userNumberslist == null) {
            userNumberslist = new Gson().fromJson(sharedPreferences.getString("usernumberlist", ""), new TypeToken<ArrayList<UserNumber>>() {
            }.getType());
        }
        return userNumberslist;
    }

    public void setUserNumberslist(ArrayList<UserNumber> userNumberslist) {
        this.userNumberslist = userNumberslist;
    }

    public void clear_usernumber() {
        // Only drops the cache; the next getUserNumberlist reads preferences again.
        userNumberslist = null;
    }

    // empty, not null, until built: the contacts screen then builds it
    public ArrayList<Contact> getMirorelContacts() {
        if (myMirorelContacts == null) {
            myMirorelContacts = new ArrayList<>();
        }
        return myMirorelContacts;
    }

    public void setMirorelContacts(ArrayList<Contact> myMirorelContacts) {
        this.myMirorelContacts = myMirorelContacts;
    }

    public ArrayList<Contact> getMyMirorelContact_single() {
        return tempMyMirorelContact;
    }

    public void setTempMyMirorelContact(ArrayList<Contact> tempMyMirorelContact) {
        this.tempMyMirorelContact = tempMyMirorelContact;
    }

    public void setNeedtoselectposition(boolean needtoselectposition) {
        this.needtoselectposition = needtoselectposition;
    }

    public int getCurrentlySelectedPosition() {
        return currentlySelectedPosition;
    }

    public void setCurrentlySelectedPosition(int currentlySelectedPosition) {
        this.currentlySelectedPosition = currentlySelectedPosition;
    }

    // The user's app contacts from the server (blocking: run off the main thread), kept in
    // ContactsDatabase_v2, which answers when the server cannot. Modes 3 (after an add or edit) and 4
    // (after a delete) report "Ch_Contact_done_add" (the list is rebuilt), the others "Ch_Contact_done"
    // (the app contacts are added to the device ones).
    public void CreateMirorelContactsList(int mode) {
        // commit, not apply, writes the flag synchronously, so a reader sees "creating" before the
        // network call begins; it is cleared again after both the success path and the fallback
        // path.
        sharedPreferences.edit().putString("contact_creat_status_mirorel", "creating").commit();
        ContactsDatabase_v2 db = new ContactsDatabase_v2(context);
        ArrayList<Contact> contacts = new ArrayList<>();
        try {
            // execute() blocks until the server answers, which is why the caller must be off the
            // main thread.
            Response<Contact_Response> response = WebService.users().getcontacts(sharedPreferences.getString("authToken", ""), sharedPreferences.getString("_id", "")).execute();
            // Only a 200 with a body and a data list counts as success; any other answer is thrown
            // as an IOException so it takes the same fallback as a network error.
            if (response.code() == 200 && response.body() != null && response.body().getData() != null) {
                ArrayList<ContactModel_v2> models = new ArrayList<>();
                for (EditedContactResponse.Data c : response.body().getData()) {
                    // "[n1, n2]", as the contact lists show and search it
                    ArrayList<String> numberList = new ArrayList<>();
                    for (numberArray n : c.getNumberArray()) {
                        numberList.add(n.getNumber());
                    }
                    // String.valueOf on the list gives its bracketed form, for example numbers 111
                    // and 222 become "[111, 222]", and the same text is stored in the database.
                    String numbers = String.valueOf(numberList);
                    contacts.add(new Contact(c.getId(), c.getUser(), c.getName(), numbers, c.getCompany(), c.getEmail()));
                    models.add(new ContactModel_v2(c.getName(), numbers, c.getId(), c.getEmail(), c.getCompany(), c.getUser()));
                }
                // The cache is emptied before the rows are written back, so a contact deleted on
                // the server also leaves the local copy.
                db.deleteAllItems();
                for (ContactModel_v2 m : models) {
                    db.updateContact(m);
                }
            } else {
                throw new IOException("contacts " + response.code());
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "CreateMirorelContactsList " + e.getMessage());
            // Drops rows already built from a partly read answer, so server rows and cached rows
            // are never mixed.
            contacts.clear();
            for (ContactModel_v2 c : db.getAllContacts()) {
                contacts.add(new Contact(c.getContactId(), c.getUserid(), c.getName(), c.getPhonenumber(), c.getCompany(), c.getEmail()));
            }
        }
        // The list is replaced, not added to, and this happens on both paths.
        myMirorelContacts = contacts;
        sharedPreferences.edit().putString("contact_creat_status_mirorel", "").commit();
        // The mode only chooses the message: mode 3 or 4 sends "Ch_Contact_done_add", while any
        // other value, such as 1, sends "Ch_Contact_done".
        if (itemClickListener != null) itemClickListener.itemClicked(mode == 3 || mode == 4 ? "Ch_Contact_done_add" : "Ch_Contact_done");
    }

    // The device's address book (needs READ_CONTACTS); reports "Contact_done".
    public void CreatePhoneContactsList(int mode) {
        sharedPreferences.edit().putString("contact_creat_status_phone", "creating").commit();
        ArrayList<PhoneContact> phoneContacts = new ArrayList<>();
        ArrayList<Contact> phoneContacts_sms = new ArrayList<>();
        // Phone.CONTENT_URI returns one row per phone number, so a contact with two numbers
        // appears twice; the projection order fixes the indices 0, 1 and 2 read below, and
        // try-with-resources closes the cursor.
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)) {
            // A null cursor leaves both lists empty, and they are still published.
            while (cursor != null && cursor.moveToNext()) {
                phoneContacts.add(new PhoneContact(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
                // Device contacts have no app user, company or email, so those fields are empty
                // strings.
                phoneContacts_sms.add(new Contact(cursor.getString(0), "", cursor.getString(1), cursor.getString(2), "", ""));
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "CreatePhoneContactsList " + e.getMessage());
        }
        myPhoneContacts = phoneContacts;
        myPhoneContacts_sms = phoneContacts_sms;
        sharedPreferences.edit().putString("contact_creat_status_phone", "").commit();
        if (itemClickListener != null) itemClickListener.itemClicked("Contact_done");
    }

    public ArrayList<PhoneContact> getPhoneContactList() {
        return myPhoneContacts;
    }

    public void setPhoneContactList(ArrayList<PhoneContact> myPhoneContacts) {
        this.myPhoneContacts = myPhoneContacts;
    }

    public ArrayList<Contact> getPhoneContactList_sms() {
        return myPhoneContacts_sms;
    }

    public void setPhoneContactList_sms(ArrayList<Contact> myPhoneContacts_sms) {
        this.myPhoneContacts_sms = myPhoneContacts_sms;
    }

    public void setMyPhonrContacts_sms_v2(ArrayList<Contact_v2> myPhonrContacts_sms_v2) {
        this.myPhonrContacts_sms_v2 = myPhonrContacts_sms_v2;
    }

    public void setItemClickListener(Comm_contact_update itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCallLogs(ArrayList<CallLog> callLogs, int page) {
        this.callLogs = callLogs;
    }

    @Override
    public void onLogin() {
        Log.e(TAG, "onLogin");
        // The status is set before the listener runs, so getLoginStatus already returns "success"
        // inside the callback.
        loginStatus = "success";
        if (mListener != null) mListener.onLogin();
    }

    @Override
    public void onLogout() {
        // Back to null, the same value it has before any login has been answered.
        loginStatus = null;
        if (mListener != null) mListener.onLogout();
    }

    @Override
    public void onLoginFailed() {
        Log.e(TAG, "onLoginFailed");
        loginStatus = "failed";
        if (mListener != null) mListener.onLoginFailed();
    }

    @Override
    public void onIncomingDigitNotification(String digits) {
        if (mListener != null) mListener.onIncomingDigitNotification(digits);
    }

    @Override
    public void onIncomingCall(Incoming incoming) {
        // Stored before forwarding, so the listener and later screens can reach the call through
        // getIncoming.
        this.incoming = incoming;
        if (mListener != null) mListener.onIncomingCall(incoming);
    }

    @Override
    public void onIncomingCallHangup(Incoming incoming) {
        if (mListener != null) mListener.onIncomingCallHangup(incoming);
    }

    @Override
    public void onIncomingCallRejected(Incoming incoming) {
        if (mListener != null) mListener.onIncomingCallRejected(incoming);
    }

    @Override
    public void onOutgoingCall(Outgoing outgoing) {
        // the call rings: the in-call screen takes over (as LinphoneService does for com.twilio.voice)
        Intent intent = new Intent(context, OngoingActivity.class);
        // NEW_TASK is required because the start comes from the application context rather than
        // from an Activity; EXCLUDE_FROM_RECENTS keeps the in-call screen out of the recent-apps
        // list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
        if (mListener != null) mListener.onOutgoingCall(outgoing);
    }

    @Override
    public void onOutgoingCallAnswered(Outgoing outgoing) {
        if (mListener != null) mListener.onOutgoingCallAnswered(outgoing);
    }

    @Override
    public void onOutgoingCallRejected(Outgoing outgoing) {
        if (mListener != null) mListener.onOutgoingCallRejected(outgoing);
    }

    @Override
    public void onOutgoingCallHangup(Outgoing outgoing) {
        if (mListener != null) mListener.onOutgoingCallHangup(outgoing);
    }

    @Override
    public void onOutgoingCallInvalid(Outgoing outgoing) {
        if (mListener != null) mListener.onOutgoingCallInvalid(outgoing);
    }
}
