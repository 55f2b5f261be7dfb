/*
 * Drives the detail screen for one call-log entry: it lets the user blacklist or un-blacklist the
 * caller, set a call reminder, view a transcription, play a recording and show a masked form of
 * the number. The blacklist dialogs and the reminder call read the auth token and account ids from
 * SharedPreferences and send requests through WebService.users(). A successful blacklist change
 * updates the buttons and saves the server's returned list back to SharedPreferences under
 * "blockNumberLists". maskInput asks libphonenumber for the country code to decide how many
 * leading digits to keep. The soft-phone endpoint callbacks are required by EndPointListner but do
 * nothing here.
 */
package com.mirorel.bueno.mirorel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.mirorel.bueno.mirorel.helpers.EndPointListner;
import com.mirorel.bueno.mirorel.model.Addtoblacklist_body;
import com.mirorel.bueno.mirorel.model.Addtoblacklist_response;
import com.mirorel.bueno.mirorel.model.Blacklistfailure_response;
import com.mirorel.bueno.mirorel.model.CallReminder_Request;
import com.mirorel.bueno.mirorel.model.CallReminder_Response;
import com.mirorel.bueno.mirorel.model.RemoveFromblacklist_body;
import com.mirorel.bueno.mirorel.model.RemovefromBlacklist_response;
import com.mirorel.bueno.mirorel.model.WebService;
import com.mirorel.bueno.mirorel.model.blockNumberList;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.plivo.endpoint.Incoming;
import com.plivo.endpoint.Outgoing;
import java.util.ArrayList;

import retrofit2.Callback;
import retrofit2.Response;

public class Calllog_detail extends AppCompatActivity implements EndPointListner {

    /**
     * Must already exist, in its idle state, before MyTask runs, because the task only configures
     * and prepares it.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Its maximum is set to the recording length in milliseconds once the media player is
     * prepared.
     */
    SeekBar seekBar;

    /**
     * Start as empty strings so the string calls on them work before real values are set; MyTask
     * skips playback when the URL is empty or the duration is "00:00".
     */
    String detail_caller_number = "", detail_call_duration = "", detail_recording_url = "";

    //FloatingActionButton
    FloatingActionButton fb_blacklist, fb_rimnder;
    //reminder
    String networkStrengthRandomString, reminderNumber, parentId, createdById;
    /**
     * Static so that transFragment, a static nested class with no link to the activity, can read
     * it; it must be set before the sheet is shown.
     */
    public static String transcription_text = "";

    /**
     * Reassigned from sharedPreferences.edit() before each save of the blacklist JSON.
     */
    private SharedPreferences.Editor editor;
    /**
     * Source of "authToken", "ParentID" and "_id" for every request, and where "blockNumberLists"
     * is stored.
     */
    SharedPreferences sharedPreferences;
    /**
     * Created lazily on the first call to getcountrycode_libphonenumber and reused afterwards.
     */
    public PhoneNumberUtil phoneNumberUtil;
    /**
     * Holds the text "true" or "false", set only after the server confirms a blacklist add or
     * remove.
     */
    String black_list;
    /**
     * Sent as the user id in both blacklist requests; it is not read from SharedPreferences here.
     */
    String userID;
    /**
     * Rebuilt from each successful blacklist response, so it mirrors the server's list rather than
     * building up entries locally.
     */
    ArrayList<blockNumberList> blockNumberLists;


// Add to Blacklist Api call

