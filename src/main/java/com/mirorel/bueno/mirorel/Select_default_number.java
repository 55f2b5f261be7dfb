/*
 * Lets the user pick which of their phone numbers is the default, and sends that choice to the
 * server when they leave the screen. The number list comes from the CommManager singleton. Tapping
 * a row stores that row's id in selected_numberID, and the first row is preselected so an id is
 * always set. On back navigation, submit_new_number posts the id together with the stored auth
 * token and user _id. The asynchronous reply rebuilds the number list, saves it as JSON under
 * "usernumberlist" and hands it back to CommManager.
 */
package com.mirorel.bueno.mirorel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirorel.bueno.mirorel.Utils.CommManager;
import com.mirorel.bueno.mirorel.Utils.InternetConnectionManager;
import com.mirorel.bueno.mirorel.Utils.RecyclerItemClickListener;
import com.mirorel.bueno.mirorel.adapter.DividerItemDecoration;
import com.mirorel.bueno.mirorel.adapter.Select_def_number_adpt;
import com.mirorel.bueno.mirorel.helpers.EndPointListner;
import com.mirorel.bueno.mirorel.model.UpdateDefaultNumber_request;
import com.mirorel.bueno.mirorel.model.UserNumber;
import com.mirorel.bueno.mirorel.model.UserNumbers_Response;
import com.mirorel.bueno.mirorel.model.WebService;
import com.google.gson.Gson;
import com.plivo.endpoint.Incoming;
import com.plivo.endpoint.Outgoing;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Select_default_number extends AppCompatActivity implements EndPointListner {
    Toolbar toolbar;
    /**
     * Id of the number to make default; it starts empty, initi sets it to the first list entry,
     * and each row tap then overwrites it.
     */
    String selected_numberID = "";
    SharedPreferences sharedPreferences;
    /**
     * Name of the shared preferences file; Settings_act opens the same file, so both screens read
     * the same auth token, user _id and cached values.
     */
    private final String MY_PREFERANCES = SplashActivity.MY_PREFERANCES;
    private static final String TAG = "Select_default_number";
    InternetConnectionManager internetConnection;
    /**
     * Obtained in onCreate before initi runs, because initi reads the number list from it.
     */
    public CommManager mCommManager;
    RecyclerView list_numbers;
    ArrayList<UserNumber> userNumberslist;
    Select_def_number_adpt select_default_number_adpt;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_default_number);
        sharedPreferences = getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        internetConnection = new InternetConnectionManager(this);
        // The activity passes itself as the EndPointListner; this must happen before initi(),
        // which calls getUserNumberlist() on the returned manager.
        mCommManager = CommManager.getInstance(this.getApplicationContext(), this);
        initi();
    }

    private void initi() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_number);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_backv);
        // The back arrow goes through onBackPressed so that the chosen default is submitted; if
        // that throws, the screen is only finished.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    onBackPressed();
                } catch (Exception e) {
                    finish();
                }
            }
        });
        // This empty list is replaced two lines below by CommManager's list, and the adapter is
        // built on that replacement. initi assumes the replacement holds at least one number,
        // because the first entry is read unconditionally to preselect the default.
        userNumberslist = new ArrayList<>();
        list_numbers = findViewById(R.id.list_numbers);
        userNumberslist = mCommManager.getUserNumberlist();
        select_default_number_adpt = new Select_def_number_adpt(userNumberslist, this);
        list_numbers.setAdapter(select_default_number_adpt);
        LinearLayoutManager llm2 = new LinearLayoutManager(this.getApplicationContext(), RecyclerView.VERTICAL, false);
        list_numbers.addItemDecoration(
                new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.HORIZONTAL_LIST));
        list_numbers.setHasFixedSize(false);
        list_numbers.setLayoutManager(llm2);
        // Preselect the first number as the default
        selected_numberID = this.userNumberslist.get(0).getNumber_Id();

        // Row taps are caught by a touch listener rather than the adapter; getItem(position)
        // supplies the row's number id. A tap only updates selected_numberID, nothing is sent
        // until back is pressed, and long presses are ignored.
        list_numbers.addOnItemTouchListener(new RecyclerItemClickListener(this, list_numbers, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                String number_id = select_default_number_adpt.getItem(position);
                selected_numberID = number_id;
                Log.e(TAG, "number_id:" + number_id);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

    }
//############### Update the new default number if any ###################

    private void submit_new_number() {
        // Auth token and user _id fall back to empty strings when they were never stored, and are
        // sent as they are.
        String t = sharedPreferences.getString("authToken", "");
        String _id = sharedPreferences.getString("_id", "");
        Log.e(TAG,"Id: "+_id);



        // With no connection the request is skipped, so the choice is not sent and the cached
        // list stays as it was.
        if (this.internetConnection.isConnectingToInternet()) {

            UpdateDefaultNumber_request numberService_request2 = new UpdateDefaultNumber_request(selected_numberID, _id);
            WebService.users().update_default_number(t, numberService_request2)
                    .enqueue(new Callback<UserNumbers_Response>() {
                        @Override
                        public void onResponse(Call<UserNumbers_Response> call, Response<UserNumbers_Response> response) {
                            try {
                                // A response without data returns here and leaves the list, the
                                // preferences and CommManager untouched.
                                if (response == null || response.body().getData() == null) {
                                    return;
                                }
                                int size = response.body().getData().getNumbers().size();
                                Log.e(TAG,"success: size is  "+size);
                                // The old entries are cleared only when the server returns at
                                // least one number. If it returns an empty numbers array, the
                                // previous list is kept and is handed back to CommManager below.
                                if (size > 0) {
                                    userNumberslist.clear();
                                }
                                String y="true";
                                for (int i = 0; i < size; i++) {
                                    String id = response.body().getData().getNumbers().get(i).getNumber().getId();
                                    String contactName = response.body().getData().getNumbers().get(i).getNumber().getContactName();
                                    String phoneNumber = response.body().getData().getNumbers().get(i).getNumber().getPhoneNumber();
                                    String country = response.body().getData().getNumbers().get(i).getNumber().getCountry();
                                    String shortName = response.body().getData().getNumbers().get(i).getNumber().getShortName();
                                    String isSMSEnabled = "true";

                                    // The SMS flag falls back to "true" when it is null, when it
                                    // is the literal text "null", or when reading it throws.
                                    try {
                                        isSMSEnabled = response.body().getData().getNumbers().get(i).getNumber().getSmsEnabled();
                                        if (isSMSEnabled == null || isSMSEnabled.equalsIgnoreCase("null")) {
                                            isSMSEnabled = "true";
                                        }

                                    } catch (Exception e) {
                                        Log.e(TAG, "Exception_issms " + e.getMessage());
                                        isSMSEnabled = "true";
                                    }

                                    // The verification flag follows the same fallback; a null
                                    // value from the server, for example, becomes "true" before
                                    // the UserNumber is built.
                                    try {
                                        y = response.body().getData().getNumbers().get(i).getNumber().getNumberVerify();

                                        Log.e(TAG, "_verify " + y);


                                        if (y == null || y.equalsIgnoreCase("null")) {
                                            y = "true";
                                        }

                                    } catch (Exception ex) {
                                        y = "true";
                                    }
                                    UserNumber userNumber = new UserNumber(id, contactName, phoneNumber, country, shortName, y, isSMSEnabled);
                                    userNumberslist.add(userNumber);
                                    // The whole list is serialized and committed on every pass of
                                    // the loop, so only the last write holds every number. With
                                    // three numbers, for example, the key is written three times,
                                    // holding 1, 2 and then 3 entries.
                                    editor  = sharedPreferences.edit();
                                    Gson gson = new Gson();
                                    String jsonNumber = gson.toJson(userNumberslist);
                                    editor.putString("usernumberlist",jsonNumber);
                                    editor.commit();
                                }
                                // CommManager is emptied and then given the rebuilt list, so code
                                // reading the list from the manager sees the numbers the server
                                // returned.
                                mCommManager.clear_usernumber();
                                mCommManager.setUserNumberslist(userNumberslist);

                            } catch (Exception e) {
                                // Any exception while parsing, such as a missing body, is only
                                // logged; entries already added to the list and to preferences
                                // before the failure remain.
                                Log.e(TAG, "onResponse: "+e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<UserNumbers_Response> call, Throwable t) {
                            Log.e(TAG, "onFailure: " + t.getMessage());
                            Toast.makeText(getApplicationContext(), "Sorry! Due to slow internet connection. You can't update the default number.", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(getApplicationContext(), "Sorry! Due to slow internet connection. You can't update the default number.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // The request is only enqueued here, and its reply arrives after the screen has finished.
        // That is why the reply handler updates preferences and CommManager rather than any views.
        submit_new_number();
        finish();
        super.onBackPressed();
    }

    /**
     * The call and login endpoint callbacks are not used by this screen and do nothing.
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
    public void onOutgoingCallInvalid(Outgoing outgoing) {

    }

    @Override
    public void onOutgoingCallHangup(Outgoing outgoing) {

    }

    @Override
    public void onIncomingDigitNotification(String s) {

    }


}
