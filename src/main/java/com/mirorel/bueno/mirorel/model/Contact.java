/*
 * Holds one contact's two ids, name, phone number, company and email, fixed at construction and
 * read through getters. A shared comparator orders contacts by name ignoring case, with null names
 * placed after all others, for use with List.sort or Collections.sort.
 */
package com.mirorel.bueno.mirorel.model;

import java.util.Comparator;

public class Contact {
    private String contactId;
    private String userid;
    private String name;
    private String phonenumber;
    private String company;
    private String email;

    public Contact(String contactId, String userid, String name, String phonenumber, String company, String email) {
        this.contactId = contactId;
        this.userid = userid;
        this.name = name;
        this.phonenumber = phonenumber;
        this.company = company;
        this.email = email;
    }

    public String getContactId() {
        return contactId;
    }

    /**
     * Returns the same value as getContactId, because both spellings read the one field.
     */
    public String getContactid() {
        return contactId;
    }

    public String getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public String getCompany() {
        return company;
    }

    public String getEmail() {
        return email;
    }

    public static Comparator<Contact> NameComparator = new Comparator<Contact>() {

        public int compare(Contact s1, Contact s2) {
            String contactName1 = s1.getName();
            String contactName2 = s2.getName();

            if (contactName1 == null) {
                return (contactName2 == null) ? 0 : 1; // nulls sort last
            } else if (contactName2 == null) {
                return -1; // nulls sort last
            } else {
                // Compares the lowercased names with String.compareTo, so "alice" precedes "Bob"
                // because "alice" < "bob"; two null names compare equal and keep their order under
                // a stable sort.
                return contactName1.toLowerCase().compareTo(contactName2.toLowerCase());
            }
        }
    };
}
