/*
 * Wraps a single threadIds string, readable only through reflection.
 */
package com.mirorel.bueno.mirorel.model;

public class RemoveSMS_Request {
    private String threadIds;

    public RemoveSMS_Request(String threadIds) {
        this.threadIds = threadIds;
    }
}
