/*
 * Holds device type, number, parent id and user in private fields that only the constructor sets,
 * with no accessors.
 */
package com.mirorel.bueno.mirorel.model;

public class Addtoblacklist_body {

    private String deviceType;
    private String number;
    private String parentId;
    private String user;

    public Addtoblacklist_body(String deviceType, String number, String parentId,String user) {
        this.deviceType = deviceType;
        this.number = number;
        this.parentId = parentId;
        this.user = user;
    }
}
