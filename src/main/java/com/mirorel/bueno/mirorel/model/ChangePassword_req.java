/*
 * Carries a password-change request of new and current passwords, a boxed flag and a user id, all
 * set once by the constructor.
 */
package com.mirorel.bueno.mirorel.model;

public class ChangePassword_req {
    private String newPassword;
    private Boolean isPasswordAvailable;
    private String currentPassword;
    private String userId;

    /**
     * There are no getters, so a name-based JSON serializer would emit these field names as the
     * keys; the boxed flag may also be passed as null.
     */
    public ChangePassword_req(String newPassword, Boolean isPasswordAvailable, String currentPassword, String userId) {
        this.newPassword = newPassword;
        this.isPasswordAvailable = isPasswordAvailable;
        this.currentPassword = currentPassword;
        this.userId = userId;
    }
}
