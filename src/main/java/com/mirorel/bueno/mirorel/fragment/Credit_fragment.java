/*
 * Shows the user's credit balance and lets them ask the server to add a chosen amount of credit.
 * onCreate stores the application context. onCreateView then inflates the layout, lets initi show
 * or hide the purchase controls from a billing flag, and displays the balance cached in shared
 * preferences. The spinner writes the chosen amount into the shared amount field, and the button
 * leads through a confirmation dialog to add_credits. On HTTP 200 with success, re_load_credit
 * fetches the new balance and caches it. On 403, logout wipes the preferences and returns to
 * LoginActivity. The same preferences file holds the auth token, user id and cached balance for
 * all these steps.
 */
package com.mirorel.bueno.mirorel.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.mirorel.bueno.mirorel.LoginActivity;
import com.mirorel.bueno.mirorel.R;
import com.mirorel.bueno.mirorel.Utils.InternetConnectionManager;
import com.mirorel.bueno.mirorel.model.AddCredit;
import com.mirorel.bueno.mirorel.model.AddCredit_FailureResponse;
import com.mirorel.bueno.mirorel.model.AddCredit_Response;
import com.mirorel.bueno.mirorel.model.LogoutRequestType;
import com.mirorel.bueno.mirorel.model.LogoutResponse;
import com.mirorel.bueno.mirorel.model.ViewCredit;
import com.mirorel.bueno.mirorel.model.LoginFailureResponse;
import com.mirorel.bueno.mirorel.model.ViewCredit_Response;
import com.mirorel.bueno.mirorel.model.WebService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be attached to an activity before onCreate, since both onCreate and the logout callbacks
 * call getActivity().
 */
public class Credit_fragment extends Fragment{
    Context mcontext ;
    Spinner spinner;
    View view;
    Button add_Credits;
    TextView avl_credit;
    private SharedPreferences sharedPreferences;
    InternetConnectionManager internetConnection;
    SharedPreferences.Editor editor;
    /**
     * Spinner labels. Each is mapped back to a bare number by substring in the selection listener,
     * so these texts and that chain must change together.
     */
    String[] items = new String[]{"$ 30", "$ 50", "$ 100", "$ 200"};
    /**
     * Amount string sent to the server and shown in messages. It starts at "30" to match the first
     * spinner entry.
     */
    String amount = "30";
    /**
     * Same preferences file name that SplashActivity uses, so the keys read here are the ones
     * other screens write.
     */
    private final String MY_PREFERANCES = com.mirorel.bueno.mirorel.SplashActivity.MY_PREFERANCES;
    Toolbar toolbar;
    LinearLayout l_option ;
    private FirebaseAnalytics mFirebaseAnalytics;
    private static final String TAG="Credit_AC_f";
    private String existing_credits = "";
    private String billing_rights = "";
    /**
     * Parsed balance saved to preferences. 1 is both the start value and the fallback when the
     * server's credit text is not a number.
     */
    private float available_credits = 1;
    private String device_info = "";
    private String version_info = "";
    public Credit_fragment() {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later step reads mcontext, for preferences, toasts, the adapter and the connection
        // check, so it has to be set here before onCreateView runs.
        mcontext = getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view =  inflater.inflate(R.layout.fragment_credit_fragment, container, false);
        // initi looks up views in the inflated layout, so it must come after inflate. It also
        // opens sharedPreferences before the line below opens it again.
        initi();
        avl_credit = (TextView) view.findViewById(R.id.txt_avl_credit);
        internetConnection = new InternetConnectionManager(mcontext);
        sharedPreferences = mcontext.getSharedPreferences(MY_PREFERANCES,
                Context.MODE_PRIVATE);
        // Balance cached by re_load_credit. With no saved value it is "", and the label then reads
        // "$ ".
        existing_credits = sharedPreferences.getString(
                "existing_credits", "");
        Log.e(TAG, "existing_credits" + existing_credits);
//------------------------------------device info------------------------
        try {
            // Filled once per view creation and later sent by re_load_credit. If reading Build
            // fields throws, both values fall back to "NA".
            getDeviceInformation();
        }catch (Exception e){
            device_info="NA";
            version_info = "NA";
        }
        try{

            if(existing_credits != null){
                avl_credit.setText("$ " + existing_credits);
            }

        }catch (Exception e)
        {

        }

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                mcontext, R.layout.spinner_textview, items);
        adapter.setDropDownViewResource(R.layout.spinner_dropdowntextview);
        spinner.setAdapter(adapter);
        // Tests run in order and the first match wins. Picking "$ 100" fails "30" and "50", then
        // matches "100", so amount becomes "100". Any new label must not contain an earlier tested
        // substring.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View v,
                                       int i, long lng) {
                Log.e(TAG, "amount " + items[i].toString());
                if(items[i].toString().contains("30")){
                    amount = "30";
                }else if(items[i].toString().contains("50")){
                    amount = "50";
                }else if(items[i].toString().contains("100")){
                    amount = "100";
                }else if(items[i].toString().contains("200")){
                    amount = "200";
                }
                Log.e(TAG,"cc"+amount);
            }


            public void onNothingSelected(AdapterView<?> adapterView) {
                return;
            }
        });

        add_Credits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

