/*
 * Holds smsAlertStatus as a private, possibly null Boolean with no accessor.
 */
package com.mirorel.bueno.mirorel.model;

public class Setting_screen_sms {
    private Boolean smsAlertStatus;

    public Setting_screen_sms(Boolean smsAlertStatus) {
        this.smsAlertStatus = smsAlertStatus;
    }
}
