/*
 * Prepares outgoing calls from a single call-log entry, choosing the caller line and the number to
 * dial based on whether the entry was incoming or outgoing. new_call cleans the dialed number,
 * checks it against a stored list of blocked outbound prefixes, and hands it to mCommManager
 * together with X-PH header parameters. call_ext treats numbers shorter than five characters as
 * internal extensions. It looks the extension up in a JSON list kept in SharedPreferences and
 * connects to the matching web identity through Twilio Voice, keeping the returned Call in
 * activeCall. lp_call_2 cleans the number, finds its country code and provider name, and records
 * them in preferences. All three methods rely on fields such as sharedPreferences, ccp, l_calling
 * and detail_call_type being set before they are called.
 */
package com.mirorel.bueno.mirorel;

import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

import com.mirorel.bueno.mirorel.Utils.CommManager;
import com.mirorel.bueno.mirorel.Utils.InternetConnectionManager;
import com.mirorel.bueno.mirorel.Utils.TinyDB;
import com.mirorel.bueno.mirorel.helpers.EndPointListner;
import com.mirorel.bueno.mirorel.helpers.ProviderDatabase;
import com.mirorel.bueno.mirorel.model.ActiveSubUsers;
import com.mirorel.bueno.mirorel.service.LinphoneService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.hbb20.CountryCodePicker;
import com.twilio.voice.Call;
import com.twilio.voice.ConnectOptions;
import com.twilio.voice.Voice;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 * Call log detail screen: placing outgoing calls from a call log entry,
 * including extension dialing through Twilio.
 */
public class Calllog_detail extends AppCompatActivity implements EndPointListner {
    /**
     * Numbers and names from the logged call. Which pair becomes the caller depends on
     * detail_call_type: for an incoming entry the "to" pair is our own line and the "from" number
     * is the one dialed back.
     */
    String calling_getto, calling_gettoname, calling_getfrom, calling_getfromname;
    /**
     * Checked in new_call and lp_call_2; when it reports no connection, nothing is dialed or
     * stored.
     */
    public InternetConnectionManager internetConnection;
    /**
     * Supplies the login status that gates new_call, and places the call through makeOutgoingCall.
     */
    CommManager mCommManager;
    SharedPreferences sharedPreferences;
    /**
     * Re-created from sharedPreferences.edit() before each batch of writes, and each batch is
     * saved with commit().
     */
    private SharedPreferences.Editor editor;
    /**
     * Compared case-insensitively with "Incoming call" and "Outgoing call". Any other value leaves
     * the call numbers null in new_call and empty in call_ext.
     */
    String detail_call_type = "";

    /**
     * Call button area. new_call and lp_call_2 disable it at the start of a call attempt.
     */
    LinearLayout l_calling;

    /**
     * Reloaded from TinyDB key "tdb_outcallcountry" on every attempt. new_call and lp_call_2 treat
     * the entries as number prefixes, while call_ext compares them with the picker's country code.
     */
    public ArrayList<String> outcallcountries;

    /**
     * Unboxed in new_call, which dials only when it is false, so it must be assigned before
     * new_call runs.
     */
    Boolean is_lp;
    /**
     * Assigned in call_ext from validateUsing_libphonenumber. If that call throws, the previous
     * value is kept.
     */
    Boolean is_valid;
    /**
     * Derives a country code from a full number: setFullNumber is called first, then
     * getSelectedCountryCode or getSelectedCountryName is read.
     */
    private CountryCodePicker ccp;
    /**
     * Provider table scanned by lp_call_2 to find a provider name for the dialed country.
     */
    ProviderDatabase db_pro;

    /**
     * Country code string compared with the parsed code in lp_call_2; numbers whose code equals it
     * are left alone.
     */
    String isIndia;

    /**
     * Upper bound for indexes into db_pro.getAllProvider(). If it is larger than the list, the
     * lookup throws and the surrounding catch logs the error.
     */
    int size_provider_db;

