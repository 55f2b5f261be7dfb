/*
 * Holds the same six contact fields as Contact, unchanged after construction.
 */
package com.mirorel.bueno.mirorel.model;

public class ContactModel_v2 {
    private String name;
    private String phonenumber;
    private String contactId;
    private String email;
    private String company;
    private String userid;

    /**
     * The argument order (name, phonenumber, contactId, email, company, userid) differs from
     * Contact's constructor; all six are Strings, so a swapped argument still compiles and shows
     * up only as wrong data.
     */
    public ContactModel_v2(String name, String phonenumber, String contactId, String email, String company, String userid) {
        this.name = name;
        this.phonenumber = phonenumber;
        this.contactId = contactId;
        this.email = email;
        this.company = company;
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public String getContactId() {
        return contactId;
    }

    public String getEmail() {
        return email;
    }

    public String getCompany() {
        return company;
    }

    public String getUserid() {
        return userid;
    }
}