//---------------------------firebase analytics---------------------------
                try{
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                    Bundle params = new Bundle();
                    mFirebaseAnalytics.logEvent("ch_CreditAdd", params);
                }catch (Exception e){

                }                //---------------------------firebase analytics----------------------

                Log.e(TAG,"selected_credits " + amount);

                // The default is true, so a missing key still lets the user reach the confirmation
                // dialog. Only a stored false shows the payment-details toast.
                Boolean usernumber_purchased = sharedPreferences
                        .getBoolean("usernumber_purchased", true);

                if(usernumber_purchased )
                {
                    confirmation_msg();
                }else{
                    Toast.makeText(mcontext, "Please add payment details to add credit in your account", Toast.LENGTH_LONG).show();
                }

            }

            // Built with getActivity() rather than mcontext because an AlertDialog needs an
            // activity window. setCancelable(false) forces an explicit YES or CANCEL.
            private void confirmation_msg() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Are you sure you want to add $" + amount + " credits to your account?")
                        .setCancelable(false)
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    // When there is no connection nothing is sent and no message
                                    // is shown. The YES analytics event below is logged either
                                    // way.
                                    if (internetConnection.isConnectingToInternet()) {
                                        add_credits();
                                    }
                                } catch (Exception e) {
                                    Log.e(TAG,"exception_onclick_addbutton " + e.getMessage());
                                }
//-----------------------------firebase analytics----------------------------
                                try{
                                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(mcontext);
                                    Bundle params = new Bundle();
                                    mFirebaseAnalytics.logEvent("ch_CreditAdd_YES", params);
                                }catch (Exception e){

                                }
