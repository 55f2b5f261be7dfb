/*
 * Groups a user id, feedback text and device type in public fields that the constructor sets and
 * any caller may read or overwrite.
 */
package com.mirorel.bueno.mirorel.model;

public class AddFeedback {

    public String userId;
    public String feedback;
    public String deviceType;

    public AddFeedback(String userId, String feedback, String deviceType) {
        this.userId = userId;
        this.feedback = feedback;
        this.deviceType = deviceType;
    }
}
