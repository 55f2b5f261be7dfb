// Stands in for React Native's DefaultNewArchitectureEntryPoint: the JVM host loads no new
// architecture, so Fabric is off.
package com.facebook.react.defaults;

public final class DefaultNewArchitectureEntryPoint {
    public static final boolean fabricEnabled = false;

    private DefaultNewArchitectureEntryPoint() {
    }
}
