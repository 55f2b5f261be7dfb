/*
 * Builds the dialled number from key taps and places the call through call(), which reads and
 * writes the shared preferences. The caller id, user id, tokens, credits and plan flags are read
 * from them. The dialled number, the kind of call and the log fields are committed back before a
 * calling service is asked to connect. call() runs its checks in a fixed order and stops at the
 * first one that fails, usually with a toast. Only its last step hands the number to one of two
 * calling services. The four static JSON maps are only read here.
 */
package com.mirorel.bueno.mirorel.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hbb20.CountryCodePicker;
import com.mirorel.bueno.mirorel.DialerActivity;
import com.mirorel.bueno.mirorel.R;
import com.mirorel.bueno.mirorel.Utils.CommManager;
import com.mirorel.bueno.mirorel.Utils.TinyDB;
import com.mirorel.bueno.mirorel.adapter.UserNumbersAdapter;
import com.mirorel.bueno.mirorel.model.ActiveSubUsers;
import com.mirorel.bueno.mirorel.model.UserNumber;
import com.mirorel.bueno.mirorel.service.LinphoneService;
import com.twilio.voice.ConnectOptions;
import com.twilio.voice.Voice;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The dial pad: the keys append to the number shown above them, delete removes the last digit,
 * call dials it the way every dial path does (see call()).
 * Above it the caller id the calls go out with (number and name chosen at login or in the
 * caller-id list). Its static maps, keyed by ISO country code (or by caller id for
 * jsonObject_tw_number_verify), tell every dial path which calling service serves a destination,
 * whether calls with a same-country caller id are restricted and which backend provider to name.
 */
public class Dialer_Fragment extends Fragment {

    /**
     * This is the same preferences file SplashActivity uses, so every key read below (fromnumber,
     * usercontact, _id, tokens, credits) comes from that shared file.
     */
    private final String MY_PREFERANCES = com.mirorel.bueno.mirorel.SplashActivity.MY_PREFERANCES;
    /**
     * optString on a key that is absent returns an empty string, and every lookup in call() treats
     * that as no entry: no service override, no same-country restriction, no backend provider
     * header.
     */
    public static JSONObject jsonObject_twilio_country = new JSONObject();
    public static JSONObject jsonObject_twilio_country_restricted = new JSONObject();
    public static JSONObject jsonObject_tw_conytry_backendprovider = new JSONObject();
    public static JSONObject jsonObject_tw_number_verify = new JSONObject();

