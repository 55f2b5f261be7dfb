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

import androidx.fragment.app.Fragment;

import com.hbb20.CountryCodePicker;
import com.mirorel.bueno.mirorel.R;

import org.json.JSONObject;

/**
 * The dial pad: the keys append to the number shown above them, delete removes the last digit.
 * Above it the caller id the calls go out with (number and name chosen at login or in the
 * caller-id list). Its static maps, keyed by ISO country code (or by caller id for
 * jsonObject_tw_number_verify), tell every dial path which calling service serves a destination,
 * whether calls with a same-country caller id are restricted and which backend provider to name.
 */
public class Dialer_Fragment extends Fragment {

    private final String MY_PREFERANCES = com.mirorel.bueno.mirorel.SplashActivity.MY_PREFERANCES;
    public static JSONObject jsonObject_twilio_country = new JSONObject();
    public static JSONObject jsonObject_twilio_country_restricted = new JSONObject();
    public static JSONObject jsonObject_tw_conytry_backendprovider = new JSONObject();
    public static JSONObject jsonObject_tw_number_verify = new JSONObject();

    TextView txt_number;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialer, container, false);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        ((TextView) view.findViewById(R.id.textUserName)).setText(sharedPreferences.getString("usercontact", ""));
        ((CountryCodePicker) view.findViewById(R.id.country_flag_d)).setFullNumber(sharedPreferences.getString("fromnumber", ""));
        txt_number = (TextView) view.findViewById(R.id.txt_number);

        GridLayout dialpad = (GridLayout) view.findViewById(R.id.dialpad);
        for (int i = 0; i < dialpad.getChildCount(); i++) {
            dialpad.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    txt_number.append(((Button) v).getText());
                }
            });
        }
        view.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence number = txt_number.getText();
                if (number.length() > 0) {
                    txt_number.setText(number.subSequence(0, number.length() - 1));
                }
            }
        });
        return view;
    }
}
