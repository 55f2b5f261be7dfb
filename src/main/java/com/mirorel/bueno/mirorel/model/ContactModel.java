/*
 * Holds a contact id, name and phone as plain strings, set by the constructor and read through
 * getters, with no JSON key annotations.
 */
package com.mirorel.bueno.mirorel.model;

public class ContactModel {
    private String contact_id;
    private String name;
    private String phone;

    public ContactModel(String contact_id, String name, String phone) {
        this.contact_id = contact_id;
        this.name = name;
        this.phone = phone;
    }

    public String getContact_id() {
        return contact_id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
