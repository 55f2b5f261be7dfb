/*
 * Bundles authentication values, a call-hold URL, a call uid, a device type, a user id and a digit
 * string into one object with no getters; the constructor copies each snake_case parameter into
 * the matching camelCase field.
 */
package com.mirorel.bueno.mirorel.model;

public class Dtmf_request {
    private String authId;
    private String authToken;
    private String callHoldUrl;
    private String calluid;
    private String deviceType;
    private String userId;
    private String digit;

    public Dtmf_request(String auth_id,String auth_token, String call_hold_url, String calluid, String device_type, String user_id,String digits) {
        this.authId = auth_id;
        this.authToken = auth_token;
        this.callHoldUrl = call_hold_url;
        this.calluid = calluid;
        this.deviceType = device_type;
        this.userId = user_id;
        this.digit = digits;
    }




}
