/*
 * Wraps a single number string in a private field with no getter.
 */
package com.mirorel.bueno.mirorel.model;

public class AddSubContact_Request {

    private String number;

    public AddSubContact_Request(String number) {
        this.number = number;
    }
}
