/*
 * Has no constructor or setters, so its id, feedback and username get values only reflectively,
 * such as by JSON field-name mapping.
 */
package com.mirorel.bueno.mirorel.model;

public class feedback_Logs {
    private String _id;
    private String feedback;
    private String username;

    public String get_id() {
        return _id;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getUsername() {
        return username;
    }
}
