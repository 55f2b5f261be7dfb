/*
 * Parses a call-log reply into a success flag and a list whose elements reuse CallLog_Response's
 * nested Data type.
 */
package com.mirorel.bueno.mirorel.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CallLog_inbox_response {
    @SerializedName("success")
    private Boolean success;
    /**
     * Stays null when the JSON has no data key, so check it before iterating.
     */
    @SerializedName("data")
    private ArrayList<CallLog_Response.Data> data;

    public Boolean getSuccess() {
        return success;
    }

    public ArrayList<CallLog_Response.Data> getData() {
        return data;
    }
}
