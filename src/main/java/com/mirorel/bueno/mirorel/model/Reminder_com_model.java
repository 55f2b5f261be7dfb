/*
 * Holds a reminder's name, number and date as plain strings, set through the constructor and
 * changeable through setters.
 */
package com.mirorel.bueno.mirorel.model;

public class Reminder_com_model {
    /**
     * Package-private fields, so classes in this package can read and write them without the
     * accessors.
     */
    String remin_name;
    String remin_number;
    String remin_date;

    public String getRemin_name() {
        return remin_name;
    }

    public void setRemin_name(String remin_name) {
        this.remin_name = remin_name;
    }

    public String getRemin_number() {
        return remin_number;
    }

    public void setRemin_number(String remin_number) {
        this.remin_number = remin_number;
    }

    public String getRemin_date() {
        return remin_date;
    }

    public void setRemin_date(String remin_date) {
        this.remin_date = remin_date;
    }
    public Reminder_com_model(String remin_name, String remin_number, String remin_date) {
        this.remin_name=remin_name;
        this.remin_number=remin_number;
        this.remin_date=remin_date;
    }
}
