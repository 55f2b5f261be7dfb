package com.mirorel.bueno.mirorel.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirorel.bueno.mirorel.adapter.Comm_contact_update;
import com.mirorel.bueno.mirorel.helpers.EndPointListner;
import com.mirorel.bueno.mirorel.model.CallLog;
import com.mirorel.bueno.mirorel.model.Contact;
import com.mirorel.bueno.mirorel.model.Contact_v2;
import com.mirorel.bueno.mirorel.model.PhoneContact;
import com.mirorel.bueno.mirorel.model.UserNumber;
import com.plivo.endpoint.Endpoint;
import com.plivo.endpoint.EventListener;
import com.plivo.endpoint.Incoming;
import com.plivo.endpoint.Outgoing;

import java.util.ArrayList;
import java.util.Map;

/**
 * One per app: owns the calling endpoint (com.plivo.endpoint), logs it in and out, places outgoing
 * calls with the app's headers and passes the endpoint's events on to the screen that last asked
 * for the manager. Also keeps the user's numbers and contact lists the screens share.
 * getLoginStatus() is null until a login is answered, then "success" or "failed" (callers compare
 * with the literal "failed").
 */
public class CommManager implements EventListener {

    private static final String TAG = "CommManager";
    private final String MY_PREFERANCES = "callhippomaulik";
    private static CommManager mCommManager;

    private Endpoint endpoint;
    private EndPointListner mListener;
    private SharedPreferences sharedPreferences;
    private String loginStatus;

    private ArrayList<UserNumber> userNumberslist;
    private ArrayList<Contact> myMirorelContacts;
    private ArrayList<Contact> tempMyMirorelContact;
    private ArrayList<PhoneContact> myPhoneContacts;
    private ArrayList<Contact> myPhoneContacts_sms;
    private ArrayList<Contact_v2> myPhonrContacts_sms_v2;
    private ArrayList<CallLog> callLogs;
    private boolean needtoselectposition;
    private int currentlySelectedPosition;
    private Comm_contact_update itemClickListener;

    private CommManager(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        endpoint = Endpoint.newInstance(true, this);
    }

    public static synchronized CommManager getInstance(Context context, EndPointListner listener) {
        if (mCommManager == null) {
            mCommManager = new CommManager(context);
        }
        if (listener != null) {
            mCommManager.mListener = listener;
        }
        return mCommManager;
    }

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

    public void makeOutgoingCall(String to, Map<String, String> headers) {
        Log.e(TAG, "makeOutgoingCall " + to + " " + headers);
        endpoint.createOutgoingCall().callH(to, headers);
    }

    public ArrayList<UserNumber> getUserNumberlist() {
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
        userNumberslist = null;
    }

    public ArrayList<Contact> getMirorelContacts() {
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
        loginStatus = "success";
        if (mListener != null) mListener.onLogin();
    }

    @Override
    public void onLogout() {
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
