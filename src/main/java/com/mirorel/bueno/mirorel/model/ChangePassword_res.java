/*
 * Reads the message text of a password-change reply, which is null when the JSON has no message
 * key.
 */
package com.mirorel.bueno.mirorel.model;

import com.google.gson.annotations.SerializedName;

public class ChangePassword_res {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
