/*
 * Holds a name, a number and a type string, fixed at construction and read through getters; the
 * type is free text with no fixed set of values.
 */
package com.mirorel.bueno.mirorel.model;

public class Contact_dialer {
    private String c_name;
    private String c_number;
    private String c_type;

    public Contact_dialer(String c_name, String c_number, String c_type) {
        this.c_name = c_name;
        this.c_number = c_number;
        this.c_type = c_type;
    }

    public String getC_name() {
        return c_name;
    }

    public String getC_number() {
        return c_number;
    }

    public String getC_type() {
        return c_type;
    }
}
