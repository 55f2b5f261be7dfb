/*
 * Reads the data object of a reply as one DataGetUserSMS, which is null when absent.
 */
package com.mirorel.bueno.mirorel.model;

import com.google.gson.annotations.SerializedName;

public class ResponseGetUserSMS {

    @SerializedName("data")
    private DataGetUserSMS data;

    public DataGetUserSMS getData() {
        return data;
    }
}
