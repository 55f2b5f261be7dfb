/*
 * Adds device and version details to the three public feedback fields. Those two fields are
 * private and have no getters, so outside the constructor they can be reached only by reflection.
 */
package com.mirorel.bueno.mirorel.model;

public class AddFeedback_new {

    public String userId;
    public String feedback;
    public String deviceType;
    private String deviceInfo;
    private String versionInfo;

    public AddFeedback_new(String userId, String feedback, String deviceType, String deviceInfo, String versionInfo) {
        this.userId = userId;
        this.feedback = feedback;
        this.deviceType = deviceType;
        this.deviceInfo= deviceInfo;
        this.versionInfo= versionInfo;
    }
}
