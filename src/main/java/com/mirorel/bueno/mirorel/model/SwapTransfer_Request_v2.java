/*
 * Carries only userToBeDeaf, subUserId and userId, a subset of SwapTransfer_Request's fields, set
 * through the constructor.
 */
package com.mirorel.bueno.mirorel.model;

public class SwapTransfer_Request_v2 {
    private String userToBeDeaf;
    private String subUserId;
    private String userId;

    public SwapTransfer_Request_v2(String userToBeDeaf, String subUserId, String userId) {
        this.userToBeDeaf = userToBeDeaf;
        this.subUserId = subUserId;
        this.userId = userId;
    }
}
