/*
 * Wraps one number string, fixed by the constructor and read back unchanged.
 */
package com.mirorel.bueno.mirorel.model;

public class blockNumberList {
    private String number;

    public blockNumberList(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
