/*
 * Maps a logout JSON reply with a success flag and a nested error object that holds the message
 * under its own error key, the same shape as LoginFailureResponse.
 */
package com.mirorel.bueno.mirorel.model;

import com.google.gson.annotations.SerializedName;

public class LogoutResponse {

    @SerializedName("success")
    private Boolean success;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public LogoutResponse.error getError() {
        return error;
    }

    public void setError(LogoutResponse.error error) {
        this.error = error;
    }
    /**
     * Placed after its accessors; Gson maps it by the annotation, so where it sits has no effect,
     * and a missing key leaves it null.
     */
    @SerializedName("error")
    private error error;

    public class error {

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }
        @SerializedName("error")
        private String error;

    }
}
