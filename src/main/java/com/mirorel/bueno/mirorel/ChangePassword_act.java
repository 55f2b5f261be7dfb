/*
 * Lets a signed-in user set a new password and then signs them out of the app. Typing in the
 * new-password field re-runs validation against a strength regex, and the save menu item runs both
 * field checks before sending a change request with the stored auth token and user id. A 200 reply
 * starts doLogout, which sends a logout request and, in its callback, clears the shared call
 * manager and sessions, the local databases, the Twilio registration and the saved preferences
 * before opening LoginActivity on a fresh task. A 404 reply is parsed from the error body and
 * shown on the matching input; other codes are shown as a toast.
 */
package com.mirorel.bueno.mirorel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mirorel.bueno.mirorel.Utils.ContactsDatabase_v2;
import com.mirorel.bueno.mirorel.Utils.TinyDB;
import com.mirorel.bueno.mirorel.helpers.EndpointDatabase;
import com.mirorel.bueno.mirorel.helpers.KeepAliveService;
import com.mirorel.bueno.mirorel.helpers.ProviderDatabase;
import com.mirorel.bueno.mirorel.model.LoginFailureResponse;
import com.mirorel.bueno.mirorel.model.ChangePassword_req;
import com.mirorel.bueno.mirorel.model.ChangePassword_res;
import com.mirorel.bueno.mirorel.model.DatabaseHandler;
import com.mirorel.bueno.mirorel.model.LogoutRequestType;
import com.mirorel.bueno.mirorel.model.LogoutResponse;
import com.mirorel.bueno.mirorel.model.WebService;
import com.mirorel.bueno.mirorel.service.LinphoneService;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.twilio.voice.RegistrationException;
import com.twilio.voice.UnregistrationListener;
import com.twilio.voice.Voice;

