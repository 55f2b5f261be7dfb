/*
 * Groups a conference name, sub-user and user ids, three flags and two caller numbers into one
 * object, all set once by the constructor with no accessors.
 */
package com.mirorel.bueno.mirorel.model;

public class EndConference_Request {
    private String conferenceName;
    private String subUserId;
    private String userId;
    private Boolean endConference;
    private Boolean removeSwitch;
    private Boolean removeFromCaller;
    private String fromCallerNumber;
    private String toCallNumber;

    /**
     * removeFromCaller is taken as a primitive boolean and autoboxed, so that field is never null,
     * while endConference and removeSwitch are Boolean and can arrive null.
     */
    public EndConference_Request(String conferenceName, String subUserId, String userId, Boolean endConference, Boolean removeSwitch, boolean removeFromCaller,String fromCallerNumber, String toCallNumber) {
        this.conferenceName = conferenceName;
        this.subUserId = subUserId;
        this.userId = userId;
        this.endConference = endConference;
        this.removeSwitch = removeSwitch;
        this.removeFromCaller = removeFromCaller;
        this.fromCallerNumber=fromCallerNumber;
        this.toCallNumber=toCallNumber;
    }
}
