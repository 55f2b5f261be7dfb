/*
 * Wraps userLiveCallSwitch as a public string that callers may overwrite directly.
 */
package com.mirorel.bueno.mirorel.model;

public class Setting_screen_avail {
    public String userLiveCallSwitch;

    public Setting_screen_avail(String userLiveCallSwitch) {
        this.userLiveCallSwitch = userLiveCallSwitch;
    }
}
