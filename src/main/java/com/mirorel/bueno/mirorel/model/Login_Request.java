/*
 * Bundles email, password, device, token, device info and version info into one object; each field
 * is set once in the constructor and there are no accessors.
 */
package com.mirorel.bueno.mirorel.model;

public class Login_Request {
    private String email;
    private String password;
    private String device;
    private String token;
    private String deviceInfo;
    private String versionInfo;

    public Login_Request(String email, String password, String device, String token, String deviceInfo, String versionInfo) {
        this.email = email;
        this.password = password;
        this.device = device;
        this.token = token;
        this.deviceInfo = deviceInfo;
        this.versionInfo = versionInfo;
    }
}
