/*
 * Pairs a call sid with a user id for a request body that has no getters.
 */
package com.mirorel.bueno.mirorel.model;

public class PostcallSurvey_req {
    private String callSid;
    private String userId;

    public PostcallSurvey_req(String callSid, String userId) {
        this.callSid = callSid;
        this.userId = userId;
    }
}
