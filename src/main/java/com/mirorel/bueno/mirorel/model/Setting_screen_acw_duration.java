/*
 * Holds acwDuration as a public string, so no numeric check is made.
 */
package com.mirorel.bueno.mirorel.model;

public class Setting_screen_acw_duration {
    public String acwDuration;

    public Setting_screen_acw_duration(String acwDuration) {
        this.acwDuration = acwDuration;
    }
}
