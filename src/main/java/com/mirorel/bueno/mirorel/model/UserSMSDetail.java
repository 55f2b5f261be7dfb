/*
 * Holds the five strings sent as the body of getSMSDetail; Gson writes the package-private fields
 * under their own names, so no getters are needed.
 */
package com.mirorel.bueno.mirorel.model;

public class UserSMSDetail {
    public UserSMSDetail(String user ,String contact,String from,String to,String chNumberId){
        this.user = user;
        this.contact = contact ;
        this.from = from;
        this.to = to;
        this.chNumberId = chNumberId;
    }
    String user;
    String contact ;
    String from;
    String to;
    String chNumberId;
}
