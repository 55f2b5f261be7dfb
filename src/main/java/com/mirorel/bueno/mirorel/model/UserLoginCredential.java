/*
 * Adds nothing to its superclass; both constructors forward, so id, username and password behave
 * identically.
 */
package com.mirorel.bueno.mirorel.model;

public class UserLoginCredential extends PlivoLoginCredential {

    public UserLoginCredential() {
    }

    public UserLoginCredential(int id, String username, String password) {
        super(id, username, password);
    }
}
