/*
 * Holds a name, a sub id and an availability value, all strings set by the constructor;
 * availability is text, so compare it as a string rather than a boolean.
 */
package com.mirorel.bueno.mirorel.model;

public class SubuserModel {
    private String name;
    private String sub_id;
    private String sub_available;

    public SubuserModel(String name, String sub_id, String sub_available) {
        this.name = name;
        this.sub_id = sub_id;
        this.sub_available = sub_available;
    }

    public String getName() {
        return name;
    }

    public String getSub_id() {
        return sub_id;
    }

    public String getSub_available() {
        return sub_available;
    }
}
