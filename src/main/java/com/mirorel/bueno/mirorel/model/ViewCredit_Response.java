/*
 * Parses a success flag and a credit value; credit is a string, so a JSON number arrives as its
 * text.
 */
package com.mirorel.bueno.mirorel.model;

import com.google.gson.annotations.SerializedName;

public class ViewCredit_Response {

    @SerializedName("success")
    private Boolean success;
    @SerializedName("credit")
    private String credit;

    public Boolean getSuccess() {
        return success;
    }

    public String getCredit() {
        return credit;
    }
}