import java.io.IOException;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePassword_act extends AppCompatActivity {

    private static String TAG = "changepass_act";
    private final String MY_PREFERANCES = SplashActivity.MY_PREFERANCES;
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    DatabaseHandler db;
    EndpointDatabase db_endpoint;
    ProviderDatabase db_pro;
    ContactsDatabase_v2 db_contacts;
    MenuItem menu_save;
    LinearLayout l_notes;

    TextView eightchar, onenum, lowerchar, upperchar, specialchar;
    TextInputLayout l_currentPass, l_newPass, l_confrimPass;
    EditText currentPass, newPass;
    Toolbar toolbar;
    /**
     * Each lookahead checks one rule anywhere in the string without consuming it, and only the
     * final .{8,} sets the length. For example, "Abcdef1@" matches; "Abcdefg1" fails for lack of a
     * special character from @#$%^&+=; "Ab1@" fails at length 4.
     */
    private static final Pattern PASSWORD_PATTERN =
            Pattern.compile("^" +
                    "(?=.*[0-9])" +         //at least 1 digit
                    "(?=.*[a-z])" +         //at least 1 lower case letter
                    "(?=.*[A-Z])" +         //at least 1 upper case letter
                    "(?=.*[@#$%^&+=])" +    //at least 1 special character
                    "(?=\\S+$)" +           //no white spaces
                    ".{8,}" +               //at least 8 characters
                    "$");
    /**
     * Controls whether the current-password field is shown and whether its text is sent; onCreate
     * sets it from preferences.
     */
    Boolean isPassAvailable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password_act);
        sharedPreferences = getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);

        db = new DatabaseHandler(ChangePassword_act.this);
        db_contacts = new ContactsDatabase_v2(ChangePassword_act.this);
        db_pro = new ProviderDatabase(ChangePassword_act.this);
        db_endpoint = new EndpointDatabase(ChangePassword_act.this);

        toolbar = (Toolbar) findViewById(R.id.toolbareditcontact);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_backv);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view is disabled around finish() so that a second tap during the same click
                // is ignored.
                view.setEnabled(false);
                finish();
                view.setEnabled(true);
            }
        });

        currentPass = (EditText) findViewById(R.id.currentPass);
        newPass = (EditText) findViewById(R.id.newPass);
        l_notes = (LinearLayout) findViewById(R.id.l_note);
        eightchar = (TextView) findViewById(R.id.eightchar);
        onenum = (TextView) findViewById(R.id.onenum);
        lowerchar = (TextView) findViewById(R.id.lowerchar);
        upperchar = (TextView) findViewById(R.id.upperchar);
        specialchar = (TextView) findViewById(R.id.specialchar);

        l_currentPass = (TextInputLayout) findViewById(R.id.currentPasstxt);
        l_newPass = (TextInputLayout) findViewById(R.id.newPasstxt);
        l_confrimPass = (TextInputLayout) findViewById(R.id.confirmPasstxti);
        // Boolean.valueOf returns true only for the text "true", ignoring case, so a missing or
        // empty preference gives false and the current-password field is hidden.
        isPassAvailable = Boolean.valueOf(sharedPreferences.getString("isPasswordAvailable", ""));

        if (!isPassAvailable) {
            l_currentPass.setVisibility(View.GONE);
        }
        // The notes panel appears before each edit, and validation runs on every keystroke;
        // validatenewPassword hides the panel again once the password meets every rule.
        newPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                l_notes.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validatenewPassword();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }


        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_addcontact, menu);
        menu_save = menu.findItem(R.id.itm_save);
        menu_save.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The current password is asked only where its field is shown. The && stops early,
                // so if the current-password check fails, the new password is not checked on this
                // tap and its error text is left as it was.
                if ((!isPassAvailable || validatecurrentPassword()) && validatenewPassword()) {
                    saveNewPass();
                    menu_save.setEnabled(true);
                }
                // Returning false leaves the click unconsumed, so the menu framework may still
                // pass it on to onOptionsItemSelected.
                return false;
            }
        });

        return true;
    }

    //--Current Password
    private boolean validatecurrentPassword() {
        // Text is trimmed before the empty check, so a field holding only spaces counts as empty.
        String typedCurrentPass = currentPass.getText().toString().trim();

        if (typedCurrentPass.isEmpty()) {
            l_currentPass.setError("Field can't be empty");
            return false;
        } else {
            l_currentPass.setError(null);
            return true;
        }
    }

    //--New Password
    private boolean validatenewPassword() {
        // Leading and trailing spaces are trimmed before matching, so the (?=\S+$) rule only
        // rejects inner whitespace. The same trimmed value is the one sent in saveNewPass.
        String typedNewPass = newPass.getText().toString().trim();

        if (typedNewPass.isEmpty()) {
            l_newPass.setError("Field can't be empty");
            return false;
        } else if (!PASSWORD_PATTERN.matcher(typedNewPass).matches()) {
            l_newPass.setError("Password is too weak");
            return false;
        } else {
            // The notes panel is hidden only on success; the two failure branches leave it as it
            // is.
            l_notes.setVisibility(View.GONE);
            l_newPass.setError(null);
            return true;
        }
    }

    //--After validation apiCall
    private void saveNewPass() {
        // Both values are read from the preferences that removeAllLocals later blanks, so this
        // request depends on a stored login. A missing key gives an empty string.
        String userId = sharedPreferences.getString("_id", "");
        String authToken = sharedPreferences.getString("authToken", "");
        String typmedCurrentPass = currentPass.getText().toString().trim();
        String typedNewPass = newPass.getText().toString().trim();

        // With no existing password the current-password field is hidden, so an empty string is
        // sent in its place and the flag tells the server which case applies.
        String currentPasswordSend = isPassAvailable ? typmedCurrentPass : "";
        ChangePassword_req changePassword_req = new ChangePassword_req(typedNewPass, isPassAvailable, currentPasswordSend, userId);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, which is why they can update views and show toasts
        // directly.
        WebService.users().changePassword(authToken, changePassword_req).enqueue(new Callback<ChangePassword_res>() {
            @Override
            public void onResponse(Call<ChangePassword_res> call, Response<ChangePassword_res> response) {
                // Success shows the server's message and then ends the session at once through
                // doLogout, so the user has to sign in again with the new password.
                if (response.code() == 200) {
                    Toast.makeText(ChangePassword_act.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    doLogout();
                } else if (response.code() == 404) {
                    try {
                        Gson gson = new GsonBuilder().create();
                        LoginFailureResponse mError = new LoginFailureResponse();
                        // The body of an error response can only be read through errorBody(), and
                        // string() consumes it, so it is read once and parsed in one step.
                        mError = gson.fromJson(response.errorBody().string(), LoginFailureResponse.class);
                        String mErrorMsg = mError.getError().getError();
                        Log.e(TAG, "aaaaaaaaaaa " + mErrorMsg);
                        if (mErrorMsg != null) {
                            // This one server message is matched exactly, ignoring case, to place
                            // the error under the current-password field; any other 404 message is
                            // shown under the new-password field.
                            if (mErrorMsg.equalsIgnoreCase("You have entered the wrong current password"))
                                l_currentPass.setError(mError.getError().getError());
                            else
                                l_newPass.setError(mError.getError().getError());
                        }

                    } catch (IOException | RuntimeException e) {
                        // handle failure to read error
                        e.printStackTrace();
                    }

                } else {
                    try {
                        Gson gson = new GsonBuilder().create();
                        LoginFailureResponse mError = new LoginFailureResponse();
                        mError = gson.fromJson(response.errorBody().string(), LoginFailureResponse.class);
                        Toast.makeText(ChangePassword_act.this, mError.getError().getError(), Toast.LENGTH_SHORT).show();
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ChangePassword_res> call, Throwable t) {
                Toast.makeText(ChangePassword_act.this, "Sorry! Due to slow internet connection. You can't change your password.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Only the logout request is asynchronous; the Google sign-out below runs straight away,
     * whatever the logout result.
     */
    public void doLogout() {
        Log.e(TAG, "logout");
        String authToken = sharedPreferences.getString("authToken", "");
        String user_id = sharedPreferences.getString("_id", "");

        LogoutRequestType logoutRequestType = new LogoutRequestType("android");
        Call<LogoutResponse> call = WebService.users().dologout(authToken, user_id, logoutRequestType);
        call.enqueue(new Callback<LogoutResponse>() {
            @Override
            public void onResponse(Call<LogoutResponse> call, final Response<LogoutResponse> response) {
                DialerActivity.mCommManager.logoutEndpoint();
                Log.e("DialerActivity", "Logout success: ");
                DialerActivity.session.clearsession();
                DialerActivity.session_nps.clearsession();
                // Each cleanup step has its own try block so that a failure in one, for example an
                // empty or closed database, does not stop the later steps or the move to the login
                // screen.
                try {
                    DialerActivity.mCommManager.setMirorelContacts(null);
                } catch (Exception e) {

                }
                try {
                    DialerActivity.mCommManager.setCallLogs(null, 0);
                } catch (Exception e) {

                }
                try {
                    db.Delete_UserLoginCredential(0);
                } catch (Exception e) {
                    Log.e(TAG, "exception_Delete_UserLoginCredential " + e.getMessage());
                }


                try {
                    db_contacts.deleteAllItems();
                } catch (Exception e) {
                }

                try {
                    if (db_pro != null) {
                        db_pro.deleteAllItems();
                    }
                } catch (Exception e) {
                }

                try {
                    if (db_endpoint != null) {
                        db_endpoint.deleteAllItems();
                    }
                } catch (Exception e) {
                }

                try {
                    LinphoneService.getInstance().socket_disconnect();
                } catch (Exception e) {
                }
                // Unlike the steps around it, this delete and the lookups below are not wrapped,
                // so an exception here would skip the Twilio unregister, the preference reset and
                // the navigation.
                db.Delete_PlivoLoginCredential(0);
                if (db.Get_PlivoLoginCredentials() != null) {
                    if (db.Get_PlivoLoginCredentials().size() == 0) {
                        Log.e(TAG, "onResponse: " + db.Get_PlivoLoginCredentials().size());
                    } else {
                        Log.e(TAG, "onResponse: " + db.Get_PlivoLoginCredentials().size());
                    }
                } else {
                    Log.e(TAG, "onResponse: " + "Successfully delete all data");
                }
                try {
                    // Runs before removeAllLocals; it reads the twilio_access_token preference,
                    // which removeAllLocals does not reset.
                    twilio_logout();
                } catch (Exception e) {
                }

                removeAllLocals();

                Intent intent = new Intent(ChangePassword_act.this, LoginActivity.class);
                // CLEAR_TASK together with NEW_TASK removes every activity in the task, so Back
                // from the login screen cannot return to signed-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                Toast.makeText(ChangePassword_act.this, "Logout", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<LogoutResponse> call, Throwable t) {
                // On a network failure none of the cleanup runs, so the local session and data
                // stay in place.
                Toast.makeText(ChangePassword_act.this, "Sorry! Due to slow internet connection. You can't logout from Mirorel.", Toast.LENGTH_LONG).show();
            }
        });
        try {
            // The Google client is a static field of DialerActivity; an exception here, such as a
            // missing client, is only logged.
            Auth.GoogleSignInApi.signOut(DialerActivity.mGoogleApiClient).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                            Log.e(TAG, "mGoogleApiClient_signout " + status);
                        }
                    });
        } catch (Exception e) {
            Log.e(TAG, "Exception while calling google api client sign out method" + e.getMessage());

        }
    }

    private void twilio_logout() {
        String access_token = sharedPreferences.getString("twilio_access_token", "");
        Log.e(TAG, "access_token:" + (access_token.isEmpty() ? "empty" : "present"));
        // A null FCM token or an empty access token skips unregistration, because Voice.unregister
        // needs both. The single & evaluates both sides, which is harmless here because neither
        // side has side effects.
        String fcm_token = FirebaseInstanceId.getInstance().getToken();
        UnregistrationListener listener = unregistrationListener();
        if (fcm_token != null & !access_token.equalsIgnoreCase("")) {
            Voice.unregister(access_token, Voice.RegistrationChannel.FCM, fcm_token, listener);
        } else {
            Log.e(TAG, "fcm_token_null");
        }
    }

    /**
     * Builds the listener passed to Voice.unregister. Both outcomes are only logged, so a failed
     * unregistration does not block logout.
     */
    private UnregistrationListener unregistrationListener() {
        return new UnregistrationListener() {
            @Override
            public void onUnregistered(String accessToken, String fcmToken) {
                Log.d(TAG, "Successfully onUnregistered");
            }

            @Override
            public void onError(RegistrationException error,
                                String accessToken,
                                String fcmToken) {
                Log.e(TAG, "onError_un:" + error.getExplanation());
            }
        };
    }

    public void removeAllLocals() {
        // Each login-related key is overwritten with an empty string instead of removed, so later
        // reads get "" instead of their own defaults. Rating_checkbox is reset to "display" and
        // addcontact_from_detail_page to "0".
        editor = sharedPreferences.edit();
        editor.putString("isloginactive", "");
        editor.putString("fullname", "");
        editor.putString("username", "");
        editor.putString("password", "");
        editor.putString("_id", "");
        editor.putString("authToken", "");
        editor.putString("fromnumber", "");
        editor.putString("tonumber", "");
        editor.putString("usercontact", "");
        editor.putString("countryname", "");
        editor.putString("displayname", "");
        editor.putString("Rating_checkbox", "display");
        editor.putString("set_call_rating", "");
        editor.putString("isnumber_verify", "");
        editor.putString("existing_credits", "");
        editor.putString("typed_number_dialer", "");
        editor.putString("addcontact_from_detail", "");
        editor.putString("addcontact_from_detail_page", "0");
        editor.putString("getCallHold_status", "");
        editor.putString("getCallTransfer_status", "");
        editor.putString("network_speed", "");
        editor.putString("last_outcallprice", "");
        editor.putString("last_endpoint_update_time", "");
        editor.putString("outgoing_number_reminder", "");
        editor.putString("outgoing_number_reminder_display", "");
        editor.putString("networkStrengthRandomString_reminder", "");
        editor.putString("CallReminder_status", "");
        editor.putString("displayTimezone", "");
        editor.putString("displayTimezone", "");
        editor.putString("usernumberlist", "");
        editor.putString("useremaildb", "");
        // commit() writes synchronously and returns only when the write is done, so the cleared
        // values are stored before the login screen reads them.
        editor.commit();
        TinyDB tinyDB = new TinyDB(getApplicationContext());
        try {
            // Stops the keep-alive service through the application context, so the stop request
            // does not depend on this activity, which finishes right after.
            stopService(new Intent(getApplicationContext(), KeepAliveService.class));
        } catch (Exception e) {
        }

    }
}
