/*
 * Holds six strings: from, to, provider, value, user and lowValue. There are no accessors, so the
 * constructor's argument order sets each field.
 */
package com.mirorel.bueno.mirorel.model;

public class UpdateCall_new_Request {
    private String from;
    private String to;
    private String provider;
    private String value;
    private String user;
    private String lowValue;

    public UpdateCall_new_Request(String from, String to, String provider, String value, String user, String lowValue) {
        this.from = from;
        this.to = to;
        this.provider = provider;
        this.value = value;
        this.user = user;
        this.lowValue = lowValue;
    }
}
