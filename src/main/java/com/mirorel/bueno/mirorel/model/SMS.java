/*
 * Holds one message thread: its id, name and number; a second number with its id and name; a read
 * state, a text and a time; the thread's message list; and the linked contact's company, email and
 * id. Every value is set once by the constructor and read through getters.
 */
package com.mirorel.bueno.mirorel.model;

import java.util.ArrayList;

public class SMS {
    private String threadId;
    private String thread_Name;
    private String thread_Number;
    private String ch_number;
    private String chNumberId;
    private String readState;
    private String msg;
    private String time;
    private ArrayList<Messages> messages;
    private String contactCompany;
    private String contactEmail;
    private String contactId;
    private String chNumberName;
    private String fulltime;

    /**
     * Thirteen String arguments and the list sit in fixed positions, so a swapped pair of strings
     * still compiles and shows up only as wrong data; follow the field order above.
     */
    public SMS(String threadId, String thread_Name, String thread_Number, String ch_number, String chNumberId, String readState, String msg, String time, ArrayList<Messages> messages, String contactCompany, String contactEmail, String contactId, String chNumberName, String fulltime) {
        this.threadId = threadId;
        this.thread_Name = thread_Name;
        this.thread_Number = thread_Number;
        this.ch_number = ch_number;
        this.chNumberId = chNumberId;
        this.readState = readState;
        this.msg = msg;
        this.time = time;
        // Stores the caller's list itself, not a copy, so later adds or removes on that list show
        // through getMessages.
        this.messages = messages;
        this.contactCompany = contactCompany;
        this.contactEmail = contactEmail;
        this.contactId = contactId;
        this.chNumberName = chNumberName;
        this.fulltime = fulltime;
    }

    public String getthreadId() {
        return threadId;
    }

    public String getThread_Name() {
        return thread_Name;
    }

    public String getThread_Number() {
        return thread_Number;
    }

    public String getCh_number() {
        return ch_number;
    }

    public String getChNumberId() {
        return chNumberId;
    }

    public String getReadState() {
        return readState;
    }

    public String getMsg() {
        return msg;
    }

    public String getTime() {
        return time;
    }

    public ArrayList<Messages> getMessages() {
        return messages;
    }

    public String getContactCompany() {
        return contactCompany;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getContactId() {
        return contactId;
    }

    public String getChNumberName() {
        return chNumberName;
    }
}
