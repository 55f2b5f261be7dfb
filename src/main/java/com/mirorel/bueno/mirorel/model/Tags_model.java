/*
 * Wraps a single name string, fixed by the constructor and read back.
 */
package com.mirorel.bueno.mirorel.model;

public class Tags_model {
    private String name;

    public Tags_model(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
