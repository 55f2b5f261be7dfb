/*
 * Holds a call sid, a user id and a recording flag, each set once through the constructor.
 */
package com.mirorel.bueno.mirorel.model;

public class recording_status_req {
    private String callSid;
    private String userId;
    private Boolean recordingStatus;

    public recording_status_req(String callSid, String userId, Boolean recordingStatus) {
        this.callSid = callSid;
        this.userId = userId;
        this.recordingStatus = recordingStatus;
    }
}
