/*
 * Places a callback to the other party of a call-log entry and shows that entry's recording
 * playback and caution dialogs. new_call2 works out which of the log's two numbers to dial and
 * which to send as caller id. It checks the country restriction tables held statically on
 * Dialer_Fragment, then picks a calling path by the per-country SDK string: "freeswitch", "plivo"
 * (through CommManager) or the Twilio Voice SDK. State passes between methods and screens through
 * SharedPreferences keys such as last_call_ext, tonumber and logfromnumber, which onResume and
 * other screens read back later. Recording playback is driven by a MediaPlayer whose progress is
 * polled every second onto a SeekBar.
 */
package com.mirorel.bueno.mirorel;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.mirorel.bueno.mirorel.Utils.CommManager;
import com.mirorel.bueno.mirorel.Utils.InternetConnectionManager;
import com.mirorel.bueno.mirorel.Utils.TinyDB;
import com.mirorel.bueno.mirorel.fragment.Dialer_Fragment;
import com.mirorel.bueno.mirorel.helpers.EndPointListner;
import com.mirorel.bueno.mirorel.model.UserNumber;
import com.mirorel.bueno.mirorel.service.LinphoneService;
import com.hbb20.CountryCodePicker;
import com.twilio.voice.Call;
import com.twilio.voice.ConnectOptions;
import com.twilio.voice.Voice;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class Calllog_detail extends AppCompatActivity implements EndPointListner {
    LinearLayout l_calling;
    private CountryCodePicker ccp;
    ImageView img_play;
    /**
     * Playback toggle state; onPause forces it back to false whenever the activity leaves the
     * foreground.
     */
    private boolean bt_play = false;
    String net_speed;
    SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    CommManager mCommManager;
    public InternetConnectionManager internetConnection;
    public String last_call_ext;
    /**
     * Total length of the loaded recording, used as the divisor when turning playback position
     * into a 0–100 seek bar percentage.
     */
    int mediaFileLengthInMilliseconds;
    /**
     * Single main-thread Handler reused by primarySeekBarProgressUpdater to reschedule itself once
     * per second.
     */
    private final Handler handler = new Handler();
    /**
     * Compared case-insensitively against "Incoming call" and "Outgoing call" in new_call2; any
     * other value leaves all three dial numbers empty.
     */
    String detail_call_type = "";
    public ArrayList<String>outcallcountries;
    public Call activeCall;
    public String recordingstart = "";
    Boolean is_valid;
    public MediaPlayer mediaPlayer;
    /**
     * Decides whether new_call2 goes on to place a call; it is only assigned inside the
     * same-country check, so otherwise it keeps its earlier value.
     */
    Boolean initiatcall;
    /**
     * The user's own numbers, each with a country short name, scanned in new_call2 to match the
     * log number against them.
     */
    ArrayList<UserNumber> userNumberslist;
    /**
     * Provider letter "A" or "B" that selects which frontswitch_ preference supplies the SDK name
     * when the country table has none.
     */
    String telephonyProvider;
    String page_position_calllog;
    Boolean isClicked;
    /**
     * The raw to/from numbers and names of the log entry; new_call2 swaps their roles depending on
     * the call direction.
     */
    String calling_getto, calling_gettoname, calling_getfrom, calling_getfromname;

    /**
     * Runs in this order: reset the extension flags, check audio permission, map the log numbers,
     * check country restrictions, resolve SDK and backend names, then dial. mfromnumber ends up as
     * the number actually dialed, and mtonumber as the caller id sent in X-PH-Fromnumber. Every
     * failure path shows a toast or dialog, or only logs, and returns without throwing.
     */
    private void new_call2() {

        // Both extension flags are written as "false" before dialing; onResume reads last_call_ext
        // to decide whether the reminder popup may show.
        last_call_ext = "false";
        editor = sharedPreferences.edit();
        editor.putString("last_call_ext", last_call_ext);
        editor.putString("warm_trans_ext", "false");
        editor.commit();

        try {
            // Stored network speed is later forwarded as the X-PH-Networkstrength header on the
            // "plivo" path; an empty string is used if it cannot be read.
            net_speed = sharedPreferences.getString("network_speed", "");
        } catch (Exception e) {
            net_speed = "";
        }

        // Both checks must pass; either failure just asks for the audio permission and places no
        // call, so the user has to tap again after granting it.
        if (DialerActivity.isAudioPermissionAccept()) {
            if (DialerActivity.isAudioPermissionGranted()) {

                String mfromnumber = "";
                String mtonumber = "";
                String mtonumbername = "";

                // Incoming: dial back the caller (calling_getfrom) and present the user's line
                // (calling_getto) as caller id. Outgoing: the roles are reversed, so the number
                // originally called is dialed again from the same line.
                if (detail_call_type.equalsIgnoreCase("Incoming call")) {
                    mtonumber = calling_getto;
                    mtonumbername = calling_gettoname;
                    mfromnumber = calling_getfrom;

                } else if (detail_call_type.equalsIgnoreCase("Outgoing call")) {
                    mtonumber = calling_getfrom;
                    mtonumbername = calling_getfromname;
                    mfromnumber = calling_getto;
                }

                // The picker is used only as a parser here: setting the full number makes it
                // select the matching country, whose short code then keys every country lookup
                // below.
                ccp.setFullNumber(mfromnumber);
                final String Countrysortname = ccp.getSelectedCountryNameCode();
                Log.e("twilio_CallLogDetail", "country_sortname:" + Countrysortname);

                String numbercontainserr = "";
                String tempshortname_fromnum = "";

                // tempshortname_fromnum takes the country of the last user number whose text
                // contains mtonumber. numbercontainserr is raised by any entry that does not
                // contain it, even when another entry did match.
                for (UserNumber UN : userNumberslist) {
                    Boolean isNumber = ((UN.getPhonenumber().contains(mtonumber)));

                    if (isNumber == true) {
                        tempshortname_fromnum = UN.getCountryShortName();
                        Log.e("CallLogDetail", "tempshortname_fromnum " + tempshortname_fromnum);
                    } else {
                        numbercontainserr = "true";
                    }
                }

                // fall back to the user's own number when the log number is not one of theirs
                if (numbercontainserr.equalsIgnoreCase("true")) {
                    // Caller id and its display name are replaced with the stored default from
                    // number and contact name.
                    mtonumber = sharedPreferences.getString("fromnumber", "");
                    mtonumbername = sharedPreferences.getString("usercontact", "");
                }

                // Re-parses the same dialed number, so tempShT_cc_tonum is the country of the
                // destination. The same-country test below compares it with the country of the
                // matched caller-id line.
                ccp.setFullNumber(mfromnumber);
                String tempShT_cc_tonum = ccp.getSelectedCountryNameCode();
                Log.e("CallLogDetail", "tempShT_cc_tonum " + ccp.getSelectedCountryNameCode());

                // Only a caller id and destination in the same country reach the restriction
                // check. If the countries differ, initiatcall is not assigned here and keeps
                // whatever value it held before.
                if (tempshortname_fromnum.equalsIgnoreCase(tempShT_cc_tonum)) {

                    String country_restrict = "";

                    try {
                        // Missing keys throw JSONException and leave country_restrict empty, which
                        // counts as not restricted, so the call is allowed.
                        country_restrict = Dialer_Fragment.jsonObject_twilio_country_restricted.getString(tempShT_cc_tonum);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (country_restrict.equalsIgnoreCase("true")) {
                        Toast.makeText(this, "Calling with the same caller id is not allowed", Toast.LENGTH_SHORT).show();
                        initiatcall = false;
                    } else {
                        initiatcall = true;
                        Log.e("CallLogDetail", "tempshort111");
                    }
                }

                if (initiatcall) {

                    String outgoing_sdk = "";
                    try {
                        // Per-country SDK name keyed by the destination country short code; any
                        // failure, including a missing key, leaves it empty so that the provider
                        // fallback below applies.
                        outgoing_sdk = Dialer_Fragment.jsonObject_twilio_country.getString(Countrysortname);
                        Log.e("twilio_CallLogDetail", "outgoing_sdk02:" + outgoing_sdk);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // With no country-specific SDK, the provider letter picks a stored
                        // default; for a letter other than "A" or "B" the value stays empty, and
                        // the call falls through to the Twilio branch.
                        if (outgoing_sdk == null || outgoing_sdk.equalsIgnoreCase("")) {
                            if (telephonyProvider.equalsIgnoreCase("A")) {
                                try {
                                    outgoing_sdk = sharedPreferences.getString("frontswitch_A", "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if ((telephonyProvider.equalsIgnoreCase("B"))) {
                                try {
                                    outgoing_sdk = sharedPreferences.getString("frontswitch_B", "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Log.e("twilio_CallLogDetail", "outgoing_sdk03:" + outgoing_sdk);

                    String outgoing_backend = "";
                    try {
                        // Optional backend provider name for this country; it is only sent as the
                        // X-PH-Backendprovider header when non-empty.
                        outgoing_backend = Dialer_Fragment.jsonObject_tw_conytry_backendprovider.getString(Countrysortname);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Normalised to empty strings so the equalsIgnoreCase calls below cannot throw
                    // on null.
                    if (outgoing_sdk == null)
                        outgoing_sdk = "";

                    if (outgoing_backend == null)
                        outgoing_backend = "";

                    // Any SDK string other than "freeswitch" or "plivo" (including empty) takes
                    // the final Twilio branch.
                    if (outgoing_sdk.equalsIgnoreCase("freeswitch")) {
                        lp_call_2(mfromnumber, mtonumbername, mtonumber, outgoing_backend);
                    } else {
                        String getAuth = sharedPreferences.getString("twVerify", "");

                        if (outgoing_sdk.equalsIgnoreCase("plivo")) {

                            // The call button is disabled here and re-enabled by the delayed
                            // runnable one second later, whatever the outcome of this branch.
                            l_calling.setEnabled(false);
                            Log.e("CallLogDetail", "onClick: " + mtonumbername);

                            Boolean isInternetPresent = internetConnection.isConnectingToInternet();
                            if (isInternetPresent) {
                                // With no login status, or a status of "failed", no call is made
                                // and a fresh endpoint login is started instead.
                                if (mCommManager.getLoginStatus() != null && mCommManager.getLoginStatus() != "failed") {

                                    // Strips whitespace and Unicode punctuation while keeping '+',
                                    // which is a symbol rather than punctuation; for example "+1
                                    // (415) 555-0100" becomes "+14155550100".
                                    mfromnumber = mfromnumber.replaceAll("\\s+", "");
                                    mfromnumber = mfromnumber.replaceAll("\\p{P}", "");
                                    //U+2014
                                    mfromnumber = mfromnumber.replace("—","");
                                    Log.e("CallLogAdapter", "Connection Manager Status: " + mCommManager.getLoginStatus());

                                    try {
                                        Log.e("CallLogDetail", "validation_check:" + validateUsing_libphonenumber(ccp.getSelectedCountryCode(), mfromnumber));
                                        // Validation only warns; the call still goes ahead when
                                        // the number looks invalid, and any exception from the
                                        // validator is ignored.
                                        if (!validateUsing_libphonenumber(ccp.getSelectedCountryCode(), mfromnumber)) {
                                            Toast.makeText(Calllog_detail.this, "number you are calling might be invalid", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                    }

                                    if (mfromnumber.length() > 0) {

                                        editor = sharedPreferences.edit();
                                        // substring(1) drops the first character, assuming a
                                        // leading '+': "+14155550100" is stored as "14155550100".
                                        editor.putString("tonumber", mfromnumber.substring(1));
                                        editor.putString("logfromnumber", mtonumber);
                                        editor.putString("logfromname",mtonumbername );
                                        editor.commit();


                                        try {

                                            Log.e("CallLogAdapter", "fromnumber: " + mtonumber);
                                            Log.e("CallLogAdapter", "tonumber: " + mfromnumber);
                                            // Sentinel caller values are matched in their
                                            // punctuation-stripped form; "+Restricted" is silently
                                            // ignored, and the other three show an invalid-number
                                            // toast.
                                            if (mfromnumber.equals("+Restricted")) {
                                            } else if (mfromnumber.equals("+Anonymous")) {
                                                Toast.makeText(Calllog_detail.this, "This is not valid number.", Toast.LENGTH_LONG).show();
                                            } else if (mfromnumber.equals("+anonymous")) {
                                                Toast.makeText(Calllog_detail.this, "This is not valid number.", Toast.LENGTH_LONG).show();
                                            } else if (mfromnumber.equals("+sipRestrictedphoneplivocom")) {
                                                Toast.makeText(Calllog_detail.this, "This is not valid number.", Toast.LENGTH_LONG).show();
                                            } else {
                                                // Both numbers lose their leading character here,
                                                // because the headers and the prefix check expect
                                                // digits without '+'.
                                                String XPHNumber = mtonumber.substring(1);
                                                String ToNumber = mfromnumber.substring(1);
                                                boolean resultNumber = true;

                                                Log.e("CallLogDetail", "Number: " + ToNumber);
                                                outcallcountries = new ArrayList<>();
                                                TinyDB tinydb = new TinyDB(this);
                                                // Restricted destination prefixes saved as a list in
                                                // TinyDB; a null result skips the check and the call
                                                // goes straight through.
                                                outcallcountries = tinydb.getListString("tdb_outcallcountry");
                                                if (outcallcountries != null) {
                                                    int n = outcallcountries.size();
                                                    Log.e("CallLogDetail", "onClick: " + n);
                                                    // the call is blocked once the number starts with any restricted prefix
                                                    for (int i = 1; i < n; i++) {
                                                        String FN = ToNumber.substring(0, outcallcountries.get(i).length());
                                                        Log.e("CallLogDetail", "ToNumber Prefix: " + FN + " equals to " + outcallcountries.get(i));
                                                        if (FN.equals(outcallcountries.get(i))) {
                                                            resultNumber = false;
                                                        }
                                                    }
                                                    Log.e("CallLogDetail", "onClick: " + resultNumber);
                                                    if (resultNumber) {
                                                        Log.e("CallLogAdapter", "XPH Number" + XPHNumber);
                                                        // Custom call headers carry the caller-id line, the
                                                        // user id from "_id", the device type and the
                                                        // network speed to the calling backend.
                                                        Map<String, String> extraHeaders = new HashMap<>();
                                                        extraHeaders.put("X-PH-Fromnumber", XPHNumber);
                                                        extraHeaders.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                                        extraHeaders.put("X-PH-Devicetype", "android");
                                                        extraHeaders.put("X-PH-Networkstrength", net_speed);
                                                        if (!outgoing_backend.equalsIgnoreCase("")) {
                                                            extraHeaders.put("X-PH-Backendprovider", outgoing_backend);
                                                        }
                                                        // Dials the digits without '+'; the call's progress
                                                        // is reported later through the endpoint listener
                                                        // callbacks, not from this call.
                                                        mCommManager.makeOutgoingCall(mfromnumber.substring(1), extraHeaders);
                                                    } else {
                                                        try {
                                                            OutcallCountryBlockErrorDialog();
                                                        } catch (Exception e) {
                                                            Toast.makeText(Calllog_detail.this, "Calls to this country are restricted."
                                                                    , Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                } else {
                                                    // Same header set and dial as the allowed case
                                                    // above, used when no restricted-prefix list is
                                                    // stored.
                                                    Log.e("CallLogAdapter", "XPH Number" + XPHNumber);
                                                    Map<String, String> extraHeaders = new HashMap<>();
                                                    extraHeaders.put("X-PH-Fromnumber", XPHNumber);
                                                    extraHeaders.put("X-PH-Userid",
                                                            sharedPreferences.getString("_id", ""));
                                                    extraHeaders.put("X-PH-Devicetype", "android");
                                                    extraHeaders.put("X-PH-Networkstrength", net_speed);
                                                    if (!outgoing_backend.equalsIgnoreCase("")) {
                                                        extraHeaders.put("X-PH-Backendprovider", outgoing_backend);
                                                    }
                                                    mCommManager.makeOutgoingCall(mfromnumber.substring(1), extraHeaders);
                                                }
                                            }
                                        } catch (NullPointerException error) {
                                            Log.e("CallLogAdapter", "Outgoing Call Error: " + error);
                                            Toast.makeText(Calllog_detail.this, "Temporarily Down for Maintenance. Do Login Again", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                } else {
                                    // Starts a fresh login only; the call is not retried, so the
                                    // user must tap again once the login completes.
                                    startplivoLoginAgain();
                                }
                            }
                            try {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // to avoid multiple click fast

                                        l_calling.setEnabled(true);
                                        Log.e("CallLogDetail", "call_button_enable");

                                    }
                                }, 1000);
                            } catch (Exception e) {
                                l_calling.setEnabled(true);
                            }
                        } else {
                            //twilio
                            String dialnumber = "";
                            // Same whitespace and punctuation stripping as the "plivo" path, but
                            // the leading '+' is kept in what is stored as tonumber.
                            dialnumber = mfromnumber.replaceAll("\\s+", "");
                            dialnumber = dialnumber.replaceAll("\\p{P}", "");
                            dialnumber = dialnumber.replace("—","");
                            Log.e("CallLogDetail", "input_numbercheck--->  " + dialnumber);
                            //receiving calling code from ccp
                            String temp_number_cc = ccp.getSelectedCountryCode();
                            String temp_number_code = ccp.getSelectedCountryNameCode();

                            editor = sharedPreferences.edit();
                            editor.putString("lastdial_cc", temp_number_cc);
                            editor.putString("tonumber", dialnumber);
                            editor.putString("is_tw_calling", "true");
                            editor.putString("logfromnumber", mtonumber);
                            editor.putString("logfromname",mtonumbername );
                            editor.commit();

                            //we restore back the country code
                            ccp.setCountryForNameCode(temp_number_code);
                            Log.e("twilio_CallLogDetail", "is_valid_number_code " + temp_number_cc);
                            try {
                                // A validator exception leaves is_valid at its previous value,
                                // which the check below then reads.
                                is_valid = validateUsing_libphonenumber(temp_number_cc, dialnumber);
                            } catch (Exception e) {
                            }

                            Log.e("twilio_CallLogDetail", "is_valid_number " + is_valid);
                            // Numbers of four characters or fewer are ignored without any message;
                            // "+1234" passes, "1234" does not.
                            if (dialnumber.length() > 4) {

                                if (!is_valid) {
                                    Toast.makeText(this, "The dialed number might be Invalid", Toast.LENGTH_SHORT).show();
                                }
                                outcallcountries = new ArrayList<>();
                                TinyDB tinydb = new TinyDB(this);
                                outcallcountries = tinydb.getListString("tdb_outcallcountry");
                                if (outcallcountries != null) {
                                    int n = outcallcountries.size();
                                    Log.e("twilio_CallLogDetail", "onClick: " + n);
                                    boolean resultNumber = true;
                                    // the call is blocked once the country code is in the restricted list
                                    for (int i = 0; i < n; i++) {
                                        String FN = temp_number_cc;
                                        if (FN.equals(outcallcountries.get(i))) {
                                            resultNumber = false;
                                        }
                                    }
                                    if (resultNumber) {
                                        Log.e("twilio_CallLogDetail", "outgong_number:" + dialnumber + "from:" + sharedPreferences.getString("fromnumber", ""));
                                        String to = dialnumber;
                                        // The Twilio "To" parameter needs E.164 form, so '+' is
                                        // added when missing: "14155550100" becomes
                                        // "+14155550100".
                                        if (dialnumber.charAt(0) != '+') {
                                            to = "+" + dialnumber;
                                        }
                                        HashMap<String, String> twilioParamss = new HashMap<>();
                                        twilioParamss.put("To", to);
                                        // The caller id again drops its first character. Network
                                        // strength is sent empty on this path, whereas the "plivo"
                                        // path sends the stored speed.
                                        twilioParamss.put("X-PH-Fromnumber", mtonumber.substring(1));
                                        twilioParamss.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                        twilioParamss.put("X-PH-Devicetype", "android");
                                        twilioParamss.put("X-PH-Networkstrength", "");
                                        if (!outgoing_backend.equalsIgnoreCase("")) {
                                            twilioParamss.put("X-PH-Backendprovider", outgoing_backend);
                                        }
                                        // Connects with the stored access token; the returned Call
                                        // is kept in activeCall, and call events go to the
                                        // listener supplied by the LinphoneService instance.
                                        final String ACCESS_TOKEN = sharedPreferences.getString("twilio_access_token","");
                                        ConnectOptions connectOptions= new ConnectOptions.Builder(ACCESS_TOKEN)
                                                .params(twilioParamss)
                                                .build();
                                        activeCall = Voice.connect(this, connectOptions, LinphoneService.getInstance().listener());


                                    }
                                    else{
                                        OutcallCountryBlockErrorDialog();
                                    }
                                }

                                else {
                                    // Same connect sequence as the allowed case above, used when
                                    // no restricted list is stored in TinyDB.
                                    Log.e("twilio_CallLogDetail", "outgong_number:" + dialnumber + "from:" + sharedPreferences.getString("fromnumber", ""));
                                    String to = dialnumber;
                                    if (dialnumber.charAt(0) != '+') {
                                        to = "+" + dialnumber;
                                    }
                                    HashMap<String, String> twilioParamss = new HashMap<>();
                                    twilioParamss.put("To", to);
                                    twilioParamss.put("X-PH-Fromnumber", mtonumber.substring(1));
                                    twilioParamss.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                    twilioParamss.put("X-PH-Devicetype", "android");
                                    twilioParamss.put("X-PH-Networkstrength", "");
                                    if (!outgoing_backend.equalsIgnoreCase("")) {
                                        twilioParamss.put("X-PH-Backendprovider", outgoing_backend);
                                    }
                                    final String ACCESS_TOKEN = sharedPreferences.getString("twilio_access_token","");
                                    ConnectOptions connectOptions= new ConnectOptions.Builder(ACCESS_TOKEN)
                                            .params(twilioParamss)
                                            .build();
                                    activeCall = Voice.connect(this, connectOptions, LinphoneService.getInstance().listener());

                                }

                                try {
                                    // Re-enables the call button after one second. This branch
                                    // never disables it itself, so it only undoes a disable made
                                    // elsewhere.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // to avoid multiple click fast
                                            l_calling.setEnabled(true);
                                            Log.e("CallLogDetail", "call_button_enable");
                                        }
                                    }, 1000);
                                } catch (Exception e) {
                                    l_calling.setEnabled(true);
                                }

                            }
                        }
                    }
                }

            } else {
                // Runs when permission has been accepted but is not currently granted; it asks
                // again rather than dialing.
                DialerActivity.requestAudio();
            }
        } else {
            DialerActivity.requestAudio();
        }
    }

    /**
     * Sets the bar to position divided by length, times 100; for example, 30000 ms into a 120000
     * ms recording gives 25. It reschedules itself every second while playing, so the loop stops
     * by itself once playback pauses or ends. The length field must already hold the track length.
     */
    private void primarySeekBarProgressUpdater(SeekBar seekBarProgress,MediaPlayer mediaPlayer) {
        seekBarProgress.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100)); // This math construction give a percentage of "was playing"/"song length"
        if (mediaPlayer.isPlaying()) {
            Runnable  notification = new Runnable() {
                public void run() {
                    primarySeekBarProgressUpdater(seekBarProgress,mediaPlayer);
                }
            };
            handler.postDelayed(notification,1000);
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // Marks the screen as clickable again each time it returns to the foreground.
        isClicked = true;

        // The reminder popup shows only when a reminder number is stored, reminders are switched
        // on ("true"), and the last call was not an extension call.
        if(!sharedPreferences.getString("outgoing_number_reminder","").equalsIgnoreCase("")) {
            String CallReminder_status = "";
            try {
                CallReminder_status = sharedPreferences.getString("CallReminder_status", "");

            } catch (Exception e) {

            }
            if (CallReminder_status.equalsIgnoreCase("true") && last_call_ext.equalsIgnoreCase("false")) {
                reminder_popup();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("CallLogDetail", "onStop: called");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("CallLogDetail", "onDestroy: called");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        try {
            sharedPreferences.getString("call_from_detail", "");
        } catch (Exception e) {

        }

        try {
            // Tells the call-log screen that no contact was added and which page position to
            // return to.
            editor = sharedPreferences.edit();
            editor.putString("addcontact_from_detail", "true_notadded");
            editor.putString("addcontact_from_detail_page", page_position_calllog);
            editor.commit();
        } catch (Exception e) {

        }

        Log.e("CallLogDetail", "onBackPressed: called");
        // Clears the recording marker before finishing so that a later visit starts without it.
        recordingstart= "";
        finish();

        try {
            // The custom exit animation must be applied after finish() to replace the default
            // transition.
            overridePendingTransition(R.anim.nothing_fast, R.anim.anim_slide_out_right_fast);

        } catch (Exception e) {

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused but not released when the activity pauses. The catch also covers the
        // case where mediaPlayer was never created.
        bt_play = false;

        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                img_play.setImageResource(R.drawable.ic_play_arrow_white_24dp);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shows the recording-playback caution layout in a dialog whose only action dismisses it.
     */
    public void freeplaninfo(){

        final AlertDialog freeplandialog = new AlertDialog.Builder(Calllog_detail.this).create();
        LayoutInflater freeplanlayoutInflater = (LayoutInflater)
                getSystemService(LAYOUT_INFLATER_SERVICE);
        final View freeplanviewPopup = freeplanlayoutInflater.inflate(R.layout.recording_play_caution, null);
        LinearLayout freeplan_ok = (LinearLayout) freeplanviewPopup.findViewById(R.id.layoutcaution_call_recording);

        freeplandialog.setView(freeplanviewPopup);

        freeplan_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                freeplandialog.dismiss();
            }
        });
        freeplandialog.show();
    }

    /**
     * Re-logs in to the endpoint with the username, password and token from SharedPreferences;
     * empty strings are passed if any of them is missing.
     */
    public void startplivoLoginAgain(){
        mCommManager.loginEndpoint_v2(sharedPreferences.getString("username",""),
                sharedPreferences.getString("password",""), sharedPreferences.getString("token",""));
    }

    /**
     * Builds the shared caution layout with a fixed country-restriction message; the OK button
     * only dismisses the dialog.
     */
    public void OutcallCountryBlockErrorDialog() {

        final AlertDialog OutcallCountryBlockErrdialog = new AlertDialog.Builder(this).create();
        LayoutInflater layoutInflater = (LayoutInflater)
                getSystemService(LAYOUT_INFLATER_SERVICE);
        View viewPopup = layoutInflater.inflate(R.layout.caution_dialog, null);

        TextView title = (TextView) viewPopup.findViewById(R.id.ctextTitleError);
        TextView error = (TextView) viewPopup.findViewById(R.id.ctextError);
        Button btnErrOk = (Button) viewPopup.findViewById(R.id.cbtnErrorOk);
        OutcallCountryBlockErrdialog.setView(viewPopup);
        title.setText("CAUTION !");
        error.setText("Calls to this country are restricted. " );

        btnErrOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OutcallCountryBlockErrdialog.dismiss();
            }
        });

        OutcallCountryBlockErrdialog.show();

    }

    /**
     * Reuses the caution layout with a fixed message about calling Indian numbers from inside
     * India; it only informs the user and blocks nothing itself.
     */
    public void IndiaCallingErrorDialog() {
        final AlertDialog IndiaCallingErrorDialog = new AlertDialog.Builder(Calllog_detail.this).create();
        LayoutInflater layoutInflater = getLayoutInflater();
        View viewPopup = layoutInflater.inflate(R.layout.caution_dialog, null);

        TextView error = (TextView) viewPopup.findViewById(R.id.ctextTitleError);
        TextView message = (TextView) viewPopup.findViewById(R.id.ctextError);
        Button btnErrOk = (Button) viewPopup.findViewById(R.id.cbtnErrorOk);

        IndiaCallingErrorDialog.setView(viewPopup);

        error.setText("CAUTION !");
        message.setText("As per the governments rules, you are not allowed to call Indian mobile and landline sitting in India from a VOIP service like" +
                " MiroRel. However, there is no restrictions on calling to other countries.");
        btnErrOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                IndiaCallingErrorDialog.dismiss();
            }
        });
        IndiaCallingErrorDialog.show();

    }
}
