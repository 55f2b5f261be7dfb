/*
 * Handles Firebase instance-ID token refreshes: stores the new token under "token" in the app's
 * shared preferences, then posts it, tagged as android, to the backend together with the saved
 * auth token and user id. onTokenRefresh loads the preferences before calling
 * sendRegistrationToServer, which depends on that field being set. Results of the upload are only
 * logged.
 */
package com.mirorel.bueno.mirorel.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.mirorel.bueno.mirorel.model.UpdateFcmToken_Request;
import com.mirorel.bueno.mirorel.model.UpdateFcmToken_Response;
import com.mirorel.bueno.mirorel.model.WebService;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {


    private static final String TAG = "MyFirebaseIIDService";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private final String MY_PREFERANCES = com.mirorel.bueno.mirorel.SplashActivity.MY_PREFERANCES;
    //In this method we will fetch the device token
    @Override
    public void onTokenRefresh() {
        sharedPreferences = getSharedPreferences(MY_PREFERANCES, Context.MODE_PRIVATE);
        // getToken can return null; "" + null then stores the four-character text "null".
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Log.d(TAG, "Refreshed token");


        editor = sharedPreferences.edit();
        editor.putString("token", "" + refreshedToken);
        // commit writes synchronously, so the token is saved before the network request starts.
        editor.commit();
        sendRegistrationToServer(refreshedToken);


    }
    private void sendRegistrationToServer(String refreshedToken) {
        try {

            final String authToken = sharedPreferences.getString("authToken", "");
            final String uid = sharedPreferences.getString("_id", "");

            final UpdateFcmToken_Request updatefcmtoken = new UpdateFcmToken_Request(refreshedToken, "android");
            Call<UpdateFcmToken_Response> call22 = WebService.users().updatefcmtoken(authToken, uid, updatefcmtoken);
            // The outcome is only logged; a rejected or failed update is not retried here.
            call22.enqueue(new Callback<UpdateFcmToken_Response>() {
                @Override
                public void onResponse(Call<UpdateFcmToken_Response> call, Response<UpdateFcmToken_Response> response) {
                    if (!response.isSuccessful()) {
                        Log.e(TAG, "Token update rejected: HTTP " + response.code());
                    }

                }

                @Override
                public void onFailure(Call<UpdateFcmToken_Response> call, Throwable t) {
                    Log.e(TAG, "Token update failed", t);
                }
            });
        } catch (Exception e) {
            // Catches failures raised while building or enqueuing the request, so a token refresh
            // never crashes the service.
            Log.e(TAG, "Token update could not be sent", e);
        }
    }
}
