/*
 * Lets a signed-in user buy more account credit and shows the current balance. On view creation it
 * reads the cached balance and billing flag from shared preferences, then wires a spinner that
 * sets the chosen amount and a button that opens a confirmation dialog. Confirming posts the
 * amount through the Retrofit users service. On success it requests the balance again and writes
 * the new value back to the same preferences that seed the display next time. Both network calls
 * are asynchronous, and their failures surface only as toasts or log lines.
 */
package com.mirorel.bueno.mirorel.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.mirorel.bueno.mirorel.R;
import com.mirorel.bueno.mirorel.Utils.InternetConnectionManager;
import com.mirorel.bueno.mirorel.model.AddCredit;
import com.mirorel.bueno.mirorel.model.AddCredit_FailureResponse;
import com.mirorel.bueno.mirorel.model.AddCredit_Response;
import com.mirorel.bueno.mirorel.model.ViewCredit;
import com.mirorel.bueno.mirorel.model.ViewCredit_Response;
import com.mirorel.bueno.mirorel.model.WebService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment to add credits from the app
 */

public class Add_credits extends Fragment {

    public static final String TAG = "Add_Credits";
    View view;
    Toolbar toolbar;
    Spinner spinner;
    Button add_Credits;
    Context mcontext;
    CheckBox cb1, cb2, cb3, cb4,cb11, cb22, cb33, cb44;
    private String credit_selected = "";
    /**
     * Display labels for the spinner; onItemSelected maps each label to the bare amount string by
     * substring tests run in this order.
     */
    String items[] = {"$ 30", "$ 50", "$ 100","$ 200"};
    InternetConnectionManager internetConnection;
    private SharedPreferences sharedPreferences;
    /**
     * Same preferences file name as the splash screen, so keys such as authToken, _id and
     * billing_active written there are readable here.
     */
    private final String MY_PREFERANCES = com.mirorel.bueno.mirorel.SplashActivity.MY_PREFERANCES;
    /**
     * Last balance string saved by re_load_credit; shown on open before any network refresh.
     */
    private String existing_credits = "";
    TextView txt_ac, avl_credit;
    /**
     * Starts as "30" to match the first spinner label, so confirming without touching the spinner
     * still sends a valid amount.
     */
    String amount = "30";
    SharedPreferences.Editor editor;
    private String billing_rights = "";
    /**
     * Parsed balance stored as a float in preferences; set to 1 when the server's credit string
     * does not parse.
     */
    private float available_credits = 1;
    private Button btn_add;
    private String device_info = "", version_info = "";
    LinearLayout lc1, lc2, lc3, lc4,lc11, lc22, lc33, lc44,l_option,lac;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context backs preferences, toasts and the connection check;
        // getActivity() must be non-null this early.
        mcontext = getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_add_credits_v3, container, false);
        // Preferences must be open before initi(), which reads billing_active from them.
        sharedPreferences = mcontext.getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        // initi() needs the inflated view, so it runs only after inflate.
        initi();
         avl_credit = (TextView) view.findViewById(R.id.txt_avl_credit);

        //Instatiating InternetConnectionManager class to check the internet connection for network calls
        internetConnection = new InternetConnectionManager(mcontext);

        //Getting credit already available in the account from the shared preferences.
        existing_credits = sharedPreferences.getString("existing_credits","");
        Log.e(TAG,"existing_credits" + existing_credits);

        try{

            // Any exception while reading build data leaves both device and version strings as
            // "NA", which re_load_credit then sends.
            getDeviceInformation();

        }catch (Exception e){
            device_info = "NA";
            version_info = "NA";
        }

        try {
            // getString has a default of "", so with nothing stored the label reads "$ " rather
            // than staying empty.
            if (existing_credits != null) {
                avl_credit.setText("$ " + existing_credits);
            }
        } catch (Exception e) {

        }
        //Showing the values in spinner to select from.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview, items);
        adapter.setDropDownViewResource(R.layout.spinner_dropdowntextview);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e(TAG, "amount " + items[i].toString());
                // Example: position 2 is "$ 100"; it contains neither "30" nor "50", so the third
                // test sets amount to "100". A new label such as "$ 300" would match the "30" test
                // first.
                if(items[i].toString().contains("30")) {
                    amount = "30";
                } else if(items[i].toString().contains("50")){
                    amount = "50";
                } else if(items[i].toString().contains("100")){
                    amount = "100";
                }else if(items[i].toString().contains("200")){
                    amount = "200";
                }
                Log.e(TAG, "cc" + amount);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //Listener for add credit button clicked.
        add_Credits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "selected_credits " + amount);

                // The default is true, so when the flag was never stored the confirmation dialog
                // still appears.
                Boolean is_number_purchase = sharedPreferences.getBoolean("usernumber_purchased",true);
                Log.e(TAG,"is_number_purchase " + is_number_purchase);
                if(is_number_purchase){

                    confirmation_msg();
                } else {
                    Toast.makeText(mcontext,"Please purchase number from the dashboard to add credits ",Toast.LENGTH_LONG).show();
                }
            }

            // This local method is the one called above, so the dialog text uses amount, the value
            // from the spinner.
            private void confirmation_msg(){
                //Showing confirmation message if user wants to add credits or not
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                // Not cancelable, so back or an outside tap cannot dismiss it; only YES or CANCEL
                // closes it.
                builder.setMessage("Are you sure you want to add $" + amount + " credits to your account?").setCancelable(false)
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                try{
                                    // With no connection nothing is sent and no message is shown;
                                    // the dialog simply closes.
                                    if (internetConnection.isConnectingToInternet()) {
                                        add_credits();
                                    }
                                } catch (Exception e){
                                    Log.e(TAG,"exception_onclick_addbutton " + e.getMessage());
                                }

                            }
                        }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                AlertDialog alert11 = builder.create();
                alert11.show();
            }
        });

        return view;
    }

    /**
     * Binds the spinner, add button and options layout, then shows the button and options only
     * when billing_active equals "true" ignoring case. A missing key (""), any other value or an
     * exception hides both.
     */
    private void initi(){
        spinner = (Spinner) view.findViewById(R.id.spinner_addcredits);
        add_Credits = (Button) view.findViewById(R.id.btn_add);
        l_option = (LinearLayout)view.findViewById(R.id.l_options);
        try{
            billing_rights = sharedPreferences.getString("billing_active","");
            Log.e(TAG,"billing_rights " + billing_rights);
            if(billing_rights != null) {
                if(billing_rights.equalsIgnoreCase("true")){
                    add_Credits.setVisibility(View.VISIBLE);
                    l_option.setVisibility(View.VISIBLE);
                } else {
                    add_Credits.setVisibility(View.GONE);
                    l_option.setVisibility(View.GONE);
                }
            } else {
                add_Credits.setVisibility(View.GONE);
                l_option.setVisibility(View.GONE);
            }
        }catch (Exception e){
            add_Credits.setVisibility(View.GONE);
            l_option.setVisibility(View.GONE);
        }
    }

    private void confirmation_msg(){
        //Showing confirmation message if user wants to add credits or not
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage("Are you sure you want to add $" + credit_selected + " credits to your account?").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try{
                            if (internetConnection.isConnectingToInternet()) {
                                add_credits();
                            }
                        } catch (Exception e){
                            Log.e(TAG,"exception_onclick_addbutton " + e.getMessage());
                        }

                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /*
    * Method to add credits from app invoking API call
    * */
    private void add_credits() {
        // Token and user id come from preferences; with either missing, empty strings are sent and
        // the server decides.
        String authtoken = sharedPreferences.getString("authToken", "");
        String userid = sharedPreferences.getString("_id", "");
        Log.e(TAG, "userid " + userid + " credit " + amount);

        // The request body carries the user id, token, the current amount string and a fixed
        // platform tag.
        AddCredit user = new AddCredit(userid, authtoken, amount,"android");
        // Retrofit runs the call off the main thread and delivers callbacks on it, so toasts and
        // view updates inside are allowed.
        WebService.users().addCredit(authtoken,userid,user).enqueue(new Callback<AddCredit_Response>() {
            @Override
            public void onResponse(Call<AddCredit_Response> call, Response<AddCredit_Response> response) {
                Log.e(TAG, "onResponse_credits: " + response.code());
                try {
                    if (response != null) {

                        // Both a 200 status and success in the body are required before refreshing
                        // the balance and reporting success.
                        if (response.code() == 200 && response.body().getSuccess()) {

                            try{
                                // re_load_credit only queues a second request; an exception while
                                // building it is swallowed so the success toast still shows.
                                re_load_credit();
                            }catch (Exception e){

                            }
                            Toast.makeText(mcontext,"Credit added successfully",Toast.LENGTH_SHORT).show();

                        }
                        // For non-200 replies the error body is parsed as JSON into the failure
                        // model and its error text is shown. Reading the body can throw
                        // IOException, which gives the generic message; other errors reach the
                        // outer catch with the same message.
                        if(response.code() != 200) {

                            Gson gson = new GsonBuilder().create();
                            AddCredit_FailureResponse failure_response = new AddCredit_FailureResponse();
                            try {

                                failure_response = gson.fromJson(response.errorBody().string(), AddCredit_FailureResponse.class);

                                Log.e(TAG, "Error_response " + failure_response.getError());
                                Toast.makeText(mcontext, failure_response.getError(), Toast.LENGTH_SHORT).show();

                            } catch (IOException e) {

                                Toast.makeText(mcontext, "Not able to add credit from app, Please use web portal to add credits!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Log.e(TAG, "Response_feedback_null");
                        Toast.makeText(mcontext, "Not able to add credit from app, Please use web portal to add credits!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception_response " + e.getMessage());
                    try{
                        Toast.makeText(mcontext, "Not able to add credit from app, Please use web portal to add credits!", Toast.LENGTH_SHORT).show();
                    }catch (Exception exp){

                    }

                }
            }

            @Override
            public void onFailure(Call<AddCredit_Response> call, Throwable t) {
                // A transport failure is only logged; the user sees no message.
                Log.e(TAG, "onFailure: " + t.getMessage());

            }
        });
    }

    /*
    * Method to reload the available credits invoking API call
    * */
    private void re_load_credit() {
        String u_id = sharedPreferences.getString("_id", "");
        String authtoken = sharedPreferences.getString("authToken", "");
        Log.e(TAG, "id :" + u_id);

        // This token goes in the request body, apart from the auth token sent beside the user id.
        String token = sharedPreferences.getString("token", "");

        Log.e(TAG, "a_deviceinfo " + device_info);
        Log.e(TAG, "a_versioninfo " + version_info);

        // Device and version strings are those gathered in onCreateView, or "NA" if that failed.
        ViewCredit s1 = new ViewCredit(u_id, device_info, version_info, token);

        WebService.users().viewCredit(authtoken,u_id, s1).enqueue(new Callback<ViewCredit_Response>() {

            @Override
            public void onResponse(Call<ViewCredit_Response> call, Response<ViewCredit_Response> response) {
                Log.e(TAG, "onResponse_credit: " + response.code());
                try {
                    if (response != null) {

                        // All updates below run only when the body reports success; any exception
                        // in this block is swallowed and the old balance stays on screen.
                        if (response.body().getSuccess()) {

                            String avl_credit_from_api = response.body().getCredit();
                            avl_credit.setText("$ " + avl_credit_from_api);
                            try{
                               // Example: "45.5" parses to 45.5f; a value such as "" or "N/A"
                               // throws and leaves available_credits at 1.
                               available_credits = Float.parseFloat(avl_credit_from_api);
                                Log.e(TAG,"available_credits " + available_credits);
                            }catch (Exception e){
                                available_credits = 1;
                            }
                            // Saving the string and the float lets the next onCreateView show this
                            // balance without a network call.
                            editor = sharedPreferences.edit();
                            editor.putString("existing_credits",avl_credit_from_api);
                            editor.putFloat("available_credits",available_credits);
                            // commit() writes synchronously on the calling thread and returns once
                            // the file is written, unlike apply().
                            editor.commit();
                            if (avl_credit_from_api != null) {
                                avl_credit_from_api.equalsIgnoreCase("");
                            }


                        }
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(Call<ViewCredit_Response> call, Throwable t) {
                // A failed refresh is only logged, so the label keeps the previous balance.
                Log.e(TAG, "onFailure: " + t.getMessage());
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
    /**
     * Builds device_info as "model->brand(release)->sdk"; for model "ModelA", brand "BrandB",
     * release "13" and SDK 33 it yields "ModelA->BrandB(13)->33".
     */
    private void getDeviceInformation() {
        device_info =  Build.MODEL + "->" + Build.BRAND+"("+android.os.Build.VERSION.RELEASE+")"+ "->" + android.os.Build.VERSION.SDK_INT;
        // A fixed literal, not read from the installed package.
        version_info = "2.27";
        Log.d("DeviceInfoMODEL","--->"+Build.MODEL);
        Log.d("DeviceInfoBRAND","--->"+Build.BRAND+" ("+Build.VERSION.RELEASE+")");
        Log.d("DeviceInfoSDK_INT","--->"+Build.VERSION.SDK_INT+" "+version_info);
        Log.d("Device_device_info","--->"+device_info);
        Log.d("Device_version_info","--->"+version_info);
    }
}
