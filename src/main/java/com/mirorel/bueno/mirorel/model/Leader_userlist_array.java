/*
 * Holds one leaderboard row's full name, completed-call count and gamification value, all kept as
 * strings, with a getter and setter for each.
 */
package com.mirorel.bueno.mirorel.model;

public class Leader_userlist_array {
    private String fullname;
    /**
     * Because this field name starts with a capital letter and the parameters are spelled
     * completedCalls, the constructor and setter can assign it without using this.
     */
    private String CompletedCalls;
    private String gamification;

    public Leader_userlist_array(String fullname, String completedCalls, String gamification) {
        this.fullname = fullname;
        CompletedCalls = completedCalls;
        this.gamification = gamification;
    }

    public String getGamification() {
        return gamification;
    }

    public void setGamification(String gamification) {
        this.gamification = gamification;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    /**
     * The count is returned as a string, so a caller that sorts or adds counts must parse it
     * first.
     */
    public String getCompletedCalls() {
        return CompletedCalls;
    }

    public void setCompletedCalls(String completedCalls) {
        CompletedCalls = completedCalls;
    }
}
