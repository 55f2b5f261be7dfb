/*
 * Holds login fields that include a login type and, optionally, iOS OS information; either of two
 * constructors fills them, and no accessors exist.
 */
package com.mirorel.bueno.mirorel.model;

public class Login_Request_Google {

    private String recaptcha;
    private String email;
    private String password;
    private String device;
    private String token;
    private String deviceInfo;
    private String versionInfo;
    private String userLoginType;
    private String iosOSInfo;

    /**
     * The loginType argument is stored in userLoginType and comes before deviceInfo and
     * versionInfo in the parameter list.
     */
    public Login_Request_Google(String email, String password, String device, String token, String loginType, String deviceInfo, String versionInfo, String iosOSInfo) {
        this.email = email;
        this.password = password;
        this.device = device;
        this.token = token;
        this.userLoginType = loginType;
        this.deviceInfo = deviceInfo;
        this.versionInfo = versionInfo;
        this.iosOSInfo = iosOSInfo;
    }

    /**
     * Same as the eight-argument constructor, except that iosOSInfo is left null.
     */
    public Login_Request_Google(String email, String password, String device, String token, String loginType, String deviceInfo, String versionInfo) {
        this.email = email;
        this.password = password;
        this.device = device;
        this.token = token;
        this.userLoginType = loginType;
        this.deviceInfo = deviceInfo;
        this.versionInfo = versionInfo;
    }




}
