/*
 * Holds missedAlertStatus as a private boxed Boolean, which may be null and has no accessor.
 */
package com.mirorel.bueno.mirorel.model;

public class Setting_screen_misscall {
    private Boolean missedAlertStatus;

    public Setting_screen_misscall(Boolean missedAlertStatus) {
        this.missedAlertStatus = missedAlertStatus;
    }
}