    TextView txt_number;
    SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialer, container, false);
        // call() uses this field, so it only works after onCreateView has run.
        sharedPreferences = getActivity().getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        ((TextView) view.findViewById(R.id.textUserName)).setText(sharedPreferences.getString("usercontact", ""));
        ((CountryCodePicker) view.findViewById(R.id.country_flag_d)).setFullNumber(sharedPreferences.getString("fromnumber", ""));
        // Tapping the caller id opens a bottom sheet listing the user's numbers. The adapter is
        // handed the dialog itself along with the list.
        view.findViewById(R.id.textUserName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomSheetDialog bottomsheetDialog = new BottomSheetDialog(getActivity());
                View sheet = View.inflate(getContext(), R.layout.usernumberlist, null);
                RecyclerView usernumberList = (RecyclerView) sheet.findViewById(R.id.usernumberList);
                usernumberList.setLayoutManager(new LinearLayoutManager(getContext()));
                // The list is fetched again from CommManager on each tap, so it reflects the
                // manager's current numbers.
                usernumberList.setAdapter(new UserNumbersAdapter(CommManager.getInstance(getContext(), null).getUserNumberlist(), getActivity(), bottomsheetDialog));
                bottomsheetDialog.setContentView(sheet);
                bottomsheetDialog.show();
            }
        });
        txt_number = (TextView) view.findViewById(R.id.txt_number);

        GridLayout dialpad = (GridLayout) view.findViewById(R.id.dialpad);
        // Every child of the grid gets this listener and is cast to Button on click, so the grid
        // must hold only Buttons.
        for (int i = 0; i < dialpad.getChildCount(); i++) {
            dialpad.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap appends the key's label, e.g. 4 then 4 gives "44".
                    txt_number.append(((Button) v).getText());
                }
            });
        }
        view.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence number = txt_number.getText();
                // On an empty number the delete key does nothing instead of taking a negative
                // substring.
                if (number.length() > 0) {
                    txt_number.setText(number.subSequence(0, number.length() - 1));
                }
            }
        });
        view.findViewById(R.id.btn_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every plus is stripped here, so call() works on bare digits and adds the plus
                // back only where a service needs it.
                call(txt_number.getText().toString().replace("+", ""));
            }
        });
        return view;
    }

    // As the other dial paths (e.g. Callreminder_adp): microphone, credits, then up to five digits are a
    // team member's extension (com.twilio.voice to their web identity); other numbers are international:
    // same-country caller id restriction, blocked calling codes, and the destination country's service
    // ("plivo": the calling endpoint through CommManager, else com.twilio.voice).
    private void call(String number) {
        if (number.length() == 0) {
            return;
        }
        // Both permission flags must hold. Otherwise the permission is requested and the user has
        // to tap call again.
        if (!DialerActivity.isAudioPermissionAccept() || !DialerActivity.isAudioPermissionGranted()) {
            DialerActivity.requestAudio();
            return;
        }
        // Passes with positive credits or a custom plan. A missing available_credits defaults to 1
        // and passes. Credits of 0 with isCustomPlan "true" passes, but 0 with isCustomPlan unset
        // fails, since Boolean.valueOf("") is false.
        if (!(sharedPreferences.getFloat("available_credits", 1) > 0 || Boolean.valueOf(sharedPreferences.getString("isCustomPlan", "")))) {
            Toast.makeText(getContext(), "Please add credits to your account", Toast.LENGTH_SHORT).show();
            return;
        }
        String fromnumber = sharedPreferences.getString("fromnumber", "");
        // These headers go to whichever service places the call. Each branch below adds To,
        // X-PH-Fromnumber and its own extras.
        Map<String, String> params = new HashMap<>();
        params.put("X-PH-Userid", sharedPreferences.getString("_id", ""));
        params.put("X-PH-Devicetype", "android");
        params.put("X-PH-Networkstrength", sharedPreferences.getString("network_speed", ""));
        // Each branch finishes its edits with commit(), which writes synchronously, so the values
        // are stored before the service is asked to connect.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Fewer than six digits is an extension, e.g. "105". Longer numbers go on to the
        // international path.
        if (number.length() < 6) {
            // Only the value "false" (any case) blocks extension calls; a missing key reads as ""
            // and lets them through.
            if (sharedPreferences.getString("extensionplan", "").equalsIgnoreCase("false")) {
                Toast.makeText(getContext(), "Internal team calling is not available in your plan Please Upgrade your plan", Toast.LENGTH_SHORT).show();
                return;
            }
            // Gson returns null for an empty string, which is what a missing extensionNumber key
            // yields, hence the empty-list fallback.
            ArrayList<ActiveSubUsers> extensionNumber = new Gson().fromJson(sharedPreferences.getString("extensionNumber", ""), new TypeToken<ArrayList<ActiveSubUsers>>() {
            }.getType());
            if (extensionNumber == null)
                extensionNumber = new ArrayList<>();
            ActiveSubUsers to = null;
            // The loop has no break, so if two sub-users share an extension the last one in the
            // list is called.
            for (ActiveSubUsers subUser : extensionNumber) {
                if (number.equals(subUser.getExtensionNumber())) {
                    to = subUser;
                }
            }
            if (to == null) {
                Toast.makeText(getContext(), "please enter valid extension number", Toast.LENGTH_SHORT).show();
                return;
            }
            // For extension calls tonumber holds the member's web identity, not digits, and
            // logfromnumber is cleared.
            editor.putString("last_call_ext", "true").putString("tonumber", to.getWebIdentity()).putString("logfromname", to.getFullName())
                    .putString("logfromnumber", "").putString("is_tw_calling", "true").commit();
            params.put("To", to.getWebIdentity());
            params.put("X-PH-Fromnumber", "");
            params.put(" X-PH-EXTENSIONCALL ", "true");
            params.put("provider", "twilio");
            Voice.connect(getContext(), new ConnectOptions.Builder(sharedPreferences.getString("twilio_access_token", "")).params(params).build(), LinphoneService.getInstance().listener());
            return;
        }
        // This picker is never shown; it only parses the digits as an international number.
        CountryCodePicker ccp = new CountryCodePicker(getContext());
        ccp.setFullNumber("+" + number);
        // iso (e.g. "GB") is the key into the static maps; countrycode (e.g. "44", no plus) is
        // what the blocked list below is compared with.
        String iso = ccp.getSelectedCountryNameCode(), countrycode = ccp.getSelectedCountryCode();
        String fromcountry = "";
        // fromcountry is the country of the user number equal to the caller id, and the last match
        // wins. If the caller id is not in the list, it stays empty.
        for (UserNumber userNumber : CommManager.getInstance(getContext(), null).getUserNumberlist()) {
            if (userNumber.getPhonenumber().equals(fromnumber)) {
                fromcountry = userNumber.getCountryShortName();
            }
        }
        // A call is refused only when the caller id and the destination share a country and that
        // country is marked "true" in the restricted map.
        if (fromcountry.equalsIgnoreCase(iso) && jsonObject_twilio_country_restricted.optString(iso).equalsIgnoreCase("true")) {
            Toast.makeText(getContext(), "Calling with the same caller id is not allowed", Toast.LENGTH_SHORT).show();
            return;
        }
        // tdb_outcallcountry holds calling codes, so it is matched against countrycode rather than
        // the ISO code.
        if (new TinyDB(getContext()).getListString("tdb_outcallcountry").contains(countrycode)) {
            Toast.makeText(getContext(), "Calls to this country are restricted. ", Toast.LENGTH_SHORT).show();
            return;
        }
        // A per-country entry picks the service. Otherwise telephonyprovider "B" (any case) reads
        // the service name from frontswitch_B, and any other value reads it from frontswitch_A.
        String sdk = jsonObject_twilio_country.optString(iso);
        if (sdk.equalsIgnoreCase("")) {
            sdk = sharedPreferences.getString(sharedPreferences.getString("telephonyprovider", "").equalsIgnoreCase("B") ? "frontswitch_B" : "frontswitch_A", "");
        }
        // The backend-provider header is sent only when the map names one for this country.
        if (!jsonObject_tw_conytry_backendprovider.optString(iso).equalsIgnoreCase("")) {
            params.put("X-PH-Backendprovider", jsonObject_tw_conytry_backendprovider.optString(iso));
        }
        params.put("X-PH-Fromnumber", fromnumber.replace("+", ""));
        // is_tw_calling is "false" only when the chosen service is plivo.
        editor.putString("last_call_ext", "false").putString("warm_trans_ext", "false").putString("tonumber", number).putString("lastdial_cc", countrycode)
                .putString("logfromnumber", fromnumber).putString("logfromname", "").putString("is_tw_calling", sdk.equalsIgnoreCase("plivo") ? "false" : "true").commit();
        if (sdk.equalsIgnoreCase("plivo")) {
            CommManager mCommManager = CommManager.getInstance(getContext(), null);
            // Without a usable login status this tap only logs the endpoint in; this method places
            // no call on that path.
            if (mCommManager.getLoginStatus() == null || mCommManager.getLoginStatus() == "failed") {
                mCommManager.loginEndpoint_v2(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""), sharedPreferences.getString("token", ""));
            } else {
                mCommManager.makeOutgoingCall(number, params);
            }
        } else {
            // The Twilio path is given the number with its plus restored, e.g. "+4420…".
            params.put("To", "+" + number);
            Voice.connect(getContext(), new ConnectOptions.Builder(sharedPreferences.getString("twilio_access_token", "")).params(params).build(), LinphoneService.getInstance().listener());
        }
    }
}
