/*
 * Holds an email, a Google unique id, device, token, device info, version info and login type, all
 * set once by the constructor.
 */
package com.mirorel.bueno.mirorel.model;

public class Login_with_google {
    private String email;
    private String googleUniqueId;
    private String device;
    private String token;
    private String deviceInfo;
    private String versionInfo;
    private String userLoginType;

    /**
     * Parameters come in the order email, googleUniqueId, device, token, userLoginType,
     * deviceInfo, versionInfo, which differs from the field order, so callers must follow this
     * signature.
     */
    public Login_with_google(String email, String googleUniqueId, String device, String token, String userLoginType, String deviceInfo, String versionInfo) {
        this.email = email;
        this.googleUniqueId = googleUniqueId;
        this.device = device;
        this.token = token;
        this.deviceInfo = deviceInfo;
        this.versionInfo = versionInfo;
        this.userLoginType = userLoginType;
    }
}
