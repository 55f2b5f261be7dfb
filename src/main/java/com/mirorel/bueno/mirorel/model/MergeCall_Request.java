/*
 * Carries a conference name, a sub-user id and a user id, all set once by the constructor, with no
 * accessors.
 */
package com.mirorel.bueno.mirorel.model;

public class MergeCall_Request {
    private String conferenceName;
    private String subUserId;
    private String userId;

    public MergeCall_Request(String conferenceName, String subUserId, String userId) {
        this.conferenceName = conferenceName;
        this.subUserId = subUserId;
        this.userId = userId;
    }
}
