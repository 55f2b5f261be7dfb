/*
 * Wraps displayTimezone as a public string set through the constructor.
 */
package com.mirorel.bueno.mirorel.model;

public class Setting_screen_timezone {
    public String displayTimezone;

    public Setting_screen_timezone(String displayTimezone) {
        this.displayTimezone = displayTimezone;
    }
}
