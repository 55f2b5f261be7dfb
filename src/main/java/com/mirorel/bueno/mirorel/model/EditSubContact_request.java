/*
 * Wraps a single number string, set only through the constructor.
 */
package com.mirorel.bueno.mirorel.model;

public class EditSubContact_request {
    private String number;

    public EditSubContact_request(String number) {
        this.number = number;
    }
}
