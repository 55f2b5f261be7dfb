/*
 * Wraps an email string, set only through the constructor, with no accessors.
 */
package com.mirorel.bueno.mirorel.model;

public class ForgotPassword {
    private String email;

    public ForgotPassword(String email) {
        this.email = email;
    }
}
