/*
 * Request body for viewCredit. The four-argument constructor leaves device null, and since
 * WebService's Gson does not serialize nulls, that key is then left out of the JSON entirely.
 */
package com.mirorel.bueno.mirorel.model;

public class ViewCredit {
    public String userId;
    public String a_deviceInfo;
    public String a_versionInfo;
    public String token;
    public String device;

    public ViewCredit(String userId, String a_deviceInfo, String a_versionInfo, String token, String device) {
        this.userId = userId;
        this.a_deviceInfo = a_deviceInfo;
        this.a_versionInfo = a_versionInfo;
        this.token = token;
        this.device = device;
    }

    public ViewCredit(String userId, String a_deviceInfo, String a_versionInfo, String token) {
        this.userId = userId;
        this.a_deviceInfo = a_deviceInfo;
        this.a_versionInfo = a_versionInfo;
        this.token = token;
    }
}
