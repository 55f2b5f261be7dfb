/*
 * Maps a failed-login JSON reply: a success flag and a nested error object whose own error key
 * holds the message text.
 */
package com.mirorel.bueno.mirorel.model;

import com.google.gson.annotations.SerializedName;

public class LoginFailureResponse {

    @SerializedName("success")
    private Boolean success;
    @SerializedName("error")
    private error error;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public LoginFailureResponse.error getError() {
        return error;
    }

    public void setError(LoginFailureResponse.error error) {
        this.error = error;
    }

    /**
     * The inner class and both fields share the name error, so the message is read as
     * getError().getError(), and the outer getError() returns null when the key is absent.
     */
    public class error {
        @SerializedName("error")
        private String error;

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

    }

}
