/*
 * Holds the sender, recipient, number id, body and author of a message. The fields are private and
 * have no getters or setters.
 */
package com.mirorel.bueno.mirorel.model;

public class SMS_Senddetail {
    private String from;
    private String to;
    private String numberId;
    private String smsBody;
    private String smsAuther;

    public SMS_Senddetail(String from, String to, String numberId, String smsBody, String smsAuther) {
        this.from = from;
        this.to = to;
        this.numberId = numberId;
        this.smsBody = smsBody;
        this.smsAuther = smsAuther;
    }
}
