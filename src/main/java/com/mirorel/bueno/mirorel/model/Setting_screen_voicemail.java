/*
 * Holds voicemailAlertStatus as a private boxed Boolean that may be null and has no accessor.
 */
package com.mirorel.bueno.mirorel.model;

public class Setting_screen_voicemail {
    private Boolean voicemailAlertStatus;

    public Setting_screen_voicemail(Boolean voicemailAlertStatus) {
        this.voicemailAlertStatus = voicemailAlertStatus;
    }
}
