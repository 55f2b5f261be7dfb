/*
 * Holds the four strings of a blacklist removal body. With no getters, the private fields can only
 * be read through reflection.
 */
package com.mirorel.bueno.mirorel.model;

public class RemoveFromblacklist_body {
    private String deviceType;
    private String number;
    private String parentId;
    private String user;

    public RemoveFromblacklist_body(String deviceType, String number, String parentId, String user) {
        this.deviceType = deviceType;
        this.number = number;
        this.parentId = parentId;
        this.user = user;
    }
}
