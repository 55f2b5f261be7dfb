/*
 * Holds one reminder as seven strings: a name, number, date and id, plus a second date and a
 * department name and number. The single constructor sets every field, so callers must pass all
 * seven in order, and each field also has a plain getter and setter.
 */
package com.mirorel.bueno.mirorel.model;

public class Reminder_model {
    /**
     * Fields have package access, so code in this package can bypass the accessors.
     */
    String remin_name;
    String remin_number;
    String remin_date;
    String remin_id;

    /**
     * Kept separate from remin_date. The constructor takes both as separate string arguments, so
     * passing them in the wrong order swaps them without any error.
     */
    String date;
    String departmentName;
    String departmentNumber;

    public Reminder_model(String remin_name, String remin_number, String remin_date, String remin_id,String date, String departmentName,String departmentNumber) {
        this.remin_name=remin_name;
        this.remin_number=remin_number;
        this.remin_date=remin_date;
        this.remin_id=remin_id;
        this.date = date;
        this.departmentName = departmentName;
        this.departmentNumber = departmentNumber;

    }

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

    public String getRemin_id() {
        return remin_id;
    }

    public void setRemin_id(String remin_id) {
        this.remin_id = remin_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDepartmentNumber() {
        return departmentNumber;
    }

    public void setDepartmentNumber(String departmentNumber) {
        this.departmentNumber = departmentNumber;
    }
}
