/*
 * Parses a success flag and a list of DataGetUserSMS entries under data; the list is null when
 * that key is absent.
 */
package com.mirorel.bueno.mirorel.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SMS_Log_Response {

    @SerializedName("success")
    private Boolean success;
    @SerializedName("data")
    private List<DataGetUserSMS> data = null;

    public Boolean getSuccess() {
        return success;
    }

    public List<DataGetUserSMS> getData() {
        return data;
    }
}
