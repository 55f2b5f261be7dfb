/*
 * Pairs a token string with a device string, both set by the constructor.
 */
package com.mirorel.bueno.mirorel.model;

public class UpdateFcmToken_Request {
    private String token;
    private String device;

    public UpdateFcmToken_Request(String token, String device) {
        this.token = token;
        this.device = device;
    }
}
