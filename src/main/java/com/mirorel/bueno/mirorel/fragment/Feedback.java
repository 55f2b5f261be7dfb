/*
 * Lets the signed-in user write feedback and post it to the server along with device and app
 * version details. onCreateView wires the views, opens the shared preference file, builds the
 * device string and attaches a submit handler. The handler checks for empty text and for
 * connectivity, then calls submit_feedback_new. That call's asynchronous callback handles three
 * outcomes. On success it thanks the user and leaves the screen. On most errors it asks for a
 * retry. On a 403 reply it shows the server's message and calls logout, which wipes the stored
 * preferences and restarts at LoginActivity.
 */
package com.mirorel.bueno.mirorel.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mirorel.bueno.mirorel.LoginActivity;
import com.mirorel.bueno.mirorel.R;
import com.mirorel.bueno.mirorel.Utils.InternetConnectionManager;
import com.mirorel.bueno.mirorel.Utils.Util;
import com.mirorel.bueno.mirorel.model.AddFeedback;
import com.mirorel.bueno.mirorel.model.AddFeedback_Response;
import com.mirorel.bueno.mirorel.model.AddFeedback_new;
import com.mirorel.bueno.mirorel.model.LogoutRequestType;
import com.mirorel.bueno.mirorel.model.LogoutResponse;
import com.mirorel.bueno.mirorel.model.LoginFailureResponse;
import com.mirorel.bueno.mirorel.model.WebService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Feedback extends Fragment {
    private TextView txt_support;
    private EditText ed_feedback;
    private LinearLayout l_submit;
    private Button btn_submit;
    InternetConnectionManager internetConnection;
    public SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    /**
     * This holds the application context rather than the activity, so it outlives the view. Every
     * toast and the preference file use it, including those inside network callbacks.
     */
    Context mcontext;
    Util loginUtil;
    private final String MY_PREFERANCES = com.mirorel.bueno.mirorel.SplashActivity.MY_PREFERANCES;
    public static final String TAG = "Feedback";
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Both strings start empty, are filled in onCreateView and are sent with each feedback post.
     */
    private String device_info = "";
    private String version_info = "";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getActivity() must be non-null here, which holds while onCreate runs on an attached
        // fragment.
        mcontext = getActivity().getApplicationContext();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback_v2, container, false);

        txt_support = view.findViewById(R.id.txt);
        ed_feedback = view.findViewById(R.id.edt_feedback);
        l_submit = view.findViewById(R.id.layout_submit);
        btn_submit = view.findViewById(R.id.btn_submit);

        //internet connectivity
        internetConnection = new InternetConnectionManager(mcontext);
        //shared preferences
        sharedPreferences = mcontext.getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        //login util
        loginUtil = new Util(getActivity());

        //device and version info
        try {
            // For example, MODEL "X1", BRAND "brandx", RELEASE "12" and SDK_INT 31 give
            // "X1->brandx(12)->31".
            device_info = Build.MODEL
                    + "->" + Build.BRAND + "(" + Build.VERSION.RELEASE
                    + ")->" + Build.VERSION.SDK_INT;
            version_info = "2.27";
        } catch (Exception e) {
            // If building the strings throws, both fall back to "NA", so the request still carries
            // non-empty values.
            device_info = "NA";
            version_info = "NA";
        }


        //clear typed number data
        try {
            // Resets the dialer's typed-number entry to an empty string each time this view is
            // built. commit writes synchronously, and any failure is ignored.
            editor = sharedPreferences.edit();
            editor.putString("typed_number_dialer", "");
            editor.commit();
        } catch (Exception e) {

        }


        //text change listener for feedback_edit text
        try {
            ed_feedback.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    s.toString().trim().length();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                }
            });

        } catch (Exception e) {

        }


        //button submit_listener
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text is trimmed before the length check, so input of only spaces counts as empty
                // and sends nothing.
                if (ed_feedback.getText().toString().trim().length() < 1) {
                    Toast.makeText(mcontext, "Please write us some feedback!!", Toast.LENGTH_SHORT).show();
                } else {
                    // When offline, the click does nothing at all: no toast and no request.
                    if (internetConnection.isConnectingToInternet()) {
                        //internet_connected
                        //post_feedback
                        submit_feedback_new();
                        // The analytics event is logged right after the request is queued, not
                        // after the server replies, so it is counted even when the post later
                        // fails.
                        try {
                            // Obtain the FirebaseAnalytics instance.
                            mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                            Bundle bundle = new Bundle();
                            mFirebaseAnalytics.logEvent("ch_feedback_send", bundle);
                        } catch (Exception e) {

                        }


                    }
                }
            }
        });

        return view;
    }

    //submit_feedback_method
    @SuppressLint("LongLogTag")
    private void submit_feedback() {
        // Missing token or id values read as empty strings, and the request is sent anyway. This
        // variant posts the text without device or version fields.
        String authToken = sharedPreferences.getString("authToken", "");
        String userid = sharedPreferences.getString("_id", "");
        Log.e(TAG, "userid " + userid);


        String fb_text = ed_feedback.getText().toString();
        AddFeedback addFeedback = new AddFeedback(userid, fb_text, "android");

        WebService.users().addFeedback(authToken, userid, addFeedback).enqueue(new Callback<AddFeedback_Response>() {
            @Override
            public void onResponse(Call<AddFeedback_Response> call, Response<AddFeedback_Response> response) {
                Log.e(TAG, "onResponse_feedback: " + response.code());
                try {

                    // A null body or any other exception falls to the catch and is only logged, so
                    // the screen stays open with the text intact.
                    AddFeedback_Response myres = response.body();
                    Log.e(TAG, "response_success" + myres.getSuccess());
                    Toast.makeText(mcontext, "Thank You for sending us feedback.", Toast.LENGTH_SHORT).show();
                    ed_feedback.setText("");
                    getActivity().onBackPressed();

                } catch (Exception es) {
                    Log.e(TAG, "response_success" + es.getMessage());
                }

            }

            @Override
            public void onFailure(Call<AddFeedback_Response> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());

            }
        });
    }

    //submit feedback with version info
    private void submit_feedback_new() {
        String authToken = sharedPreferences.getString("authToken", "");
        String userid = sharedPreferences.getString("_id", "");
        Log.e(TAG, "userid " + userid);


        String fb_text = ed_feedback.getText().toString();
        // The text is sent untrimmed, with the platform fixed as "android" and the device and
        // version strings built in onCreateView.
        AddFeedback_new addFeedback_new = new AddFeedback_new(userid, fb_text, "android", device_info, version_info);

        WebService.users().addFeedback_withversioninfo(authToken, userid, addFeedback_new).enqueue(new Callback<AddFeedback_Response>() {
            @Override
            public void onResponse(Call<AddFeedback_Response> call, Response<AddFeedback_Response> response) {
                Log.e(TAG, "onResponse_feedback: " + response.code());
                try {
                    // A 403 is treated as an expired session. The server's error text is shown,
                    // then the user is logged out.
                    if (response != null) {
                        if (response.code() == 403) {
                            //session expired
                            try {
                                Gson gson = new GsonBuilder().create();
                                LoginFailureResponse mError = new LoginFailureResponse();
                                try {
                                    // The error body is read once as a string and parsed into
                                    // LoginFailureResponse. Its nested error text becomes both the
                                    // log line and the toast.
                                    mError = gson.fromJson(response.errorBody().string(), LoginFailureResponse.class);
                                    Log.e(TAG, "Error_response " + mError.getError().getError());
                                    Toast.makeText(mcontext, mError.getError().getError(), Toast.LENGTH_SHORT).show();
                                } catch (IOException er) {

                                }
                            } catch (Exception e) {
                            }

                            //session failed logout
                            try {
                                // This sits in its own try, so logout still runs when the error
                                // body cannot be read or parsed.
                                logout();
                            } catch (Exception e) {

                            }
                        }
                    }
                    // Traced by code: 200 goes on to the thank-you path, 500 shows "Please try
                    // again later!" and returns, and 403 returns silently because its toast and
                    // logout were already handled above.
                    if (!response.isSuccessful()) {
                        if (response.code() != 403) {
                            Toast.makeText(mcontext, "Please try again later!", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    AddFeedback_Response myres = response.body();
                    Log.e(TAG, "response_success" + myres.getSuccess());
                    Toast.makeText(mcontext, "Thank You for sending us feedback.", Toast.LENGTH_SHORT).show();
                    ed_feedback.setText("");
                    //close keyboard if open
                    try {
                        // Hides the soft keyboard before leaving so it does not stay open over the
                        // previous screen. Failures are ignored.
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(ed_feedback.getWindowToken(), 0);
                    } catch (Exception e) {

                    }
                    getActivity().onBackPressed();

                } catch (Exception es) {
                    Log.e(TAG, "response_success" + es.getMessage());
                }

            }

            @Override
            public void onFailure(Call<AddFeedback_Response> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                // This callback covers transport failures where no HTTP reply arrived. HTTP error
                // codes are handled in onResponse.
                Toast.makeText(mcontext, "Sorry! Due to slow internet connection. You can't send feedback.", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    //logout
    private void logout() {
        // The token and id must be read before removeAllLocals runs, since that call empties them.
        String authToken = sharedPreferences.getString("authToken", "");
        String userid = sharedPreferences.getString("_id", "");

        LogoutRequestType logoutRequestType = new LogoutRequestType("android");
        WebService.users().dologout(authToken, userid, logoutRequestType).enqueue(new Callback<LogoutResponse>() {
            @Override
            public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                Log.e(TAG, "response_logout" + response.code());

                // Both callbacks clear local data and open the login screen, so the local sign-out
                // happens whether or not the server accepted the logout.
                removeAllLocals();
                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                // CLEAR_TASK together with NEW_TASK makes LoginActivity the root of a fresh task,
                // so Back cannot return to this signed-in screen.
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(loginIntent);
                getActivity().finish();
            }

            @Override
            public void onFailure(Call<LogoutResponse> call, Throwable t) {
                removeAllLocals();
                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(loginIntent);
                getActivity().finish();
            }
        });
    }


    //remove all locals
    public void removeAllLocals() {
        // This editor replaces the shared field assigned in onCreateView; the puts below are
        // applied in the same commit.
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
        editor.putString("set_loginwithgmail", "");
        editor.putString("isnumber_verify", "");
        editor.putString("existing_credits", "");
        editor.putString("typed_number_dialer", "");
        editor.putString("addcontact_from_detail", "");
        editor.putString("addcontact_from_detail_page", "0");
        editor.putString("getCallHold_status", "");
        editor.putString("getCallTransfer_status", "");
        editor.putString("network_speed", "");

        // SharedPreferences applies clear before the puts at commit, whatever the call order. The
        // file therefore ends holding only the keys above: "Rating_checkbox" is "display",
        // "addcontact_from_detail_page" is "0", and the rest are empty strings.
        editor.clear();
        editor.commit();
    }
}
