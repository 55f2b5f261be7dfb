package com.mirorel.bueno.mirorel.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class Login_response {

    @SerializedName("success")
    private Boolean success;
    // The session: values under the preference keys the app reads, plus the user's numbers
    // ("numbers"), block list ("blockNumberList") and team extensions ("extensionNumber").
    @SerializedName("data")
    private JsonObject data;

    public Boolean getSuccess() {
        return success;
    }

    public JsonObject getData() {
        return data;
    }
}