    private void confirmation_addtolist_msg() {

        // Emptied when the dialog opens, so the server's returned entries replace the old contents
        // instead of being added to them.
        if (blockNumberLists != null) {
            blockNumberLists.clear();
        }

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to add this number to blacklist")
                .setCancelable(false)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        Log.e("CallLogDetail", "addtoblacllist_yes" + detail_caller_number + " parentid" + parentId + " userid " + userID);
                        try {
                            // Strips whitespace and Unicode punctuation but keeps '+', because '+'
                            // is a math symbol, not punctuation; for example "+1 (415) 555-0123"
                            // becomes "+14155550123".
                            String original_number = detail_caller_number.replaceAll("\\s+", "")
                                    .replaceAll("\\p{P}", "").replace("—", "");
                            // Read again on every confirm, so the value always matches the stored
                            // one at the time of the request.
                            parentId = sharedPreferences.getString("ParentID", "");
                            String token = sharedPreferences.getString("authToken", "");
                            String device_Type = "android";
                            Addtoblacklist_body addtoblacklist_body = new Addtoblacklist_body(device_Type,original_number,parentId,userID);
                            // Runs asynchronously; Retrofit on Android delivers onResponse on the
                            // main thread, which is why the callbacks can update views and show
                            // toasts directly.
                            WebService.users().addtoblacklist(token, addtoblacklist_body).enqueue(new Callback<Addtoblacklist_response>() {
                                @Override
                                public void onResponse(retrofit2.Call<Addtoblacklist_response> call, Response<Addtoblacklist_response> response) {
                                    Log.e("CallLogDetail", "addtoblacklist_yes_res " + response.code() + "  parentid " + parentId);
                                    // Only HTTP 200 counts as success; any other code goes to the
                                    // error-body branch below.
                                    if (response.code()==200) {
                                        black_list = "true";
                                        // Reminders are disabled while the number is on the
                                        // blacklist; removing it enables them again.
                                        fb_rimnder.setEnabled(false);
                                        fb_blacklist.setImageResource(R.drawable.ic_unblock_vc);
                                        Toast.makeText(Calllog_detail.this, "Successfully number blacklisted.",
                                                Toast.LENGTH_SHORT).show();

                                        // Saves the whole list after every element, so the last
                                        // commit holds all returned numbers; with three entries
                                        // the JSON is written three times, ending with all three.
                                        for (int i = 0; i < response.body().getData().size(); i++) {
                                            String blockedNumber = response.body().getData().get(i).getNumber();
                                            blockNumberLists.add(new blockNumberList(blockedNumber));
                                            editor = sharedPreferences.edit();
                                            Gson gson = new Gson();
                                            String json = gson.toJson(blockNumberLists);
                                            editor.putString("blockNumberLists", json);
                                            editor.commit();
                                            Log.e("CallLogDetail", "blockNumberLists_size "+blockNumberLists.size());
                                        }

                                        // An empty data list skips the loop, so this branch writes
                                        // an empty JSON array and stored entries do not linger.
                                        if (response.body().getData().size()<=0){
                                            blockNumberLists.clear();
                                            editor = sharedPreferences.edit();
                                            Gson gson = new Gson();
                                            String json = gson.toJson(blockNumberLists);
                                            editor.putString("blockNumberLists", json);
                                            editor.commit();
                                            Log.e("CallLogDetail", "blockNumberLists00 "+blockNumberLists.size());

                                        }
                                    }
                                    // The server's error JSON is parsed into
                                    // Blacklistfailure_response and its message is toasted; any
                                    // parse or read failure is swallowed, so nothing is shown.
                                    if (response.code()!=200){
                                        Gson gson = new GsonBuilder().create();
                                        Blacklistfailure_response mError=new Blacklistfailure_response();
                                        try {
                                            mError= gson.fromJson(response.errorBody().string(), Blacklistfailure_response.class);
                                            Toast.makeText(Calllog_detail.this,mError.getError(), Toast.LENGTH_SHORT).show();

                                        } catch (Exception e) {
                                        }
                                    }
                                }

                                // Network or conversion failures do nothing, so neither the UI nor
                                // the stored list changes.
                                @Override
                                public void onFailure(retrofit2.Call<Addtoblacklist_response> call, Throwable t) {

                                }
                            });

                        } catch (Exception e) {
                            Log.e("CallLogDetail", "exp_gggggggggg " + e.getMessage());
                        }
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        // Cancelling sends no request, but blockNumberLists was already cleared
                        // when the dialog opened.
                        dialog.cancel();
                        Log.e("CallLogDetail", "addtoblcklist_cancle");
                    }
                });
        final android.app.AlertDialog alert = builder.create();
        alert.show();
    }


