/*
 * Parses a success flag and a list of ProviderCountry_Model entries, each holding a country code,
 * a country name and a provider name.
 */
package com.mirorel.bueno.mirorel.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OutgoingCallProvider_Response {

    @SerializedName("success")
    private Boolean success;
    /**
     * Null when the reply has no data key.
     */
    @SerializedName("data")
    private List<ProviderCountry_Model> data = null;

    public Boolean getSuccess() {
        return success;
    }

    public List<ProviderCountry_Model> getData() {
        return data;
    }
}
