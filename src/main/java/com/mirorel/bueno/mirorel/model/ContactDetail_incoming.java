/*
 * Holds five contact strings in public fields; the constructor sets all of them, and any code can
 * change them afterwards.
 */
package com.mirorel.bueno.mirorel.model;

public class ContactDetail_incoming {
    public String name;
    public String number;
    public String company;
    public String email;
    public String contactType;

    public ContactDetail_incoming(String name,String number,String company,String email,String contactType) {
        this.name=name;
        this.number=number;
        this.company=company;
        this.email=email;
        this.contactType=contactType;
    }
}
