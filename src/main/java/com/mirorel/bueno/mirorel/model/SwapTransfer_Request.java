/*
 * Bundles six strings for a swap transfer. The fields are private and have no accessors, so the
 * constructor's argument order alone decides which value lands in which field.
 */
package com.mirorel.bueno.mirorel.model;

public class SwapTransfer_Request {
    private String selectedUser;
    private String userToBeDeaf;
    private String conferenceId;
    private String subUserId;
    private String BLegCallUUID;
    private String userId;

    public SwapTransfer_Request(String selectedUser, String userToBeDeaf, String conferenceId, String subUserId, String BLegCallUUID, String userId) {
        this.selectedUser = selectedUser;
        this.userToBeDeaf = userToBeDeaf;
        this.conferenceId = conferenceId;
        this.subUserId = subUserId;
        this.BLegCallUUID = BLegCallUUID;
        this.userId = userId;
    }
}