// RemoveFromBlackList Api Call

    public void confirm_RemovefromList_msg() {
        // Same reset as in the add dialog, so the removal response becomes the whole new list.
        if (blockNumberLists != null) {
            blockNumberLists.clear();
        }

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to remove this number from blacklist")
                .setCancelable(false)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // Normalized the same way as for adding, so the server gets the same
                        // number form for both operations.
                        String original_number = detail_caller_number.replaceAll("\\s+", "")
                                .replaceAll("\\p{P}", "").replace("—", "");
                        Log.e("CallLogDetail", "after removing space " + original_number);
                        parentId = sharedPreferences.getString("ParentID", "");
                        String token = sharedPreferences.getString("authToken", "");
                        String device_Type = "android";

                        RemoveFromblacklist_body fromblacklist_body = new RemoveFromblacklist_body(device_Type, original_number, parentId, userID);

                        // The request mirrors the add call; only the endpoint and body type
                        // differ.
                        WebService.users().removeFromblacklist(token, fromblacklist_body).enqueue(new Callback<RemovefromBlacklist_response>() {
                            @Override
                            public void onResponse(retrofit2.Call<RemovefromBlacklist_response> call, Response<RemovefromBlacklist_response> response) {
                                Log.e("CallLogDetail", "removefrom_blacklist" + response.code());
                                // On success the number counts as not blacklisted: black_list
                                // becomes "false", the reminder button is enabled and the
                                // blacklist icon is restored.
                                if (response.code()==200) {
                                    black_list = "false";

                                    fb_rimnder.setEnabled(true);
                                    fb_blacklist.setImageResource(R.drawable.ic_blacklist_vc);
                                    Toast.makeText(Calllog_detail.this, "Successfully removed number from blacklist.",
                                            Toast.LENGTH_SHORT).show();
                                    Log.e("CallLogDetail", "addtoblacklist_yes_res " + response.code() + "  parentid " + parentId);

                                    // The response carries the remaining blacklist, saved in full
                                    // after each entry as in the add flow.
                                    for (int i = 0; i < response.body().getData().size(); i++) {
                                        String blockedNumber = response.body().getData().get(i).getNumber();
                                        blockNumberLists.add(new blockNumberList(blockedNumber));
                                        editor = sharedPreferences.edit();
                                        Gson gson = new Gson();
                                        String json = gson.toJson(blockNumberLists);
                                        editor.putString("blockNumberLists", json);
                                        editor.commit();
                                        Log.e("CallLogDetail", "blockNumberLists_size_remove "+blockNumberLists.size());
                                    }
                                    // When the last number is removed, an empty array is stored so
                                    // no removed number stays in storage.
                                    if (response.body().getData().size()<=0){
                                        blockNumberLists.clear();
                                        editor = sharedPreferences.edit();
                                        Gson gson = new Gson();
                                        String json = gson.toJson(blockNumberLists);
                                        editor.putString("blockNumberLists", json);
                                        editor.commit();
                                        Log.e("CallLogDetail", "blockNumberLists00 "+blockNumberLists.size());

                                    }
                                }

                                // Failure handling matches the add flow: show the server's error
                                // text if it parses, otherwise stay silent.
                                if (response.code()!=200){
                                    Gson gson = new GsonBuilder().create();
                                    Blacklistfailure_response mError=new Blacklistfailure_response();
                                    try {
                                        mError= gson.fromJson(response.errorBody().string(), Blacklistfailure_response.class);
                                        Toast.makeText(Calllog_detail.this,mError.getError(), Toast.LENGTH_SHORT).show();

                                    } catch (Exception e) {
                                    }
                                }
                            }

                            // Transport failures leave the screen and stored list unchanged.
                            @Override
                            public void onFailure(retrofit2.Call<RemovefromBlacklist_response> call, Throwable t) {

                            }
                        });
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                        Log.e("CallLogDetail", "addtoblcklist_cancle");
                    }
                });
        final android.app.AlertDialog alert = builder.create();
        alert.show();
    }

