/*
 * Wraps the autoSwitch setting in one public string set by the constructor.
 */
package com.mirorel.bueno.mirorel.model;

public class Setting_screen_autoswitch {
    public String autoSwitch;

    public Setting_screen_autoswitch(String autoSwitch) {
        this.autoSwitch = autoSwitch;
    }
}
