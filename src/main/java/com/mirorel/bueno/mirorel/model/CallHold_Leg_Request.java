/*
 * Has the same private, constructor-only fields as CallHold_Request plus holdAleg. holdAleg is
 * passed as a String rather than a flag, so its accepted values are not limited here.
 */
package com.mirorel.bueno.mirorel.model;

public class CallHold_Leg_Request {

    private String authId;
    private String authToken;
    private String callHoldUrl;
    private String calluid;
    private String deviceType;
    private String userId;
    private String holdAleg;

    public CallHold_Leg_Request(String authId, String authToken, String callHoldUrl, String calluid, String deviceType, String userId, String holdAleg) {
        this.authId = authId;
        this.authToken = authToken;
        this.callHoldUrl = callHoldUrl;
        this.calluid = calluid;
        this.deviceType = deviceType;
        this.userId = userId;
        this.holdAleg = holdAleg;

    }
}
