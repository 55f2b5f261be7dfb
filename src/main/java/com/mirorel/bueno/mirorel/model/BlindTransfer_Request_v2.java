/*
 * Adds call type, transfer type and contact type to the two ids that BlindTransfer_Request
 * carries. All five are private strings that only the constructor sets.
 */
package com.mirorel.bueno.mirorel.model;

public class BlindTransfer_Request_v2 {

    private String subUserId;
    private String userId;
    private String callType;
    private String transferType;
    private String contactType;

    public BlindTransfer_Request_v2(String subUserId, String userId, String callType ,String transferType,String contactType) {
        this.subUserId = subUserId;
        this.userId = userId;
        this.callType = callType;
        this.transferType = transferType;
        this.contactType = contactType;
    }
}
