/*
 * Pairs a sub-user id with a user id in private fields that only the constructor sets.
 */
package com.mirorel.bueno.mirorel.model;

public class BlindTransfer_Request {

    private String subUserId;
    private String userId;

    public BlindTransfer_Request(String subUserId, String userId) {
        this.subUserId = subUserId;
        this.userId = userId;
    }
}
