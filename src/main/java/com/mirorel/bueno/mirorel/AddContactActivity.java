/*
 * Saves a new contact to the server and, on success, hands it back to the contact screens through
 * shared preferences. onCreate prefills the number and country picker, from the prefs "fromnumber"
 * or the "number_dialpad" extra. The save menu item checks the fields, then calls saveEditContact.
 * That method builds a full international number and posts it. A 200 reply writes the
 * "addcontact*" keys and closes the screen. Any other reply shows the server's error in
 * loginErrorDialog, or a toast if that error can't be read.
 */
package com.mirorel.bueno.mirorel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hbb20.CountryCodePicker;
import com.mirorel.bueno.mirorel.Utils.CommManager;
import com.mirorel.bueno.mirorel.Utils.InternetConnectionManager;
import com.mirorel.bueno.mirorel.helpers.EndPointListner;
import com.mirorel.bueno.mirorel.model.AddContactFailureResponse;
import com.mirorel.bueno.mirorel.model.AddContact_Response;
import com.mirorel.bueno.mirorel.model.ContactDetail_incoming;
import com.mirorel.bueno.mirorel.model.WebService;
import com.mirorel.bueno.mirorel.model.numberArray;
import com.plivo.endpoint.Incoming;
import com.plivo.endpoint.Outgoing;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds a contact (name, number, company, email) for the user. Extra "number_dialpad" fills the
 * number (from a call's details or an SMS thread). On success the contact lists reload from the
 * prefs "addcontact*" it leaves. EditContactActivity is this screen for an existing contact.
 */
public class AddContactActivity extends AppCompatActivity implements EndPointListner {

    /**
     * The same preferences file SplashActivity uses, so the auth token, user id and "fromnumber"
     * read here are the ones stored at login.
     */
    private final String MY_PREFERANCES = SplashActivity.MY_PREFERANCES;
    Toolbar toolbar;
    MenuItem menu_save;
    private SharedPreferences sharedPreferences;
    private InternetConnectionManager internetConnection;
    private EditText editContactName, editContactNumber, editContactCompany, contactEmail;
    private CountryCodePicker ccp_addcontact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editcontact_v3);
        sharedPreferences = getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        internetConnection = new InternetConnectionManager(this);
        // The returned instance is not kept; the activity is passed as the EndPointListner, and
        // every callback it implements (from onLogin down) is empty, so endpoint events reaching
        // it change nothing here.
        CommManager.getInstance(getApplicationContext(), this);

        editContactName = findViewById(R.id.editContactName);
        editContactNumber = findViewById(R.id.editContactNumber);
        editContactCompany = findViewById(R.id.editContactCompany);
        contactEmail = findViewById(R.id.editContactEmail);
        ccp_addcontact = findViewById(R.id.ccp_editcontact);
        // The picker's country comes from the user's own number unless the "number_dialpad" extra
        // below overrides it.
        ccp_addcontact.setFullNumber(sharedPreferences.getString("fromnumber", ""));
        // the add request carries one number: more are added on EditContactActivity
        findViewById(R.id.plus1).setVisibility(View.GONE);
        findViewById(R.id.del1).setVisibility(View.GONE);
        String number = getIntent().getStringExtra("number_dialpad");
        if (number != null) {
            editContactNumber.setText(number);
            // The field keeps the number as given, while the picker gets it without "+", e.g.
            // "+14155550100" becomes "14155550100".
            ccp_addcontact.setFullNumber(number.replace("+", ""));
        }

        toolbar = findViewById(R.id.toolbareditcontact);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_backv);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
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
                // Offline, the tap does nothing and shows no message.
                if (internetConnection.isConnectingToInternet()) {
                    // Checks run in order and only the first failing field gets an error: a name
                    // of at least 3 characters, a non-empty number, then an email that may be
                    // empty but must match the pattern when given.
                    if (editContactName.getText().length() < 3) {
                        editContactName.setError("Minimum 3 characters required.");
                    } else if (editContactNumber.getText().length() == 0) {
                        editContactNumber.setError("Please enter valid number");
                    } else if (contactEmail.getText().length() != 0 && !Patterns.EMAIL_ADDRESS.matcher(contactEmail.getText().toString().trim()).matches()) {
                        contactEmail.setError("Email Not Valid");
                    } else {
                        saveEditContact(editContactName.getText().toString(), editContactCompany.getText().toString(), contactEmail.getText().toString());
                    }
                }
                // Returning false leaves the item unconsumed, so normal menu handling still runs
                // after this listener.
                return false;
            }
        });
        return true;
    }

    public void saveEditContact(final String name, final String company, final String email) {
        // Whitespace is dropped first, then everything but digits and "+", e.g. "(415) 555-0100"
        // becomes "4155550100".
        String number = editContactNumber.getText().toString().replaceAll("\\s+", "").replaceAll("[^0-9+]", "");
        // Without a leading "+", the picker's code is prefixed, e.g. code "1" with "4155550100"
        // gives "+14155550100"; a number already starting with "+" is sent as is.
        if (!number.startsWith("+")) {
            number = "+" + ccp_addcontact.getSelectedCountryCode() + number;
        }
        final String contactNumber = number;
        // Disabled so a second tap can't post the contact twice; both callbacks enable it again.
        menu_save.setEnabled(false);
        String authToken = sharedPreferences.getString("authToken", "");
        String userId = sharedPreferences.getString("_id", "");
        WebService.users().addContact_incoming(authToken, userId, new ContactDetail_incoming(name, contactNumber, company, email, "mirorel"))
                .enqueue(new Callback<AddContact_Response>() {
                    @Override
                    public void onResponse(Call<AddContact_Response> call, Response<AddContact_Response> response) {
                        menu_save.setEnabled(true);
                        // Only 200 counts as success; any other code, including other 2xx codes,
                        // goes to the error path.
                        if (response.code() == 200) {
                            ArrayList<numberArray> numbers = new ArrayList<>();
                            // Stored as a JSON list of one numberArray with an empty sub-contact
                            // id, the same shape Contact_details parses from "contact_number".
                            numbers.add(new numberArray(contactNumber, "", "false"));
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("addcontact", "true");
                            editor.putString("addcontactName", name);
                            editor.putString("addcontactNumber", new Gson().toJson(numbers));
                            editor.putString("addcontactEmail", email);
                            editor.putString("addcontactCompany", company);
                            // commit writes synchronously, so the keys are on disk before finish()
                            // returns control to the list screen that reads them.
                            editor.commit();
                            Toast.makeText(getApplicationContext(), "Contact has been added successfully", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            try {
                                // A missing error body, malformed JSON or a null error field
                                // throws, and is caught below as a generic retry toast.
                                AddContactFailureResponse mError = new GsonBuilder().create().fromJson(response.errorBody().string(), AddContactFailureResponse.class);
                                loginErrorDialog(mError.getError().getError());
                            } catch (IOException | RuntimeException e) {
                                Toast.makeText(getApplicationContext(), "Please try again later!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AddContact_Response> call, Throwable t) {
                        // Network or conversion failure: the item is usable again and only a toast
                        // is shown.
                        menu_save.setEnabled(true);
                        Toast.makeText(getApplicationContext(), "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Shows the given text in the error_dialog layout; its OK button only dismisses the dialog.
     */
    public void loginErrorDialog(String alertMessage) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View errorLayout = getLayoutInflater().inflate(R.layout.error_dialog, null);
        ((TextView) errorLayout.findViewById(R.id.textError)).setText(alertMessage);
        errorLayout.findViewById(R.id.btnErrorOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(errorLayout);
        alertDialog.show();
    }

    /**
     * The remaining EndPointListner callbacks are left empty; this screen reacts to no call or
     * login events.
     */
    @Override
    public void onLogin() {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onLoginFailed() {
    }

    @Override
    public void onIncomingDigitNotification(String digits) {
    }

    @Override
    public void onIncomingCall(Incoming incoming) {
    }

    @Override
    public void onIncomingCallHangup(Incoming incoming) {
    }

    @Override
    public void onIncomingCallRejected(Incoming incoming) {
    }

    @Override
    public void onOutgoingCall(Outgoing outgoing) {
    }

    @Override
    public void onOutgoingCallAnswered(Outgoing outgoing) {
    }

    @Override
    public void onOutgoingCallRejected(Outgoing outgoing) {
    }

    @Override
    public void onOutgoingCallHangup(Outgoing outgoing) {
    }

    @Override
    public void onOutgoingCallInvalid(Outgoing outgoing) {
    }
}
