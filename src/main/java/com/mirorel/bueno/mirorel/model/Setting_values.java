/*
 * Receives a settings reply parsed by Gson, with each field bound to its JSON key through
 * SerializedName. Every value is a boxed Boolean.
 */
package com.mirorel.bueno.mirorel.model;

import com.google.gson.annotations.SerializedName;

public class Setting_values {

    /**
     * Any key missing from the JSON leaves its field null, so callers must check for null before
     * unboxing.
     */
    @SerializedName("success")
    private Boolean success;

    @SerializedName("callReminder")
    private Boolean callReminder;

    @SerializedName("isUserLive")
    private Boolean isUserLive;

    @SerializedName("displayTimezone")
    private Boolean displayTimezone;


    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Boolean getCallReminder() {
        return callReminder;
    }

    public void setCallReminder(Boolean callReminder) {
        this.callReminder = callReminder;
    }

    public Boolean getIsUserLive() {
        return isUserLive;
    }

    public void setIsUserLive(Boolean isUserLive) {
        this.isUserLive = isUserLive;
    }

    public Boolean getDisplayTimezone() {
        return displayTimezone;
    }

    public void setDisplayTimezone(Boolean displayTimezone) {
        this.displayTimezone = displayTimezone;
    }

}
