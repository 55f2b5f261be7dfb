/*
 * Builds one Retrofit client for the IP-location service on first use and returns that same
 * instance afterwards; answers are parsed with Gson.
 */
package com.mirorel.bueno.mirorel.NetworkInfo;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

// Client of the IP-location lookup service.
public class RetrofitClientInstance {

    private static Retrofit retrofit;
    private static final String BASE_URL = "https://ip-location.example/";

    public static Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
