/*
 * Wraps one country name in a public field.
 */
package com.mirorel.bueno.mirorel.model;

public class TimeZone_Country {
    public String countryname;

    public TimeZone_Country(String countryname) {
        this.countryname = countryname;
    }
}
