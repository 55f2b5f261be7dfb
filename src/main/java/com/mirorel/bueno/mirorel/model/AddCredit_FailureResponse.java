/*
 * Carries a failed reply's message, read from its JSON field "error".
 */
package com.mirorel.bueno.mirorel.model;

import com.google.gson.annotations.SerializedName;

public class AddCredit_FailureResponse {

    @SerializedName("error")
    private String error;

    public String getError() {
        return error;
    }
}
