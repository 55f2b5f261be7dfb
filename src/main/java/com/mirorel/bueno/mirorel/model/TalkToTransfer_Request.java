/*
 * Bundles six strings for a talk-to transfer, including an authToken. With no accessors, the
 * constructor's argument order decides each field's value.
 */
package com.mirorel.bueno.mirorel.model;

public class TalkToTransfer_Request {
    private String subUserId;
    private String userId;
    private String parentId;
    private String authToken;
    private String from;
    private String toNumber;

    public TalkToTransfer_Request(String subUserId, String userId, String parentId, String authToken, String from, String toNumber) {
        this.subUserId = subUserId;
        this.userId = userId;
        this.parentId = parentId;
        this.authToken = authToken;
        this.from = from;
        this.toNumber = toNumber;
    }
}
