/*
 * Describes one logged call by date, time, type, duration, department, status and caller name, all
 * as strings. When Gson fills it from a contactLogs array, each field is matched by its own name,
 * except the id.
 */
package com.mirorel.bueno.mirorel.model;

import com.google.gson.annotations.SerializedName;

public class Contact_log {
    private String date;
    private String time;
    private String callType;
    /**
     * The JSON key is "_id"; without this annotation Gson would look for "id" and leave the field
     * null.
     */
    @SerializedName("_id")
    private String id;
    private String callDuration;
    private String departmentName;
    private String callStatus;
    private String callerName;

    /**
     * Lets code build an entry directly; callDuration is text, so parse it before doing any
     * arithmetic.
     */
    public Contact_log(String date, String time, String callType, String id, String callDuration, String departmentName, String callStatus, String callerName) {
        this.date = date;
        this.time = time;
        this.callType = callType;
        this.id = id;
        this.callDuration = callDuration;
        this.departmentName = departmentName;
        this.callStatus = callStatus;
        this.callerName = callerName;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getCallType() {
        return callType;
    }

    public String getId() {
        return id;
    }

    public String getCallDuration() {
        return callDuration;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getCallStatus() {
        return callStatus;
    }

    public String getCallerName() {
        return callerName;
    }
}
