/*
 * Pairs a features string with a device string in two public fields.
 */
package com.mirorel.bueno.mirorel.model;

public class Settings {
    public String features;
    public String device;


    public Settings(String features, String device) {
        this.features = features;
        this.device = device;
    }
}
