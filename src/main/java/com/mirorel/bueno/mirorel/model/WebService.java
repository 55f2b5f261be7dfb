package com.mirorel.bueno.mirorel.model;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

final public class WebService {

    private static String baseUrl = System.getProperty("mirorel.api.url", "https://dialer-api.example/api/v3/");
    private static Users User;
    static Gson gson = new GsonBuilder().setLenient().create();
    static Retrofit restAdapter = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create(gson)).client(
            new OkHttpClient().newBuilder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build()).
            // Answers reach the callbacks on the main thread, as Retrofit does by itself on a device
            // (on the JVM that hosts the app under Robolectric it would call them on its own thread).
            callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command)).
            build();

    public static Users users() {

        if (User == null) {

            if (User == null) {
                User = restAdapter.create(Users.class);
            }
        }
        return User;
    }
}
