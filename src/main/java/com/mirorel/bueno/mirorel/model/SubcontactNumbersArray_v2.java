/*
 * Carries the same three strings as SubContactNumberArray, a number with its subcontact and
 * contact ids, with matching accessors.
 */
package com.mirorel.bueno.mirorel.model;

public class SubcontactNumbersArray_v2 {
    private String number;
    private String subcontactid;
    /**
     * The setter parameter contactid differs in case from this field, so the plain assignment in
     * setContactid writes the field and not the parameter.
     */
    private String Contactid;

    public SubcontactNumbersArray_v2(String number, String subcontactid, String Contactid) {
        this.number = number;
        this.subcontactid = subcontactid;
        this.Contactid = Contactid;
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

    public String getContactid() {
        return Contactid;
    }

    public void setContactid(String contactid) {
        Contactid = contactid;
    }
}
