/*
 * Holds the isAcwEnabled flag as a public string rather than a boolean.
 */
package com.mirorel.bueno.mirorel.model;

public class Setting_screen_acw {
    public String isAcwEnabled;

    public Setting_screen_acw(String isAcwEnabled) {
        this.isAcwEnabled = isAcwEnabled;
    }
}