// SetReminder API Call


    private void set_reminder_onbtnclick(String date) {
        // The reminder is attributed to the user stored under "_id" and to the parent account
        // under "ParentID".
        String token = sharedPreferences.getString("authToken", "");
        createdById = sharedPreferences.getString("_id", "");
        parentId = sharedPreferences.getString("ParentID", "");
        reminderNumber = detail_caller_number;
        // Always sent as an empty string in this request.
        networkStrengthRandomString = "";
        String device_Type = "android";

        // The date string is passed through unchanged, so the caller decides its format.
        CallReminder_Request callReminder_request = new CallReminder_Request(networkStrengthRandomString, reminderNumber, parentId, createdById, date, device_Type);
        WebService.users().set_callreminder(token, callReminder_request).enqueue(new Callback<CallReminder_Response>() {
            @Override
            public void onResponse(retrofit2.Call<CallReminder_Response> call, Response<CallReminder_Response> response) {
                // A missing body makes getSuccess() throw, which the catch below swallows; only a
                // body reporting success shows the toast.
                if (response != null) {
                    try {
                        Log.e("CallLogDetail", "response_reminder " + response.body().getSuccess());
                        if (response.body().getSuccess()) {
                            Toast.makeText(Calllog_detail.this, "Your Reminder has been set Successfully", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception exp) {
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<CallReminder_Response> call, Throwable t) {

            }
        });
    }


// updateplaninfo Dailogue


    public void updateplaninfo() {
        // Builds a plain dialog from the upgrade_plan layout; it has no buttons of its own.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.upgrade_plan, null);
        LinearLayout layout= view.findViewById(R.id.layoutcaution_call_recording);
        alertDialog.setView(view);

        // Tapping the layout with id layoutcaution_call_recording is the in-layout way to dismiss
        // the dialog.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // Back-press or outside-tap cancellation only closes the dialog; no further action is
        // taken.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        alertDialog.show();
    }

// making Number masked

    public String maskInput(String input_number) {
        // Returned unchanged if any step throws, so callers get an empty string rather than an
        // exception.
        String original_number = "";
        try {
            // Throws on an empty input, which ends in the empty-string result.
            String lastcharacter = input_number.substring(input_number.length() - 1);
            // Gives, for example, "+1" for a North American number; if parsing fails the helper
            // returns the raw input, the prefix gets too long and the substring below throws.
            String countryCode = "+" + getcountrycode_libphonenumber(input_number);
            int countco = countryCode.length();
            // Keeps the '+', the country code and three more digits; for "+1" that is 2 + 3 = 5
            // characters.
            int codelimit = countco + 3;
            // Example "+14155550123" (12 characters) keeps "+1415".
            String codetimit_number = input_number.substring(0, codelimit);
            // Everything except the kept prefix and the last character: 12 - (5 + 1) = 6
            // characters to hide.
            int maskedlength = input_number.length() - (codelimit + 1);

            final StringBuilder sb = new StringBuilder(maskedlength);

            for (int i = 0; i < maskedlength; i++) {
                sb.append("X");
                sb.toString();
            }

            // Continues the example: "+1415" + "XXXXXX" + "3" gives "+1415XXXXXX3", the same
            // length as the input.
            original_number = codetimit_number + sb + lastcharacter;
        } catch (Exception exp) {
        }

        return original_number;

    }

    // getting countrycodes

    private String getcountrycode_libphonenumber(String mphoneNumberList) {
        try {
            // PhoneNumberUtil.getInstance() returns a shared instance, so caching it only saves
            // repeated lookups.
            if (phoneNumberUtil == null) {
                phoneNumberUtil = PhoneNumberUtil.getInstance();
            }
            try {
                // Parsing with a null region needs the number to start with '+' and a country
                // code; otherwise NumberParseException is thrown.
                Phonenumber.PhoneNumber mphoneNumberList_ = phoneNumberUtil.parse(mphoneNumberList, null);
                // Round-trips country code to region and back, so a code with no known region
                // comes back as "0" instead of failing.
                String regionCode = phoneNumberUtil.getRegionCodeForCountryCode(mphoneNumberList_.getCountryCode());
                mphoneNumberList = String.valueOf(phoneNumberUtil.getCountryCodeForRegion(regionCode));
                return mphoneNumberList;
            } catch (NumberParseException e2) {

                // On a parse failure the original string is returned, not a country code, so
                // callers must cope with a value that is not a code.
                return mphoneNumberList;
            }
        } catch (Exception e2) {
            return mphoneNumberList;
        }
    }

    /**
     * The endpoint callbacks from here on are no-ops; they exist only to satisfy EndPointListner.
     */
    @Override
    public void onLogin() {

    }

    @Override
    public void onLoginFailed() {

    }


    @Override
    public void onIncomingCall(Incoming incoming) {
    }

    @Override
    public void onOutgoingCallAnswered(Outgoing outgoing) {
    }

    @Override
    public void onOutgoingCallHangup(Outgoing outgoing) {
    }

    @Override
    public void onIncomingCallHangup(Incoming incoming) {
    }


    @Override
    public void onOutgoingCallInvalid(Outgoing outgoing) {
    }

    @Override
    public void onIncomingCallRejected(Incoming incoming) {
    }


    @Override
    public void onOutgoingCall(Outgoing outgoing) {
    }

    @Override
    public void onOutgoingCallRejected(Outgoing outgoing) {
    }

    @Override
    public void onIncomingDigitNotification(String strNumber) {
    }

    @Override
    public void onLogout() {
    }

    // FOR TRANSCRIPTION
    public static class transFragment extends BottomSheetDialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The superclass creates a BottomSheetDialog, so the cast matches the dialog this
            // fragment returns.
            BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

            View contentView = View.inflate(getContext(), R.layout.transcriptiontext, null);
            final TextView txt_msg =  contentView.findViewById(R.id.txt_msg);
            final ImageView cross_btn_d= contentView.findViewById(R.id.cross_btn_d);
            // Shows whatever the static field holds when the dialog is built; later changes do not
            // update an open sheet.
            txt_msg.setText(transcription_text);

            try {
                cross_btn_d.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling the dialog closes the bottom sheet and with it the fragment.
                        dialog.cancel();
                        Log.e("CallLogDetail", "dddd");
                    }
                });
            } catch (Exception ex) {
                Log.e("CallLogDetail", "hhhhh" + ex.getMessage());
            }

            dialog.setContentView(contentView);
            return dialog;
        }

        private BottomSheetBehavior mBottomSheetBehaviour;
    }

    /**
     * Prepares the recording off the main thread, because MediaPlayer.prepare() blocks while it
     * loads a remote URL.
     */
    private class MyTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {

            try {
                // No recording URL means no playback setup; the task still returns "done".
                if (detail_recording_url != null && !detail_recording_url.equalsIgnoreCase("")) {
                    // A "00:00" duration skips the download, which avoids preparing an empty
                    // recording.
                    if (!detail_call_duration.equalsIgnoreCase("00:00")) {
                        try {
                            String extUrl = detail_recording_url;
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.setDataSource(extUrl);
                            // Synchronous prepare; setDataSource is only valid once on an idle
                            // player, so running this task a second time on the same player throws
                            // and only logs the stack trace.
                            mediaPlayer.prepare();
                            // getDuration() is in milliseconds, so seek positions use the same
                            // unit as MediaPlayer.seekTo.
                            seekBar.setMax(mediaPlayer.getDuration());
                            Log.e("CallLogDetail", "Media is set" + mediaPlayer.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception exp) {
            }

            // The result is a constant marker; onPostExecute does nothing with it beyond calling
            // super.
            return "done";
        }

        @Override
        protected void onPostExecute(String _result) {
            super.onPostExecute(_result);

        }
    }

}
