/*
 * Carries the fields of a call reminder request, all set once by the constructor, with no getters
 * or setters.
 */
package com.mirorel.bueno.mirorel.model;

public class CallReminder_Request {
    private String reminderNumber;
    private String reminderType;
    private String parentId;
    private String createdById;
    private String deviceType;

    /**
     * The argument order differs from the field order, and all six arguments are Strings, so a
     * swapped argument still compiles.
     */
    public CallReminder_Request(String networkStrengthRandomString,String reminderNumber, String parentId, String createdById, String reminderType,  String deviceType) {
        this.reminderNumber = reminderNumber;
        this.parentId = parentId;
        this.createdById = createdById;
        this.reminderType=reminderType;
        this.deviceType=deviceType;
        this.networkStrengthRandomString=networkStrengthRandomString;
    }

    private String networkStrengthRandomString;





}
