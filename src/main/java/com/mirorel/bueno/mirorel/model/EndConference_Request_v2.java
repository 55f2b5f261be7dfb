/*
 * Holds a user id, an end flag and an actionOnUser string, all set by the constructor;
 * endConference is a Boolean, so passing null is allowed.
 */
package com.mirorel.bueno.mirorel.model;

public class EndConference_Request_v2 {
    private String userId;
    private Boolean endConference;
    private String actionOnUser;

    public EndConference_Request_v2(String userId, Boolean endConference, String actionOnUser) {
        this.userId = userId;
        this.endConference = endConference;
        this.actionOnUser = actionOnUser;
    }
}
