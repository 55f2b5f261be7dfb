/*
 * Holds the same conference, sub-user, user and flag fields as EndConference_Request but without
 * the two caller numbers, all set once in the constructor.
 */
package com.mirorel.bueno.mirorel.model;

public class EndConference_Request1 {
    private String conferenceName;
    private String subUserId;
    private String userId;
    private Boolean endConference;
    private Boolean removeSwitch;
    private Boolean removeFromCaller;

    /**
     * As in EndConference_Request, removeFromCaller arrives as a primitive, so only endConference
     * and removeSwitch can be null.
     */
    public EndConference_Request1(String conferenceName, String subUserId, String userId, Boolean endConference, Boolean removeSwitch, boolean removeFromCaller) {
        this.conferenceName = conferenceName;
        this.subUserId = subUserId;
        this.userId = userId;
        this.endConference = endConference;
        this.removeSwitch = removeSwitch;
        this.removeFromCaller = removeFromCaller;
    }
}