//-----------------------------firebase analytics----------------------------
                            }
                        })
                        .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        return view;


    }

    /**
     * Sends the add-credit request for the current amount with the stored auth token and user id.
     * The button stays disabled until the callback re-enables it, which blocks repeat submissions
     * while a request is in flight.
     */
    private void add_credits() {

        String authToken = sharedPreferences.getString(
                "authToken", "");
        String id = sharedPreferences.getString(
                "_id", "");

        Log.e(TAG,"userid " + id + "credit "+ amount);
        add_Credits.setEnabled(false);
        // The last argument tags the request as coming from the Android client.
        AddCredit UserProfilePass = new AddCredit(id, authToken, amount, "android");
        retrofit2.Call<AddCredit_Response> post_feedback = WebService.users()
                .addCredit(authToken, id, UserProfilePass);
        post_feedback.enqueue(new Callback<AddCredit_Response>() {
            @Override
            public void onResponse(Call<AddCredit_Response> call, Response<AddCredit_Response> response) {
                Log.e(TAG, "onResponse_credits: " + response.code());
                try{
                    // Re-enabled before any branching, so every response path below leaves the
                    // button usable.
                    add_Credits.setEnabled(true);
                }catch (Exception e){

                }
                try{
                    if (response != null) {

                        // A 403 shows the server's nested error text, then logs the user out.
                        // Parse or logout errors are swallowed so the response handling continues.
                        if (response.code() == 403) {

                            Log.e(TAG, "403_logout");
                            try {
                                Gson gson = new GsonBuilder().create();
                                LoginFailureResponse error_response;
                                try {
                                    error_response = gson.fromJson(response.errorBody().string(), LoginFailureResponse.class);
                                    Log.e(TAG, "Error_response " + error_response.getError().getError());
                                    Toast.makeText(mcontext, error_response.getError().getError(), Toast.LENGTH_SHORT).show();
                                } catch (IOException e) {
                                    // handle failure to read error
                                }
                            } catch (Exception e) {

                            }
                            try {
                                logout();
                            } catch (Exception e) {

                            }
                        }
                        // Only a 200 whose body reports success shows the toast and refreshes the
                        // balance. A 200 with success false shows nothing.
                        if (response.code() == 200) {
                            if (response.body().getSuccess()) {
                                Toast.makeText(mcontext, "Request for Recharge of $" +amount+" is sent successfully.", Toast.LENGTH_SHORT).show();
                                try {
                                    re_load_credit();
                                }catch (Exception e){

                                }
                            }

                        }
//                            Failure response
                        if (response.code() != 200) {
                            Gson gson = new GsonBuilder().create();
                            AddCredit_FailureResponse error_response;
                            try {
                                error_response = gson.fromJson(response.errorBody().string(), AddCredit_FailureResponse.class);
                                Log.e(TAG, "Error_response " + error_response.getError());
                                Toast.makeText(mcontext, error_response.getError(), Toast.LENGTH_SHORT).show();
                            } catch (IOException e) {
                                // handle failure to read error
                                Toast.makeText(mcontext, "Not able to add credit from app, Please use web portal to add credits!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Log.e(TAG, "Response_feedback_null");
                        Toast.makeText(mcontext, "Not able to add credit from app, Please use web portal to add credits!", Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e){
                    add_Credits.setEnabled(true);
                    Log.e(TAG, "Exception_response " + e.getMessage());
                    Toast.makeText(mcontext, "Not able to add credit from app, Please use web portal to add credits!", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<AddCredit_Response> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                // A network failure only re-enables the button, with no message to the user.
                add_Credits.setEnabled(true);

            }
        });

    }

    /**
     * Asks the server for the current balance, sending the user id, device and version info, and
     * the stored "token". On success it updates the label and caches the balance in both string
     * and float form.
     */
    private void re_load_credit() {
        String userid = sharedPreferences.getString(
                "_id", "");
        String authToken = sharedPreferences.getString(
                "authToken", "");
        Log.e(TAG,"id :" + userid);

        String deviceToken = sharedPreferences.getString("token",
                "");

        Log.e(TAG,"a_deviceinfo " + device_info );
        Log.e(TAG,"a_versioninfo " + version_info);

        ViewCredit UserProfilePass = new ViewCredit(userid,device_info,version_info,deviceToken);
        retrofit2.Call<ViewCredit_Response> post_feedback = WebService.users()
                .viewCredit(authToken,userid,UserProfilePass);
        post_feedback.enqueue(new Callback<ViewCredit_Response>() {
            @Override
            public void onResponse(Call<ViewCredit_Response> call, Response<ViewCredit_Response> response) {
                Log.e(TAG, "onResponse_credit: " + response.code());
                if (response != null) {
                    try {
                        // If the body is null, getSuccess throws. The empty catch then leaves the
                        // label and the cache unchanged.
                        if (response.body().getSuccess()) {
                            String credit = response.body().getCredit();
                            avl_credit.setText("$ " + credit);
                            try {
                                // For example, "12.50" parses to 12.5f. Text such as "" or "N/A"
                                // fails to parse and stores 1 instead, while the label still shows
                                // the raw text.
                                available_credits = Float.parseFloat(credit);
                                Log.e(TAG,"available_credits " + available_credits);
                            }catch (Exception e){
                                available_credits = 1;
                            }
// preferences to store available credits
                            editor = sharedPreferences.edit();
                            editor.putString(
                                    "existing_credits", credit);
                            editor.putFloat(
                                    "available_credits", available_credits);
                            // commit writes synchronously, so reads of existing_credits or
                            // available_credits right after this one see the new values.
                            editor.commit();

                            if(credit != null){
                                if(!credit.equalsIgnoreCase("")){
                                }

                            }
                        }
                    } catch (Exception e) {

                    }


                }

            }

            @Override
            public void onFailure(Call<ViewCredit_Response> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
            }
        });

    }

    /**
     * Binds the spinner, button and options layout, and opens the shared preferences. Controls are
     * shown only when billing_active equals "true", ignoring case. A missing key (""), any other
     * value or an exception hides both the button and the options layout.
     */
    private void initi() {
        spinner = (Spinner)view. findViewById(R.id.spinner_addcredits);
        add_Credits = (Button)view. findViewById(R.id.btn_add);
        l_option = (LinearLayout) view. findViewById(R.id.l_options);
//----------------------headerview add credit option based on billing rights-------------------
        sharedPreferences = mcontext.getSharedPreferences(MY_PREFERANCES,
                Context.MODE_PRIVATE);
        try{
            billing_rights = sharedPreferences.getString("billing_active", "");
            Log.e(TAG,"billing_rights " + billing_rights);
            if(billing_rights != null){
                if(billing_rights.equalsIgnoreCase("true")){
                    add_Credits.setVisibility(View.VISIBLE);
                    l_option.setVisibility(View.VISIBLE);
                }else{
                    add_Credits.setVisibility(View.GONE);
                    l_option.setVisibility(View.GONE);
                }
            }else{
                add_Credits.setVisibility(View.GONE);
                l_option.setVisibility(View.GONE);
            }
        }catch (Exception e){
            add_Credits.setVisibility(View.GONE);
            l_option.setVisibility(View.GONE);
        }

    }

    private void getDeviceInformation() {
        // Format is MODEL->BRAND(RELEASE)->SDK_INT. For example, model "M1", brand "B", release
        // "13" and SDK 33 give "M1->B(13)->33".
        device_info = Build.MODEL + "->" + Build.BRAND + "(" + Build.VERSION.RELEASE + ")" + "->" + Build.VERSION.SDK_INT;
        // Fixed literal sent as the client version. It does not come from the package metadata.
        version_info = "2.27";

        Log.d("DeviceInfoMODEL", "--->" + Build.MODEL);
        Log.d("DeviceInfoBRAND", "--->" + Build.BRAND + " (" + Build.VERSION.RELEASE + ")");
        Log.d("DeviceInfoSDK_INT", "--->" + Build.VERSION.SDK_INT + " 2.27");
        Log.d("Device_device_info", "--->" + device_info);
        Log.d("Device_version_info", "--->" + version_info);
    }

    /**
     * Tells the server the session is ending. Whether the call gets a response or fails, the
     * callback clears local data and opens LoginActivity, so the user is logged out locally in
     * both cases.
     */
    private void logout() {
        String auth_token = sharedPreferences.getString(
                "authToken", "");
        String id = sharedPreferences.getString("_id", "");

        LogoutRequestType call_status = new LogoutRequestType("android");
        retrofit2.Call<LogoutResponse> logout = WebService.users().dologout(auth_token, id, call_status);
        logout.enqueue(new Callback<LogoutResponse>() {
            @Override
            public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                Log.e(TAG, "response_logout" + response.code());

                removeAllLocals();

                Intent i = new Intent(mcontext, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes the current task's activities, so Back
                // cannot return to this screen after logout.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                // Runs asynchronously. If the fragment has been detached by then, getActivity()
                // returns null and this call throws.
                getActivity().finish();


            }

            @Override
            public void onFailure(Call<LogoutResponse> call, Throwable t) {
                removeAllLocals();
                Intent i = new Intent(mcontext, LoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                getActivity().finish();
            }
        });
    }

    /**
     * Resets the preferences file for a logged-out state. clear() on the same editor is applied
     * before the puts when committed, no matter the call order. After commit, the file holds only
     * the keys listed here, all empty except Rating_checkbox "display" and
     * addcontact_from_detail_page "0". Every other key, including billing_active and
     * usernumber_purchased, is removed.
     */
    public void removeAllLocals() {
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
        editor.clear();
        editor.commit();

    }
}
