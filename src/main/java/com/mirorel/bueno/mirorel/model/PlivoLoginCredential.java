/*
 * Holds a numeric id, a username and a password. They are either passed together to the
 * constructor or set one by one through setters after the no-argument constructor, which leaves id
 * at 0 and both strings null. UserLoginCredential extends it without changes.
 */
package com.mirorel.bueno.mirorel.model;

public class PlivoLoginCredential {
    private int id;
    private String username;
    private String password;

    public PlivoLoginCredential() {
    }

    public PlivoLoginCredential(int id, String username, String password) {
        this.id = id;
        this.username = username;
        this.password = password;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
