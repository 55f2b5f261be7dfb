/*
 * Wraps showUserLastCallDetail as a public string, passed in whole through the constructor.
 */
package com.mirorel.bueno.mirorel.model;

public class Setting_screen_lastcall {
    public String showUserLastCallDetail;

    public Setting_screen_lastcall(String showUserLastCallDetail) {
        this.showUserLastCallDetail = showUserLastCallDetail;
    }
}
