/*
 * Holds one logIds string, set once by the constructor, with no getter or setter.
 */
package com.mirorel.bueno.mirorel.model;

public class CallLog_inboxread_req {
    private String logIds;

    public CallLog_inboxread_req(String logIds) {
        this.logIds = logIds;
    }
}