    /**
     * Filled from the "extensionNumber" JSON preference each time call_ext runs.
     */
    public ArrayList<ActiveSubUsers> extensionNumber;
    /**
     * Set to "true" and saved as "last_call_ext" whenever an extension call gets past the length
     * check.
     */
    public String last_call_ext;
    /**
     * The Twilio Call returned by Voice.connect for the most recent extension call.
     */
    public Call activeCall;

    /**
     * Read from the "network_speed" preference and sent as X-PH-Networkstrength by new_call only;
     * call_ext sends an empty string instead.
     */
    String net_speed;



    /**
     * Order of checks: audio permission, then is_lp, then connectivity, then login status, then
     * reserved values, then blocked prefixes. Only when every check passes is makeOutgoingCall
     * reached. The button is re-enabled after every attempt that passed the is_lp check.
     */
    private void new_call() {
        try {
            // getString throws if the stored value is not a String. The catch keeps net_speed as
            // an empty string so the call can still go ahead.
            net_speed = sharedPreferences.getString("network_speed", "");
        } catch (Exception e) {
            net_speed = "";
        }
        // Ask for audio permission unless it is already accepted and granted
        if (DialerActivity.isAudioPermissionAccept()) {
            if (DialerActivity.isAudioPermissionGranted()) {
                // When is_lp is true nothing happens at all, not even the button toggle.
                if (!is_lp) {
                    // Stays disabled until the delayed task below re-enables it about one second
                    // later, so a repeated tap in that window has no effect.
                    l_calling.setEnabled(false);
                    String call_from, call_from_name, call_to;
                    // Example: an incoming entry from "+14155550100" to our line "+12025550111"
                    // dials back "+14155550100", with "+12025550111" as the caller.
                    if (detail_call_type.equalsIgnoreCase("Incoming call")) {
                        call_from = calling_getto;
                        call_from_name = calling_gettoname;
                        call_to = calling_getfrom;
                    } else if(detail_call_type.equalsIgnoreCase("Outgoing call")) {
                        call_from = calling_getfrom;
                        call_from_name = calling_getfromname;
                        call_to = calling_getto;
                    }else {
                        call_from=null;
                        call_from_name=null;
                        call_to=null;
                    }

                    Log.e("CallLogDetail", "onClick: " + call_from_name);
                    if (internetConnection.isConnectingToInternet()) {
                        // A null or "failed" status starts a new login instead of a call; the user
                        // has to tap again once logged in.
                        if (mCommManager.getLoginStatus() == null || mCommManager.getLoginStatus() == "failed") {
                            startplivoLoginAgain();
                        } else {
                            // Example: "+1 (415) 555-0100" loses its spaces, then the \p{P} pass
                            // removes the brackets and hyphen, giving "+14155550100". The plus
                            // sign is a math symbol rather than punctuation, so it survives.
                            String to_number = call_to.replaceAll("\\s+", "");
                            to_number = to_number.replaceAll("\\p{P}", "");
                            // Strip em dashes
                            to_number=to_number.replace("—","");
                            String from_number = call_from;
                            Log.e("CallLogAdapter", "Connection Manager Status: " + mCommManager.getLoginStatus());
                            if (to_number.length() > 0) {
                                editor = sharedPreferences.edit();
                                // substring(1) drops the first character, which is expected to be
                                // the leading plus; "+14155550100" is stored as "14155550100".
                                editor.putString("tonumber", to_number.substring(1));
                                editor.putString("logfromnumber", call_from);
                                editor.putString("logfromname", call_from_name);
                                editor.commit();
                                try {
                                    Log.e("CallLogAdapter", "fromnumber: " + from_number);
                                    Log.e("CallLogAdapter", "tonumber: " + to_number);
                                    // These reserved values are compared after cleaning, so their
                                    // leading plus is still present. "+Restricted" is skipped
                                    // silently, while the other three show a toast.
                                    if (to_number.equals("+Restricted")) {
                                        // Restricted numbers are ignored
                                    } else if (to_number.equals("+Anonymous")) {
                                        Toast.makeText(this, "This is not valid number.", Toast.LENGTH_LONG).show();
                                    } else if (to_number.equals("+anonymous")) {
                                        Toast.makeText(this, "This is not valid number.", Toast.LENGTH_LONG).show();
                                    } else if (to_number.equals("+sipRestrictedphoneplivocom")) {
                                        Toast.makeText(this, "This is not valid number.", Toast.LENGTH_LONG).show();
                                    } else {
                                        // Both numbers lose their first character. A null
                                        // from_number raises the NullPointerException that the
                                        // catch below turns into a maintenance toast.
                                        String x_ph_from = from_number.substring(1);
                                        String toNumber = to_number.substring(1);
                                        Log.e("CallLogDetail", "Number: " + toNumber);

                                        outcallcountries = new ArrayList<String>();
                                        TinyDB tinyDB = new TinyDB(this);
                                        outcallcountries = tinyDB.getListString("tdb_outcallcountry");

                                        if (outcallcountries != null) {
                                            int size = outcallcountries.size();
                                            Log.e("CallLogDetail", "onClick: " + size);
                                            boolean flagOutbound = true;
                                            // Starts at index 1, so the entry at index 0 is never
                                            // compared. Each remaining entry is matched against a
                                            // prefix of toNumber of the same length. Example:
                                            // entry "44" and toNumber "447700900123" give prefix
                                            // "44", so flagOutbound becomes false and the block
                                            // dialog is shown instead of a call.
                                            for (int i = 1; i < size; i++) {
                                                String tonumprefix = toNumber.substring(0, outcallcountries.get(i).length());
                                                Log.e("CallLogDetail", "ToNumber Prefix: " + tonumprefix + " equals to " + outcallcountries.get(i));
                                                if (tonumprefix.equals(outcallcountries.get(i))) {
                                                    flagOutbound = false;
                                                }
                                            }

                                            Log.e("CallLogDetail", "onClick: " + flagOutbound);
                                            // The header map carries the caller number without its
                                            // plus, the "_id" preference, the device type and the
                                            // network speed. The dialed number is passed without
                                            // its leading plus.
                                            if (flagOutbound) {
                                                Log.e("CallLogAdapter", "XPH Number" + x_ph_from);
                                                Map<String, String> params = new HashMap<String, String>();
                                                params.put("X-PH-Fromnumber", x_ph_from);
                                                params.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                                params.put("X-PH-Devicetype", "android");
                                                params.put("X-PH-Networkstrength", net_speed);
                                                mCommManager.makeOutgoingCall(to_number.substring(1), params);
                                            } else {
                                                try {
                                                    // If the dialog itself throws, a short toast reports
                                                    // the country block instead.
                                                    OutcallCountryBlockErrorDialog();
                                                } catch (Exception e) {
                                                    Toast.makeText(this, "Calls to this country are restricted.", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        } else {
                                            Log.e("CallLogAdapter", "XPH Number" + x_ph_from);
                                            Map<String, String> params = new HashMap<String, String>();
                                            params.put("X-PH-Fromnumber", x_ph_from);
                                            params.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                                            params.put("X-PH-Devicetype", "android");
                                            params.put("X-PH-Networkstrength", net_speed);
                                            mCommManager.makeOutgoingCall(to_number.substring(1), params);
                                        }
                                    }
                                } catch (NullPointerException ex) {
                                    // Covers nulls reached inside the dialing block, such as a
                                    // missing caller number or a null manager result.
                                    Log.e("CallLogAdapter", "Outgoing Call Error: " + ex);
                                    Toast.makeText(this, "Temporarily Down for Maintenance. Do Login Again", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                    try {
                        // The Handler posts to the current thread's looper. If creating it throws,
                        // the button is re-enabled at once instead of after 1000 ms.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                l_calling.setEnabled(true);
                                Log.e("CallLogDetail", "call_button_enable");
                            }
                        }, 1000);
                    } catch (Exception e) {
                        l_calling.setEnabled(true);
                    }
                }

            } else {
                // Permission accepted but not granted: the method requests audio and places no
                // call.
                DialerActivity.requestAudio();
            }
        } else {
            DialerActivity.requestAudio();

        }

    }



    /**
     * Extension dialing. After the permission checks, a number of at most four characters is
     * matched to an active sub user. Its web identity is saved as "tonumber", the picker's country
     * code is checked against the blocked list, and a Twilio call is opened with the stored access
     * token. Every failure is caught and only logged.
     */
    public void call_ext() {
        try {
            // Both checks must pass; otherwise audio is requested and the method returns before
            // reading any call data.
            if (DialerActivity.isAudioPermissionAccept()) {

                if (DialerActivity.isAudioPermissionGranted()) {

                } else {
                    DialerActivity.requestAudio();
                    return;
                }
            } else {
                DialerActivity.requestAudio();
                return;
            }
            //if audio auth accept than only proceed....


            String call_from, call_from_name, call_to;
            // Same role mapping as new_call, except that an unknown type yields empty strings
            // instead of nulls.
            if (detail_call_type.equalsIgnoreCase("Incoming call")) {
                call_from = calling_getto;
                call_from_name = calling_gettoname;
                call_to = calling_getfrom;
            } else if(detail_call_type.equalsIgnoreCase("Outgoing call")) {
                call_from = calling_getfrom;
                call_from_name = calling_getfromname;
                call_to = calling_getto;
            }else {
                call_from="";
                call_from_name="";
                call_to="";
            }
            // The picker is set from the logged number before the length check, so its state
            // changes even when the method returns early.
            ccp.setFullNumber(call_to);

            // return without placing call if number is too long for an extension
            if (call_to.length() >= 5 )
            {
                return;
            }

            // Spaces and every plus sign are removed: "+101" becomes "101".
            String input_number = call_to.replace(" ","");
            input_number = input_number.replace("+","");
            Log.e("CallLogDetail", "input_number "+input_number );

            // These flags are saved before the extension is looked up, so they are stored even if
            // the lookup then fails.
            last_call_ext="true";
            editor = sharedPreferences.edit();
            editor.putString("last_dial_num_ext", input_number);
            editor.putString("last_call_ext",last_call_ext);
            editor.putString("warm_trans_ext","false");
            editor.commit();


            Log.e("CallLogDetail", "last_dial_num_ext "+sharedPreferences.getString("last_dial_num_ext", ""));
            Log.e("CallLogDetail", "last_call_ext "+sharedPreferences.getString("last_call_ext", ""));
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<ActiveSubUsers>>() {}.getType();
            String json = sharedPreferences.getString("extensionNumber", "");
            // The list is rebuilt from the stored JSON on every call, so changes to the preference
            // take effect on the next extension dial.
            extensionNumber = gson.fromJson(json, type);

            String webIdentidy = "";
            boolean not_found = false;
            String extName="";
            Log.e("CallLogDetail", "webIdentity "+webIdentidy);
            String ownExtensionnumber = sharedPreferences.getString("ownextensionNumber", "");
            Log.e("CallLogDetail", "ownExtensionnumber "+ownExtensionnumber+" "+input_number);


            // Look up the dialed extension among the active sub users
            if(!input_number.equalsIgnoreCase(ownExtensionnumber)) {
                // Matching uses contains, and the first contact whose extension appears in the
                // input wins. Example: input "1012" matches a stored "101". If nothing matches,
                // not_found keeps the value from the last contact checked.
                for (ActiveSubUsers contact : extensionNumber) {
                    String extenssssssdb = contact.getExtensionNumber();
                    if (!input_number.contains(extenssssssdb)) {
                        // extension number is wrong

                        not_found = true;
                    } else {
                        // extension number is true
                        not_found = false;
                        webIdentidy = contact.getWebIdentity();
                        extName = contact.getFullName();

                        Log.e("CallLogDetail", "extenssssssssssssss01 " + extenssssssdb);
                        break;
                    }



                }
            }
            else {
                Toast.makeText(this," You can't dial own extension number ",Toast.LENGTH_SHORT).show();
            }

            // This only warns. With no match webIdentidy is still empty, so the length check below
            // returns before any call.
            if (not_found) {
                Toast.makeText(this,"please enter valid extension number",Toast.LENGTH_SHORT).show();
            }


            String ccode = ccp.getSelectedCountryCode();
            String ccode_name = ccp.getSelectedCountryNameCode();


            editor = sharedPreferences.edit();
            editor.putString("logfromname_ext", extName);
            editor.putString("lastdial_cc", ccode);
            // The web identity is saved as "tonumber", and "is_tw_calling" marks the call as going
            // through Twilio.
            editor.putString("tonumber", webIdentidy);
            editor.putString("is_tw_calling", "true");

            editor.putString("logfromnumber", call_from);
            editor.putString("logfromname", call_from_name);


            editor.commit();
            // Re-selects the country the picker already showed, using the name code just read.
            ccp.setCountryForNameCode(ccode_name);

            Log.e("twilio_CallLogDetail", "is_valid_number_code " + ccode);
            try {
                // Runs before the length check. Any exception is swallowed, so is_valid keeps
                // whatever value it had.
                is_valid = validateUsing_libphonenumber(ccode, webIdentidy);
            } catch (Exception ee) {
            }
            Log.e("twilio_CallLogDetail", "is_valid_number " + is_valid);
            // Web identities of four characters or fewer end the method here, after the
            // preferences above are already written.
            if (webIdentidy.length() > 4)
            {

            } else
            {
                return;
            }

            // An invalid result only shows a warning; the call still proceeds.
            if(!is_valid) {
                Toast.makeText(this, "The dialed number might be Invalid", Toast.LENGTH_SHORT).show();
            }

            try {
                outcallcountries = new ArrayList<String>();
                TinyDB tinyDB;
                tinyDB = new TinyDB(this);
                outcallcountries = tinyDB.getListString("tdb_outcallcountry");
                if (outcallcountries != null) {
                    int size = outcallcountries.size();
                    Log.e("twilio_CallLogDetail", "onClick: " + size);
                    boolean flagOutbound = true;
                    // Unlike the prefix loops, this one starts at 0 and compares whole entries
                    // with the country code. Example: a stored entry "44" blocks every call while
                    // the picker shows country code 44.
                    for (int i = 0; i < size; i++) {
                        if (ccode.equals(outcallcountries.get(i))) {
                            flagOutbound = false;
                        }

                    }

                    if (flagOutbound) {

                        String outgoing_number;

                        Log.e("twilio_CallLogDetail", "outgong_number:" + webIdentidy + "from:" + sharedPreferences.getString("fromnumber", ""));




                        // replace removes every plus sign, not only the first: "+14155550100"
                        // becomes "14155550100". charAt(0) throws on an empty identity, but the
                        // length check above has already ruled that out.
                        if (webIdentidy.charAt(0) == '+') {
                            outgoing_number = webIdentidy.replace("+", "");
                        } else {
                            outgoing_number = webIdentidy;
                        }

                        HashMap<String, String> twimlParams = new HashMap<>();
                        twimlParams.put("To", outgoing_number);

                        // Drops the caller number's first character. An empty call_from throws
                        // here, and the outer catch logs it.
                        String x_ph_from = call_from.substring(1);
                        twimlParams.put("X-PH-Fromnumber", x_ph_from);



                        twimlParams.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                        twimlParams.put("X-PH-Devicetype", "android");
                        twimlParams.put("X-PH-Networkstrength", "");
                        twimlParams.put(" X-PH-EXTENSIONCALL ", "true");
                        twimlParams.put("provider", "twilio");
                        try {

                            // HashMap.put returns the previous value, so these logs show values
                            // already in the map, and writing the same keys again leaves the map
                            // unchanged.
                            Log.e("CallLogDetail", "x_ph_from "+twimlParams.put("X-PH-Fromnumber", x_ph_from));
                            Log.e("CallLogDetail", "x_ph_userid "+twimlParams.put("X-PH-Userid", sharedPreferences.getString("_id", "")));
                            Log.e("CallLogDetail", "x_ph_devictype "+twimlParams.put("X-PH-Devicetype", "android"));
                            Log.e("CallLogDetail", "x_ph_network"+twimlParams.put("X-PH-Networkstrength", ""));
                            Log.e("CallLogDetail", "x_ph_ext "+twimlParams.put(" X-PH-EXTENSIONCALL ", "true"));
                            Log.e("CallLogDetail", "x_ph_provider "+twimlParams.put("provider", "twilio"));
                            // The stored token authorises the Twilio connection, and twimlParams
                            // are attached to it. A missing token falls back to an empty string
                            // rather than stopping the call here.
                            String accessToken = sharedPreferences.getString("twilio_access_token", "");
                            // Parameters for Twilio outgoing call
                            ConnectOptions connectOptions = new ConnectOptions.Builder(accessToken)
                                    .params(twimlParams)
                                    .build();



                            // The listener from LinphoneService receives the call events; the Call
                            // handle is kept in activeCall.
                            activeCall= Voice.connect(this, connectOptions, LinphoneService.getInstance().listener());

                        }
                        catch (Exception ee)
                        {
                            Log.e("CallLogDetail","extcall_exp "+ ee.getMessage());
                        }
                    } else {
                        try {
                            // Failures while showing the block dialog are only logged; no fallback
                            // toast is shown here.
                            OutcallCountryBlockErrorDialog();
                        } catch (Exception e) {
                            Log.e("CallLogDetail","extcall_exp "+ e.getMessage());
                        }
                    }

                } else {
                    String outgoing_number;

                    Log.e("twilio_CallLogDetail", "outgong_number:" + webIdentidy + "from:" + sharedPreferences.getString("fromnumber", ""));


                    if (webIdentidy.charAt(0) == '+') {
                        outgoing_number = webIdentidy.replace("+", "");
                    } else {
                        outgoing_number = webIdentidy;
                    }

                    HashMap<String, String> twimlParams = new HashMap<>();
                    twimlParams.put("To", outgoing_number);

                    String x_ph_from = call_from.substring(1);
                    twimlParams.put("X-PH-Fromnumber", x_ph_from);

                    twimlParams.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
                    twimlParams.put("X-PH-Devicetype", "android");
                    twimlParams.put("X-PH-Networkstrength", "");
                    twimlParams.put(" X-PH-EXTENSIONCALL ", "true");
                    twimlParams.put("provider", "twilio");

                    try {
                        Log.e("CallLogDetail", "x_ph_from "+twimlParams.put("X-PH-Fromnumber", x_ph_from));
                        Log.e("CallLogDetail", "x_ph_userid "+twimlParams.put("X-PH-Userid", sharedPreferences.getString("_id", "")));
                        Log.e("CallLogDetail", "x_ph_devictype "+twimlParams.put("X-PH-Devicetype", "android"));
                        Log.e("CallLogDetail", "x_ph_network"+twimlParams.put("X-PH-Networkstrength", ""));
                        Log.e("CallLogDetail", "x_ph_ext "+twimlParams.put(" X-PH-EXTENSIONCALL ", "true"));
                        Log.e("CallLogDetail", "x_ph_provider "+twimlParams.put("provider", "twilio"));
                        String accessToken = sharedPreferences.getString("twilio_access_token", "");
                        // Parameters for Twilio outgoing call
                        ConnectOptions connectOptions = new ConnectOptions.Builder(accessToken)
                                .params(twimlParams)
                                .build();

                        activeCall= Voice.connect(this, connectOptions, LinphoneService.getInstance().listener());
                    }
                    catch (Exception ee)
                    {
                        Log.e("CallLogDetail","extcall_exp "+ ee.getMessage());
                    }

                }
            } catch (Exception ee) {
                // Catches failures in the country check and the call setup, so the screen stays
                // alive.
                Log.e("CallLogDetail","extcall_exp "+ ee.getMessage());
            }
        }catch (Exception e)
        {
            // Outer guard covering role mapping, the preference writes and the extension lookup.
            Log.e("CallLogDetail","extcall_exp "+ e.getMessage());
        }

    }

    /**
     * Cleans the number, finds its country code and warns if it looks invalid. Numbers outside the
     * isIndia code have their preferences written, including is_lp "true", and are checked against
     * reserved values and blocked prefixes. A provider name is then looked up in db_pro; the
     * outcome is recorded in preferences and logs.
     */
    private void lp_call_2(String call_to,String call_from_name,String call_from,String call_to_name) {
        // Disabled at the start; this method contains no step that re-enables it.
        l_calling.setEnabled(false);
        Log.e("CallLogDetail", "onClick: " + call_from_name);
        if (internetConnection.isConnectingToInternet()) {
            String to_number = call_to.replaceAll("\\s+", "");
            to_number = to_number.replaceAll("\\p{P}", "");
            // Strip em dashes
            to_number=to_number.replace("—","");
            String from_number = call_from;

            String number_ccode="";
            if (to_number.length() > 0)
            {
                try {
                    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                    // Parsing with an empty region only works for numbers that start with a plus.
                    // Example: "+447700900123" gives "44". Otherwise the NumberParseException
                    // leaves number_ccode empty.
                    number_ccode = String.valueOf(phoneUtil.parse(to_number, "").getCountryCode());
                }
                catch(NumberParseException npe) {
                }
                try{

                    Log.e("CallLogDetail", "validation_check:" +validateUsing_libphonenumber(ccp.getSelectedCountryCode(),to_number));
                    // Validation uses the picker's current code, not number_ccode. A negative
                    // result only shows a toast, and exceptions are ignored.
                    if(!validateUsing_libphonenumber(ccp.getSelectedCountryCode(),to_number)) {
                        Toast.makeText(this, "number you are calling might be invalid",  Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {

                }
            }

            // Only numbers outside the isIndia country code are handled here
            if(!number_ccode.equalsIgnoreCase(isIndia)) {
                if (to_number.length() > 0) {

                    editor = sharedPreferences.edit();
                    editor.putString("tonumber", to_number.substring(1));
                    editor.putString("logfromnumber", call_from);
                    editor.putString("logfromname", call_from_name);
                    // Marks the stored call as is_lp for whatever reads these preferences later.
                    editor.putString("is_lp", "true");
                    editor.commit();
                    try {
                        Log.e("CallLogDetaillp", "fromnumber: " + from_number);
                        Log.e("CallLogDetaillp", "tonumber: " + to_number);

                        if (to_number.equals("+Restricted")) {
                            // Restricted numbers are ignored
                        } else if (to_number.equalsIgnoreCase("+Anonymous")) {
                            Toast.makeText(this, "This is not valid number.", Toast.LENGTH_LONG).show();
                        } else if (to_number.equals("+sipRestrictedphoneplivocom")) {
                            Toast.makeText(this, "This is not valid number.", Toast.LENGTH_LONG).show();
                        } else {
                            String x_ph_from = from_number.substring(1);
                            String toNumber = to_number.substring(1);
                            Log.e("CallLogDetaillp", "Number: " + toNumber);

                            outcallcountries = new ArrayList<String>();
                            TinyDB tinyDB = new TinyDB(this);
                            outcallcountries = tinyDB.getListString("tdb_outcallcountry");

                            if (outcallcountries != null) {
                                int size = outcallcountries.size();
                                Log.e("CallLogDetail", "onClick: " + size);
                                boolean flagOutbound = true;
                                for (int i = 1; i < size; i++) {
                                    // Same prefix test as in new_call, and index 0 is again
                                    // skipped. An entry longer than toNumber makes substring
                                    // throw.
                                    String tonumprefix = toNumber.substring(0, outcallcountries.get(i).length());
                                    Log.e("CallLogDetail", "ToNumber Prefix: " + tonumprefix + " equals to " + outcallcountries.get(i));
                                    if (tonumprefix.equals(outcallcountries.get(i))) {
                                        flagOutbound = false;
                                    }
                                }

                                Log.e("CallLogDetail", "onClick: " + flagOutbound);
                                try {
                                    // When a blocked list exists, the provider is matched by
                                    // country name. The branch without a list below matches by
                                    // country code instead.
                                    ccp.setFullNumber(to_number);
                                    String ccode_name = ccp.getSelectedCountryName();
                                    String ccode = ccp.getSelectedCountryCode();
                                    editor = sharedPreferences.edit();
                                    editor.putString("lastdial_cc", ccode);
                                    editor.commit();
                                    Log.e("CallLogDetail", "ccode "+ccode_name);

                                    String provider_name = "";
                                    // Scans the first size_provider_db rows and stops at the first
                                    // match. getAllProvider() is called again on every access.
                                    for (int i=0;i<size_provider_db;i++){
                                        db_pro.getAllProvider().get(i).getCountry_code();
                                        String db_name = db_pro.getAllProvider().get(i).getCountry_name();
                                        Log.e("CallLogDetail", "db_code");
                                        if (ccode_name.equalsIgnoreCase(db_name)){
                                            provider_name = db_pro.getAllProvider().get(i).getProvider_name();
                                            break;
                                        }
                                    }
                                    Log.e("CallLogDetail_pro","provider_name "+provider_name);
                                }
                                catch (Exception e)
                                {
                                    Log.e("CallLogDetail","excep : " + e.getMessage());
                                }
                                // When the number is not blocked, this branch only logs the
                                // values; no call is made here.
                                if (flagOutbound) {

                                    Log.e("CallLogDetail", "XPH Number" + x_ph_from);
                                    Log.e("CallLogDetail", "to_number_lp" +to_number.substring(1));
                                    Log.e("CallLogDetail", "to_num_cp :");

                                }
                                else {
                                    try {
                                        OutcallCountryBlockErrorDialog();
                                    } catch (Exception e) {
                                        Toast.makeText(this, "Calls to this country are restricted.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                            else {
                                // Without a stored blocked list, no prefix check runs, and the
                                // provider is looked up by the picker's country code.
                                try {
                                    ccp.setFullNumber(to_number);
                                    String ccode = ccp.getSelectedCountryCode();
                                    Log.e("CallLogDetail", "ccode "+ccode);
                                    editor = sharedPreferences.edit();
                                    editor.putString("lastdial_cc", ccode);
                                    editor.commit();
                                    String provider_name = "";
                                    for (int i=0;i<size_provider_db;i++){
                                        String db_code = db_pro.getAllProvider().get(i).getCountry_code();
                                        Log.e("CallLogDetail", "db_code");
                                        if (db_code.equalsIgnoreCase(ccode)){
                                            provider_name = db_pro.getAllProvider().get(i).getProvider_name();
                                            break;
                                        }
                                    }
                                    Log.e("CallLogDetail_pro","provider_name "+provider_name);
                                }
                                catch (Exception e)
                                {
                                    Log.e("CallLogDetail","excep : " + e.getMessage());
                                }
                                Log.e("CallLogDetail", "XPH Number" + x_ph_from);
                                Log.e("CallLogDetail", "to_number_lp" + to_number.substring(1));


                            }
                        }
                    } catch (NullPointerException ex) {
                        // Nulls hit while handling the number, such as a null caller number, end
                        // up here with the maintenance toast.
                        Log.e("CallLogAdapter", "Outgoing Call Error: " + ex);
                        Toast.makeText(this, "Temporarily Down for Maintenance. Do Login Again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

}
