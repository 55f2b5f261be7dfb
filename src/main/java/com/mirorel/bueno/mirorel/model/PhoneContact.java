/*
 * Represents a contact with an id, a display name, a primary phone number and an optional list of
 * further numbers, and offers two orderings. NameComparator sorts by name ignoring case, while the
 * natural order from compareTo sorts by the numeric value of the contact id.
 */
package com.mirorel.bueno.mirorel.model;

import java.util.ArrayList;
import java.util.Comparator;

public class PhoneContact implements Comparable<PhoneContact> {
    private String contactid;
    private String name;
    private String phonenumber;
    /**
     * Left null by the three-argument constructor.
     */
    private ArrayList<String> NumberArray;

    public ArrayList<String> getNumberArray() {
        return NumberArray;
    }

    public void setNumberArray(ArrayList<String> numberArray) {
        this.NumberArray = numberArray;
    }

    public PhoneContact(String contactid, String name, String phonenumber, ArrayList<String> NumberArray) {
        this.contactid = contactid;
        this.name = name;
        this.phonenumber = phonenumber;
        this.NumberArray = NumberArray;
    }

    public PhoneContact(String contactid, String name, String phonenumber) {
        this.contactid = contactid;
        this.name = name;
        this.phonenumber = phonenumber;
    }

    public String getContactId() {
        return contactid;
    }

    public void setContactidId(String contactid) {
        this.contactid = contactid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    /**
     * Reads the same contactid field as getContactId, and setContactid writes the same field as
     * setContactidId.
     */
    public String getContactid() {
        return contactid;
    }

    public void setContactid(String contactid) {
        this.contactid = contactid;
    }


    @Override
    public String toString() {
        // Returns only the name, which is null when no name was set.
        return name;
    }

    public static Comparator<PhoneContact> NameComparator = new Comparator<PhoneContact>() {

        public int compare(PhoneContact s1, PhoneContact s2) {
            String studentName1 = s1.getName();
            String studentName2 = s2.getName();

            // Example: names "bob", null and "Alice" sort as "Alice", "bob", null, because
            // lowercase "alice" precedes "bob" and a null name compares greater than any non-null
            // one.
            if (studentName1 == null) {
                return (studentName2 == null) ? 0 : 1; // nulls sort last
            } else if (studentName2 == null) {
                return -1; // nulls sort last
            } else {
                return studentName1.toLowerCase().compareTo(studentName2.toLowerCase());
            }
        }
    };


    @Override
    public int compareTo(PhoneContact car) {
        // Parses both ids as integers and subtracts them, so id "7" sorts before "12". A null or
        // non-numeric id throws NumberFormatException.
        return (Integer.parseInt(this.contactid) - Integer.parseInt(car.contactid));
    }

}
