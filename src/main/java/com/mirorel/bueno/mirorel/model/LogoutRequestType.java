/*
 * Wraps a type string in a public field that can be set directly or through the constructor.
 */
package com.mirorel.bueno.mirorel.model;

public class LogoutRequestType {


    public String type;

    public LogoutRequestType(String type) {
        this.type = type;
    }


}
