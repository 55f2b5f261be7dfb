/*
 * Describes one phone number: its id, a contact name, the number itself, a country name and short
 * name, plus verification and SMS flags kept as strings. The constructor takes the id first, ahead
 * of the name and number, and each field has a getter and a setter.
 */
package com.mirorel.bueno.mirorel.model;

public class UserNumber {
    /**
     * Package-private fields, so classes in this package can reach them without the accessors.
     */
    String contactname;
    String phonenumber;
    String countryName;
    String Number_Id;
    String countryShortName;
    /**
     * Both flags are strings, not booleans, so comparisons must match the exact text a caller
     * stored.
     */
    String isnumber_verified;
    String smsEnabled;
    public UserNumber(String number_id, String contactname, String phonenumber, String countryName, String CountryShortName,String isnumber_verified,String smsEnabled) {
    // Assigned without this because the parameter number_id differs in case from the field
    // Number_Id.
    Number_Id=number_id;
          this.contactname=contactname;
        this.phonenumber=phonenumber;
        this.countryName=countryName;
        this.countryShortName=CountryShortName;
        this.isnumber_verified=isnumber_verified;
        this.smsEnabled=smsEnabled;
    }

    public String getContactname() {
        return contactname;
    }

    public void setContactname(String contactname) {
        this.contactname = contactname;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getNumber_Id() {
        return Number_Id;
    }

    public void setNumber_Id(String number_Id) {
        Number_Id = number_Id;
    }

    public String getCountryShortName() {
        return countryShortName;
    }

    public void setCountryShortName(String countryShortName) {
        this.countryShortName = countryShortName;
    }

    public String getIsnumber_verified() {
        return isnumber_verified;
    }

    public void setIsnumber_verified(String isnumber_verified) {
        this.isnumber_verified = isnumber_verified;
    }

    public String getSmsEnabled() {
        return smsEnabled;
    }

    public void setSmsEnabled(String smsEnabled) {
        this.smsEnabled = smsEnabled;
    }
}
