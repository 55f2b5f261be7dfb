/*
 * Wraps one public string, userCallReminder, set by the constructor and open to direct writes.
 */
package com.mirorel.bueno.mirorel.model;

public class Setting_screen_Reminder {
    public String userCallReminder;

    public Setting_screen_Reminder(String userCallReminder) {
        this.userCallReminder = userCallReminder;
    }
}
