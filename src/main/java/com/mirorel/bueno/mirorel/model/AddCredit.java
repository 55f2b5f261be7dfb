/*
 * Carries a user id, auth token, credit amount and device type in public fields. credits is a
 * String, so no numeric range or format is enforced here.
 */
package com.mirorel.bueno.mirorel.model;

public class AddCredit {

    public String userId;
    public String authToken;
    public String credits;
    public String deviceType;

    public AddCredit(String userId, String authToken, String credits, String deviceType) {
        this.userId = userId;
        this.authToken = authToken;
        this.credits = credits;
        this.deviceType = deviceType;
    }
}
