/*
 * Parses a success flag and a data object holding a token string, read as getData().getToken();
 * data is null when the reply omits it, so check it first.
 */
package com.mirorel.bueno.mirorel.model;

import com.google.gson.annotations.SerializedName;

public class Update_Token_Response {

    @SerializedName("success")
    private Boolean success;
    @SerializedName("data")
    private Data data;

    public Boolean getSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    public class Data {
        @SerializedName("token")
        private String token;

        public String getToken() {
            return token;
        }
    }
}
