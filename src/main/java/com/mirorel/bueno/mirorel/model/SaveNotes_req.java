/*
 * Holds a call note: its text, a list of tags, the call's id, the user id and three Boolean flags
 * about how the call was placed or transferred. One constructor takes all seven values, and
 * getters and setters read or replace each of them.
 */
package com.mirorel.bueno.mirorel.model;

import java.util.ArrayList;

public class SaveNotes_req {
    private String description;
    private ArrayList<String> tags;
    private String calluid;
    private String userId;
    /**
     * Boxed Booleans, so each flag can be null as well as true or false. Unboxing a null into a
     * boolean throws NullPointerException.
     */
    private Boolean internalCalling;
    private Boolean isBlindTransfer;
    private Boolean isTransferedCall;

    public SaveNotes_req(String description, ArrayList<String> tags, String calluid, String userId, Boolean internalCalling, Boolean isBlindTransfer, Boolean isTransferedCall) {
        this.description = description;
        // Stores the caller's list reference itself, so later changes to that list show through
        // getTags.
        this.tags = tags;
        this.calluid = calluid;
        this.userId = userId;
        this.internalCalling = internalCalling;
        this.isBlindTransfer = isBlindTransfer;
        this.isTransferedCall = isTransferedCall;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public String getCalluid() {
        return calluid;
    }

    public void setCalluid(String calluid) {
        this.calluid = calluid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Boolean getInternalCalling() {
        return internalCalling;
    }

    public void setInternalCalling(Boolean internalCalling) {
        this.internalCalling = internalCalling;
    }

    public Boolean getBlindTransfer() {
        return isBlindTransfer;
    }

    public void setBlindTransfer(Boolean blindTransfer) {
        isBlindTransfer = blindTransfer;
    }

    public Boolean getTransferedCall() {
        return isTransferedCall;
    }

    public void setTransferedCall(Boolean transferedCall) {
        isTransferedCall = transferedCall;
    }
}
