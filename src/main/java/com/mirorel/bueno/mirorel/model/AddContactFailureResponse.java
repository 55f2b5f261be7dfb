/*
 * Maps a JSON body through Gson's @SerializedName keys: a success flag and a nested object whose
 * own "error" key holds the message, as in {"success": false, "error": {"error": "text"}}.
 */
package com.mirorel.bueno.mirorel.model;

import com.google.gson.annotations.SerializedName;

public class AddContactFailureResponse {
    @SerializedName("error")
    private error error;

    @SerializedName("success")
    private Boolean success;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    /**
     * Returns the nested object, which Gson leaves null when the body has no "error" key.
     */
    public AddContactFailureResponse.error getError() {
        return error;
    }

    public void setError(AddContactFailureResponse.error error) {
        this.error = error;
    }

    public class error{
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
