/*
 * Groups a contact's name, company and email, set only by the constructor, with no getters.
 */
package com.mirorel.bueno.mirorel.model;

public class ContactDetail {
    private String name;
    private String company;
    private String email;

    public ContactDetail(String name, String company, String email) {
        this.name = name;
        this.company = company;
        this.email = email;
    }
}
