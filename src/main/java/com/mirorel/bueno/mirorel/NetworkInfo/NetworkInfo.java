package com.mirorel.bueno.mirorel.NetworkInfo;

import com.google.gson.annotations.SerializedName;

// Where the device's public IP is (the lookup service's answer).
public class NetworkInfo {

    @SerializedName("country")
    private String country;

    public String getCountry() {
        return country;
    }
}
