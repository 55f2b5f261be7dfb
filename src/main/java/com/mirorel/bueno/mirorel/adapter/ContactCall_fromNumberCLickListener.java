/*
 * Callback contract passing department, numbers, from-number and contact id on click.
 */
package com.mirorel.bueno.mirorel.adapter;

public interface ContactCall_fromNumberCLickListener {

    void itemClicked(String departmentName, String numbersArray, String fromNumber, String contact_id);
}
