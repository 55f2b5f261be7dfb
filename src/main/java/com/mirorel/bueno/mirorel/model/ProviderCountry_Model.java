/*
 * Holds a country code, a country name and a provider name as strings. The fields carry no
 * annotations, so when Gson fills the list in OutgoingCallProvider_Response it matches JSON keys
 * to the field names country_code, country_name and provider_name.
 */
package com.mirorel.bueno.mirorel.model;

public class ProviderCountry_Model {
    String country_code;
    String country_name;
    String provider_name;

    public ProviderCountry_Model(String country_code, String country_name, String provider_name) {
        this.country_code = country_code;
        this.country_name = country_name;
        this.provider_name = provider_name;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getProvider_name() {
        return provider_name;
    }
}
