/*
 * Holds only the success flag, which as a boxed Boolean can be null.
 */
package com.mirorel.bueno.mirorel.model;

import com.google.gson.annotations.SerializedName;

public class SMS_UpdateMsg_Response {

    @SerializedName("success")
    private Boolean success;

    public Boolean getSuccess() {
        return success;
    }
}
