/*
 * Handles the login call's answer for the LoginActivity reached through parent.activity, hiding
 * its progress spinner first in every path. A success needs both HTTP 200 and the body's success
 * flag. The data object is then copied into one preferences editor and committed, and only
 * afterwards do the endpoint login and the switch to DialerActivity happen. Any other answer goes
 * to the error dialog, and a request that gets no answer shows a fixed message.
 */
package com.mirorel.bueno.mirorel;

import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mirorel.bueno.mirorel.Utils.CommManager;
import com.mirorel.bueno.mirorel.model.LoginFailureResponse;
import com.mirorel.bueno.mirorel.model.Login_response;
import com.mirorel.bueno.mirorel.model.UserNumber;
import com.mirorel.bueno.mirorel.model.UserNumbers_Response;
import com.mirorel.bueno.mirorel.model.blockNumberList;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The answer to the login request. On success the session goes into the preferences under the
 * keys the other screens read, the user's numbers into CommManager, the calling endpoint is logged
 * in and DialerActivity opens. Otherwise the server's message is shown in the error dialog.
 */
class LoginActivityClosure6x1
        implements Callback<Login_response> {
    final LoginActivityClosure6 parent;

    // Session values the login answer carries under the preference keys the screens read.
    private static final String[] SESSION_KEYS = {"_id", "authToken", "username", "password", "fullname", "displayname",
            "loginemaid", "ParentID", "fromnumber", "usercontact", "ownextensionNumber", "telephonyprovider", "frontswitch_A",
            "frontswitch_B", "twVerify", "twilioEdge", "twilio_access_token", "masking", "isCustomPlan", "extensionplan",
            "billing_active", "blacklist", "recordingPartialRights", "is_sms_show", "isPasswordAvailable",
            "CallReminder_plan_status", "acw_plan", "last_calldetail_plan", "autoswitch_plan", "timezone_plan",
            "default_number_plan", "feedbackForCalls", "feedback_active", "markasComplte", "getCallRecord_status", "set_call_rating"};

    // The account's settings (session "settings") and the preference keys the settings screen and the reminder prompt read.
    private static final String[][] SETTING_KEYS = {{"isUserLive", "setting_availability"}, {"callReminder", "CallReminder_status"},
            {"displayTimezone", "displayTimezone"}, {"autoSwitch", "auto_switch_settings"}, {"isAcwEnabled", "setting_acw"},
            {"acwDuration", "acw_duration"}, {"showUserLastCallDetail", "last_calldetail_setting"}, {"missedAlertStatus", "missedAlertStatus"},
            {"voicemailAlertStatus", "voicemailAlertStatus"}, {"smsAlertStatus", "smsAlertStatus"}};

    LoginActivityClosure6x1(LoginActivityClosure6 parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Call<Login_response> call, Response<Login_response> response) {
        LoginActivity activity = parent.activity;
        activity.loginUtil.showPopupProgressSpinner(false);
        // A 200 whose body reports failure is handled like an HTTP error and goes to the
        // error-body branch.
        if (response.code() == 200 && response.body().getSuccess()) {
            JsonObject data = response.body().getData();
            Gson gson = new Gson();
            activity.editor = activity.sharedPreferences.edit();
            // Only keys present in the answer are written; since the editor is not cleared, an
            // absent key keeps whatever an earlier session stored.
            for (String key : SESSION_KEYS) {
                if (data.has(key)) {
                    activity.editor.putString(key, data.get(key).getAsString());
                }
            }
            JsonObject settings = data.getAsJsonObject("settings");
            // Each pair maps the answer's name to the preference key, for example "autoSwitch" is
            // stored as "auto_switch_settings"; values are stored as strings.
            for (String[] key : SETTING_KEYS) {
                if (settings.has(key[0])) {
                    activity.editor.putString(key[1], settings.get(key[0]).getAsString());
                }
            }
            // The credit is stored twice: as text under existing_credits and as a float under
            // available_credits.
            activity.editor.putString("existing_credits", data.get("credit").getAsString());
            activity.editor.putFloat("available_credits", data.get("credit").getAsFloat());
            activity.editor.putBoolean("usernumber_purchased", data.get("usernumber_purchased").getAsBoolean());

            ArrayList<UserNumbers_Response.Data.Numbers> numbers = gson.fromJson(data.get("numbers"), new TypeToken<ArrayList<UserNumbers_Response.Data.Numbers>>() {
            }.getType());
            // Each entry wraps a Number whose fields are flattened into a UserNumber and appended
            // to the activity's list.
            for (UserNumbers_Response.Data.Numbers n : numbers) {
                UserNumbers_Response.Data.Numbers.Number number = n.getNumber();
                activity.userNumberslist.add(new UserNumber(number.getId(), number.getContactName(), number.getPhoneNumber(), number.getCountry(), number.getShortName(), number.getNumberVerify(), number.getSmsEnabled()));
            }
            activity.blockNumberLists = gson.fromJson(data.get("blockNumberList"), new TypeToken<ArrayList<blockNumberList>>() {
            }.getType());
            // Both lists are stored as JSON text, with the count of numbers beside them.
            activity.editor.putString("usernumberlist", gson.toJson(activity.userNumberslist));
            activity.editor.putInt("usernumber_size", activity.userNumberslist.size());
            activity.editor.putString("blockNumberLists", gson.toJson(activity.blockNumberLists));
            // toString writes the value as JSON text rather than a plain string; OngoingActivity
            // parses it back into the team-member list used for transfers.
            activity.editor.putString("extensionNumber", data.get("extensionNumber").toString());
            activity.editor.putString("isloginactive", "true");
            // commit writes synchronously, so the screens opened next read the new session.
            activity.editor.commit();

            CommManager mCommManager = CommManager.getInstance(activity.getApplicationContext(), null);
            mCommManager.setUserNumberslist(activity.userNumberslist);
            // The endpoint logs in with the username and password from the answer and the
            // activity's device token.
            mCommManager.loginEndpoint_v2(data.get("username").getAsString(), data.get("password").getAsString(), activity.deviceToken);

            activity.startActivity(new Intent(activity, DialerActivity.class));
            // finish keeps the login screen off the back stack.
            activity.finish();
        } else {
            try {
                // The error body is parsed as a LoginFailureResponse and its nested error text is
                // shown; a missing body, bad JSON or a missing field all fall through to the
                // generic message below.
                LoginFailureResponse mError = new GsonBuilder().create().fromJson(response.errorBody().string(), LoginFailureResponse.class);
                activity.loginErrorDialog(mError.getError().getError());
            } catch (Exception e) {
                Log.e("LoginActivity", "login_error " + e.getMessage());
                activity.loginErrorDialog("Sorry! Login failed. Please try again.");
            }
        }
    }

    @Override
    public void onFailure(Call<Login_response> call, Throwable t) {
        parent.activity.loginUtil.showPopupProgressSpinner(false);
        // onFailure means no answer arrived at all, so a fixed message is shown instead of a
        // server one.
        parent.activity.loginErrorDialog("Sorry! Due to slow internet connection. You can't login to Mirorel.");
    }
}
