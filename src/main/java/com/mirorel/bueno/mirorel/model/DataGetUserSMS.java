/*
 * Holds one SMS conversation thread as read from JSON by Gson, with thread, channel-number and
 * contact details beside the list of messages. It is a plain bean: every field has one getter and
 * one setter, and nothing is derived or checked. Because it implements Serializable, a whole
 * thread and its messages can go through Java serialization.
 */
package com.mirorel.bueno.mirorel.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing an instance also serializes the messages list, so each Messages element must itself
 * be Serializable or writeObject throws NotSerializableException once the list is non-empty.
 */
public class DataGetUserSMS implements Serializable {

    /**
     * Each JSON key here is spelled the same as its field, and Gson maps by the annotation string,
     * so renaming a Java field keeps the mapping as long as the annotation is left unchanged.
     */
    @SerializedName("threadId")
    private String threadId;
    @SerializedName("threadName")
    private String threadName;
    @SerializedName("threadNumber")
    private String threadNumber;
    @SerializedName("chNumber")
    private String chNumber;
    @SerializedName("chNumberId")
    private String chNumberId;
    @SerializedName("contactCompany")
    private String contactCompany;
    @SerializedName("contactEmail")
    private String contactEmail;
    @SerializedName("contactId")
    private String contactId;
    @SerializedName("threadStatus")
    private String threadStatus;
    /**
     * When the JSON has no messages key this stays null rather than empty, so callers must check
     * it before iterating.
     */
    @SerializedName("messages")
    private ArrayList<Messages> messages;
    /**
     * Both times are kept as the raw strings from the JSON, and threadTimeToShow is read
     * separately rather than computed from threadTime.
     */
    @SerializedName("threadTime")
    private String threadTime;
    @SerializedName("threadTimeToShow")
    private String threadTimeToShow;
    @SerializedName("chNumberName")
    private String chNumberName;

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }
    public String getThreadId() {
        return threadId;
    }
    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }
    public String getThreadName() {
        return threadName;
    }
    public void setThreadNumber(String threadNumber) {
        this.threadNumber = threadNumber;
    }
    public String getThreadNumber() {
        return threadNumber;
    }
    /**
     * Writes chNumber whatever the parameter is called; chNumberId is set only through
     * setChNumberId.
     */
    public void setChNumber(String chNumberId) {
        this.chNumber = chNumberId;
    }
    public String getChNumber() {
        return chNumber;
    }
    public void setChNumberId(String chNumberId) {
        this.chNumberId = chNumberId;
    }
    public String getChNumberId() {
        return chNumberId;
    }
    public void setThreadStatus(String threadStatus) {
        this.threadStatus = threadStatus;
    }
    public String getThreadStatus() {
        return threadStatus;
    }
    public void setMessages(ArrayList<Messages> messages) {
        this.messages = messages;
    }
    public ArrayList<Messages> getMessages() {
        return messages;
    }
    public void setThreadTime(String threadTime) {
        this.threadTime = threadTime;
    }
    public String getThreadTime() {
        return threadTime;
    }
    public void setThreadTimeToShow(String threadTimeToShow) {
        this.threadTimeToShow = threadTimeToShow;
    }
    public String getThreadTimeToShow() {
        return threadTimeToShow;
    }

    public String getContactCompany() {
        return contactCompany;
    }

    public void setContactCompany(String contactCompany) {
        this.contactCompany = contactCompany;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getChNumberName() {
        return chNumberName;
    }

    public void setChNumberName(String chNumberName) {
        this.chNumberName = chNumberName;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }
}
