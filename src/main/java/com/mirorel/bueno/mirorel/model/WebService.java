package com.mirorel.bueno.mirorel.model;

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
