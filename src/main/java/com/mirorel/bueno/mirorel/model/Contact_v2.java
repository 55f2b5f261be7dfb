/*
 * Adds nothing to Contact and forwards all six arguments in Contact's order, so NameComparator
 * sorts it too.
 */
package com.mirorel.bueno.mirorel.model;

public class Contact_v2 extends Contact {

    public Contact_v2(String contactId, String userid, String name, String phonenumber, String company, String email) {
        super(contactId, userid, name, phonenumber, company, email);
    }
}
