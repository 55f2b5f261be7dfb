/*
 * Pairs a feedback text with a username, both fixed by the constructor; unlike feedback_Logs it
 * has no id.
 */
package com.mirorel.bueno.mirorel.model;

public class feedback_temp {
    private String feedback;
    private String username;

    public feedback_temp(String feedback, String username) {
        this.feedback = feedback;
        this.username = username;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getUsername() {
        return username;
    }
}
