/*
 * Wraps only a user id, set through the constructor.
 */
package com.mirorel.bueno.mirorel.model;

public class MergeCall_Request_v2 {
    private String userId;

    public MergeCall_Request_v2( String userId) {

        this.userId = userId;
    }
}
