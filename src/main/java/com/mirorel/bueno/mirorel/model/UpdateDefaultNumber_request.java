/*
 * Pairs a numberId with a userId, both private strings set by the constructor.
 */
package com.mirorel.bueno.mirorel.model;

public class UpdateDefaultNumber_request {
    private String numberId;
    private String userId;

    public UpdateDefaultNumber_request(String numberId, String userId) {
        this.numberId = numberId;
        this.userId = userId;
    }
}
