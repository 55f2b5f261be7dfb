/*
 * Holds the seven values passed to its constructor in package-private fields with no accessors, so
 * only code in this package or reflection can read or change them.
 */
package com.mirorel.bueno.mirorel.model;

public class ACW_model {
    String from;
    String to;
    String userId;
    String parentId;
    String afterCallWorkNote;
    String acwDuration;
    Boolean isTransferedCall;


    public ACW_model(String from, String to, String userId, String parentId, String afterCallWorkNote, String acwDuration,Boolean isTransferedCall) {
        this.from = from;
        this.to = to;
        this.userId = userId;
        this.parentId = parentId;
        this.afterCallWorkNote = afterCallWorkNote;
        this.acwDuration = acwDuration;
        this.isTransferedCall = isTransferedCall;
    }
}
