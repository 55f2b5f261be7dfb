/*
 * Links one phone number to a subcontact id and a contact id, all kept as strings with a getter
 * and a setter each.
 */
package com.mirorel.bueno.mirorel.model;

public class SubContactNumberArray {
    private String number;
    private String subcontactid;
    /**
     * Capitalised field name. setContactid assigns it without this because the lowercase parameter
     * contactid does not shadow it.
     */
    private String Contactid;

    public SubContactNumberArray(String number, String subcontactid, String Contactid) {
        this.number = number;
        this.subcontactid = subcontactid;
        this.Contactid = Contactid;
    }

    public String getContactid() {
        return Contactid;
    }

    public void setContactid(String contactid) {
        Contactid = contactid;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSubcontactid() {
        return subcontactid;
    }

    public void setSubcontactid(String subcontactid) {
        this.subcontactid = subcontactid;
    }
}
