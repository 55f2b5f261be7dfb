/*
 * Parses a reply with a success flag and a data object that gives a short name and a country code.
 */
package com.mirorel.bueno.mirorel.model;

import com.google.gson.annotations.SerializedName;

public class LastDialCountry_Response {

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

        /**
         * Both values are strings; data itself is null when the reply omits it, so check getData
         * before reading them.
         */
        @SerializedName("shortName")
        private String shortName;
        @SerializedName("countryCode")
        private String countryCode;

        public String getShortName() {
            return shortName;
        }

        public String getCountryCode() {
            return countryCode;
        }
    }
}
