/*
 * Body for warmTransfer. Gson serializes the three private fields by name, so renaming a field
 * changes its JSON key.
 */
package com.mirorel.bueno.mirorel.model;

public class WarmTransfer_Request {

    public WarmTransfer_Request(String conferenceName,String subUserId ,String userId){
        this.conferenceName=conferenceName;
        this.subUserId = subUserId;
        this.userId = userId;
    }

    private String conferenceName;
    private String subUserId;
    private String userId;


}
