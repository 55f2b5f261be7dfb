/*
 * Asks the user to rate a call once it ends. The activity only goes ahead when the stored
 * "Rating_checkbox" is not "do_not_display" and "set_call_rating" is "on". onCreate checks those
 * preferences, reads the CallType extra and calls rating() to show a star dialog. Ratings of 2.5
 * or below open feedback() to collect reasons; higher ratings go straight to submit_rating().
 * submit_rating() posts the stars, reasons, call type and user id with the stored auth token, then
 * finishes the activity. The static actvitiyRunning flag is set in onCreate and cleared in onStop,
 * and isActivityRunning() exposes it.
 */
package com.mirorel.bueno.mirorel;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mirorel.bueno.mirorel.Utils.Connectivity;
import com.mirorel.bueno.mirorel.Utils.InternetConnectionManager;
import com.mirorel.bueno.mirorel.Utils.Util;
import com.mirorel.bueno.mirorel.model.AddRating;
import com.mirorel.bueno.mirorel.model.AddRating_Response;
import com.mirorel.bueno.mirorel.model.WebService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Rating extends AppCompatActivity {

    public static final String TAG = "RatingActivity";
    /**
     * Built only by the feedback Submit button, so for ratings above 2.5 it stays empty and
     * submit_rating sends an empty reason.
     */
    private String txt_reason = "";
    private final String MY_PREFERANCES = SplashActivity.MY_PREFERANCES;
    /**
     * star_rat is filled from the rating bar when Submit is pressed and is sent as the rating
     * value, e.g. "4.0".
     */
    String star_rat = "",net_speeed_check = "",is_rating_display = "",is_rating_display_api = "";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    private Dialog rankDialog,feedbackDialog;
    private RatingBar ratingBar;
    Util loginUtil;
    CheckBox cb_dontask;
    InternetConnectionManager internetConnection;
    Connectivity connectivity;
    Bundle bundle;
    /**
     * Stays empty when the intent carries no extras.
     */
    private String CallType = "";

    private CheckBox cb1,cb2,cb3,cb4,cb5;
    EditText edt_feedback;

    /**
     * Static, so it is shared by every instance of this activity and is readable without a
     * reference to one.
     */
    public static boolean actvitiyRunning;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);


        // Set before the preference check, so an instance that finishes at once still reports
        // running until its onStop.
        actvitiyRunning = true;
        //initialize
        sharedPreferences = getSharedPreferences(MY_PREFERANCES, MODE_PRIVATE);
        loginUtil = new Util(Rating.this);
        internetConnection = new InternetConnectionManager(Rating.this);
        editor = sharedPreferences.edit();


        is_rating_display =  sharedPreferences.getString("Rating_checkbox","");
        is_rating_display_api = sharedPreferences.getString("set_call_rating","");

        Log.e(TAG, "is_rating :" + is_rating_display + "is_rating_api :" + is_rating_display_api);

        try {
            // Both keys default to "", so a missing "set_call_rating" counts as off. The return
            // stops rating() from building a dialog for a finishing activity.
            if (is_rating_display.equalsIgnoreCase("do_not_display") || !is_rating_display_api.equalsIgnoreCase("on")) {
                finish();
                return;
            }
        }catch (Exception e){
            Log.e(TAG, "Exception " + e.getMessage());
            finish();
        }


        try {

            bundle = getIntent().getExtras();
            if (bundle != null) {
                CallType = bundle.getString("CallType");
            }
        }catch (Exception e){

        }

        Log.e(TAG,"calltype"+CallType);

        try {
            rating();
        }catch (Exception e){
            Log.e(TAG, "Exception while displying rating popup" + e.getMessage());
            finish();
        }

    }

    private void rating()
    {
        rankDialog = new Dialog(Rating.this);
        rankDialog.setContentView(R.layout.rank_dialog);


        rankDialog.setCancelable(false);

        ratingBar = rankDialog.findViewById(R.id.dialog_ratingbar);
        // Starts at four stars, so pressing Submit without touching the bar takes the submit path,
        // not the feedback path.
        ratingBar.setRating(4);
        TextView text = rankDialog.findViewById(R.id.rank_dialog_text1);
        text.setText("How was the call quality?");

        cb_dontask = rankDialog.findViewById(R.id.cb_never_ask);

        Button updateButton = rankDialog.findViewById(R.id.btn_submit);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The star dialog is dismissed first so that the feedback dialog, or the finish,
                // replaces it.
                rankDialog.dismiss();
                star_rat = String.valueOf(ratingBar.getRating());

                // commit() writes the opt-out synchronously before any network work, so the check
                // in the next onCreate finishes at once.
                if (cb_dontask.isChecked()){
                    editor.putString("Rating_checkbox","do_not_display");
                    editor.commit();
                }

                // Example: 2.5 or 2.0 stars opens the feedback dialog, while 3.0 submits directly.
                if(ratingBar.getRating() <= 2.5){
                    feedback();
                }else{
                    if (internetConnection.isConnectingToInternet()){
                        submit_rating();
                    } else {
                        // Without a connection a high rating is dropped and the activity just
                        // closes.
                        finish();
                    }


                }

            }
        });

        Button notNow = rankDialog.findViewById(R.id.btn_notnow);
        notNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (cb_dontask.isChecked()){
                    editor.putString("Rating_checkbox","do_not_display");
                    editor.commit();
                }

                rankDialog.dismiss();
                finish();
            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // Keeps a floor of one star: dragging to zero snaps back to 1.0, so the lowest
                // value sent is "1.0".
                if(v < 1.0f) {
                    ratingBar.setRating(1.0f);
                }

            }
        });


        try {
            rankDialog.show();
        }catch (Exception e){

        }

    }


    private void feedback()
    {
        feedbackDialog = new Dialog(Rating.this);
        feedbackDialog.setContentView(R.layout.feedback_dialog);


        feedbackDialog.setCancelable(false);

        cb1 = feedbackDialog.findViewById(R.id.cb_1);
        cb2 = feedbackDialog.findViewById(R.id.cb_2);
        cb3 = feedbackDialog.findViewById(R.id.cb_3);
        cb4 = feedbackDialog.findViewById(R.id.cb_4);
        cb5 = feedbackDialog.findViewById(R.id.cb_5);
        edt_feedback = feedbackDialog.findViewById(R.id.edt_fd);

        TextView text = feedbackDialog.findViewById(R.id.dialog_title);
        text.setText("What went wrong?");

        Button updateButton = feedbackDialog.findViewById(R.id.btn_submit);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reset on each press so that a second tap after a failed check does not repeat
                // reasons. With the second and fourth boxes checked the result is
                // ",<text2>,<text4>", leading comma included.
                txt_reason = "";
                if (cb1.isChecked()){
                   txt_reason = txt_reason + "," + cb1.getText().toString();
                }
                if (cb2.isChecked()){
                    txt_reason = txt_reason + "," + cb2.getText().toString();
                }
                if (cb3.isChecked()){
                    txt_reason = txt_reason + "," + cb3.getText().toString();
                }
                if (cb4.isChecked()){
                    txt_reason = txt_reason + "," + cb4.getText().toString();
                }
                if (cb5.isChecked()){
                    txt_reason = txt_reason + "," + cb5.getText().toString();
                }
                android.util.Log.e(TAG,"reason_feedback: " + txt_reason);
                String feed = edt_feedback.getText().toString();
                // Typed text is appended after the checked reasons, separated by the same comma.
                if (feed != null && !feed.equalsIgnoreCase("")){
                    txt_reason = txt_reason + "," + feed;
                }

                // When offline this handler does nothing, and because the dialog is not cancelable
                // the user stays on it.
                if (internetConnection.isConnectingToInternet()){

                    // Empty only when no box is checked and no text is typed. The user is then
                    // prompted and the dialog stays open.
                    if (!txt_reason.equalsIgnoreCase("")){
                        submit_rating();
                        feedbackDialog.dismiss();
                    } else {
                        Toast.makeText(Rating.this, "Please select from above options", Toast.LENGTH_SHORT).show();
                    }

                }


            }
        });

        feedbackDialog.show();

    }

    private void submit_rating() {

        Call<AddRating_Response> addRatingresponse;
        try {

            String token = sharedPreferences.getString("authToken", "");
            String _userId = sharedPreferences.getString("_id", "");

            // The third argument is passed as an empty string, and the user id is sent here as
            // well as in the call arguments.
            AddRating addRatingResponse = new AddRating(star_rat, txt_reason, "",CallType , _userId);

            // The spinner is shown before the request. Each later path (response, failure,
            // exception) hides it and finishes the activity.
            loginUtil.showPopupProgressSpinner(true);
            addRatingresponse = WebService.users().addRating(token, _userId, addRatingResponse);

            addRatingresponse.enqueue(new Callback<AddRating_Response>() {
                @Override
                public void onResponse(Call<AddRating_Response> call,
                                       Response<AddRating_Response> response) {
                    // Retrofit calls onResponse for any HTTP status, error codes included, so a
                    // rejected rating closes the activity just like a success.
                    android.util.Log.e(TAG, "onResponse: " + response.code());
                    try {

                        loginUtil.showPopupProgressSpinner(false);

                        finish();

                    }catch (Exception e){
                        loginUtil.showPopupProgressSpinner(false);
                        finish();

                    }
                }

                @Override
                public void onFailure(Call<AddRating_Response> call, Throwable t) {
                    android.util.Log.e("ActivityAddContact", "onFailure: " + t.getMessage());
                    loginUtil.showPopupProgressSpinner(false);
                    finish();
                }
            });
        }
        catch (Exception e){
            loginUtil.showPopupProgressSpinner(false);
            Log.e(TAG, "Exception while calling rating submit api " + e.getMessage());
            finish();
        }
    }

    /**
     * Lets other code check whether a rating screen has been created and not yet stopped.
     */
    public static boolean isActivityRunning(){
        return actvitiyRunning;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared in onStop rather than onDestroy, so the flag turns false as soon as the activity
        // is no longer visible.
        actvitiyRunning = false;
    }
}
