/*
 * Wraps a user id string, set only through the constructor, with no accessors.
 */
package com.mirorel.bueno.mirorel.model;

public class Hangup_Request {

    private String userId;

    public Hangup_Request(String userId) {
        this.userId = userId;
    }

}
