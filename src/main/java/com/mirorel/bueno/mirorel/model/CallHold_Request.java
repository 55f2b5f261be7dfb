/*
 * Holds auth id, auth token, hold URL, call uid, device type and user id as private strings that
 * only the constructor sets. None is validated, so null or empty values pass straight through.
 */
package com.mirorel.bueno.mirorel.model;

public class CallHold_Request {
    private String authId;
    private String authToken;
    private String callHoldUrl;
    private String calluid;
    private String deviceType;
    private String userId;


    public CallHold_Request(String authId, String authToken, String callHoldUrl, String calluid, String deviceType, String userId) {
        this.authId = authId;
        this.authToken = authToken;
        this.callHoldUrl = callHoldUrl;
        this.calluid = calluid;
        this.deviceType = deviceType;
        this.userId = userId;
    }

}
