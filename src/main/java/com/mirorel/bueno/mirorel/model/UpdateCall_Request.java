/*
 * Pairs a networkStrength value with its networkStrengthRandomString, both strings set by the
 * constructor.
 */
package com.mirorel.bueno.mirorel.model;

public class UpdateCall_Request {
    private String networkStrengthRandomString;
    private String networkStrength;

    public UpdateCall_Request(String networkStrengthRandomString, String networkStrength) {
        this.networkStrengthRandomString = networkStrengthRandomString;
        this.networkStrength = networkStrength;
    }
}
