/*
 * Sends one SMS through the server from a number the user owns. onCreate fills the recipient from
 * the "thread_number" extra. It lists the user's numbers from CommManager in a spinner, whose
 * positions match userNumberslist. sendSMSMessage checks the input and credits, posts the message,
 * and closes the screen on success. Success also sets the prefs "NewMessage" flag.
 */
package com.mirorel.bueno.mirorel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.GsonBuilder;
import com.mirorel.bueno.mirorel.Utils.CommManager;
import com.mirorel.bueno.mirorel.model.LoginFailureResponse;
import com.mirorel.bueno.mirorel.model.SMS_Send_Response;
import com.mirorel.bueno.mirorel.model.SMS_Senddetail;
import com.mirorel.bueno.mirorel.model.UserNumber;
import com.mirorel.bueno.mirorel.model.WebService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A new SMS: to a number (extra "thread_number", name "thread_name", or typed), from one of the
 * user's numbers, sent with Users.sendSMS.
 */
public class ComposeMessageActivity extends AppCompatActivity {

    private final String MY_PREFERANCES = SplashActivity.MY_PREFERANCES;
    SharedPreferences sharedPreferences;
    EditText edit_to_number, etMessage;
    Spinner spinner_from_number;
    Button bt_send;
    ArrayList<UserNumber> userNumberslist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compose_message);
        sharedPreferences = getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);

        Toolbar toolbar = findViewById(R.id.toolbar_compose);
        setSupportActionBar(toolbar);
        String thread_name = getIntent().getStringExtra("thread_name");
        // A missing or empty "thread_name" gives the title "New message".
        getSupportActionBar().setTitle(thread_name == null || thread_name.equals("") ? "New message" : thread_name);
        toolbar.setNavigationIcon(R.drawable.ic_backv);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        edit_to_number = findViewById(R.id.edit_to_number);
        etMessage = findViewById(R.id.etMessage);
        spinner_from_number = findViewById(R.id.spinner_from_number);
        bt_send = findViewById(R.id.bt_send);
        String thread_number = getIntent().getStringExtra("thread_number");
        if (thread_number != null) {
            edit_to_number.setText(thread_number);
        }

        // May be null before the numbers are loaded; an empty list leaves the spinner empty, and
        // sending then stops silently.
        userNumberslist = CommManager.getInstance(getApplicationContext(), null).getUserNumberlist();
        if (userNumberslist == null) {
            userNumberslist = new ArrayList<>();
        }
        ArrayList<String> numbers = new ArrayList<>();
        for (UserNumber userNumber : userNumberslist) {
            // Each label is "name number", added in list order, so a spinner position indexes
            // userNumberslist directly.
            numbers.add(userNumber.getContactname() + " " + userNumber.getPhonenumber());
        }
        spinner_from_number.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, numbers));

        bt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSMSMessage();
            }
        });
    }

    private void sendSMSMessage() {
        // Everything but digits is removed, "+" included, e.g. "+1 (415) 555-0100" becomes
        // "14155550100".
        String to = edit_to_number.getText().toString().replaceAll("[^0-9]", "");
        String message = etMessage.getText().toString().trim();
        int position = spinner_from_number.getSelectedItemPosition();
        if (to.length() == 0) {
            edit_to_number.setError("Please enter valid number");
            return;
        }
        if (message.length() == 0) {
            etMessage.setError(getString(R.string.please_write_message));
            return;
        }
        // The spinner reports -1 when it has no items, so nothing is sent and nothing is shown.
        if (position < 0) {
            return;
        }
        // A missing "available_credits" reads as 1.0 and does not block; a stored 0 or less stops
        // the send before any request.
        if (sharedPreferences.getFloat("available_credits", 1.0f) <= 0.0f) {
            Toast.makeText(this, "Please add credits to your account", Toast.LENGTH_SHORT).show();
            return;
        }
        UserNumber from = userNumberslist.get(position);
        // Held off until a callback runs, so one tap sends one message.
        bt_send.setEnabled(false);
        // The from number is sent without "+", with its number id, the trimmed text and the stored
        // full name.
        SMS_Senddetail bodysend = new SMS_Senddetail(from.getPhonenumber().replace("+", ""), to, from.getNumber_Id(), message,
                sharedPreferences.getString("fullname", ""));
        WebService.users().sendSMS(sharedPreferences.getString("authToken", ""), sharedPreferences.getString("_id", ""), bodysend)
                .enqueue(new Callback<SMS_Send_Response>() {
                    @Override
                    public void onResponse(Call<SMS_Send_Response> call, Response<SMS_Send_Response> response) {
                        bt_send.setEnabled(true);
                        // Success needs all three: code 200, a body, and its success flag set.
                        if (response.code() == 200 && response.body() != null && response.body().getSuccess()) {
                            // as after a thread is opened: the SMS tab reloads its list when it shows again
                            sharedPreferences.edit().putString("NewMessage", "yes").commit();
                            Toast.makeText(getApplicationContext(), "Message sent", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // Kept when the error body is missing or can't be parsed, e.g. a 200
                            // reply whose success flag is false has no error body.
                            String error = "Message not sent";
                            try {
                                // Server errors are read with the login failure model; any
                                // exception is swallowed and the default text shows.
                                error = new GsonBuilder().create().fromJson(response.errorBody().string(), LoginFailureResponse.class).getError().getError();
                            } catch (Exception e) {
                            }
                            Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SMS_Send_Response> call, Throwable t) {
                        // Transport failure: the button comes back and the text stays in place for
                        // a retry.
                        bt_send.setEnabled(true);
                        Toast.makeText(getApplicationContext(), "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
