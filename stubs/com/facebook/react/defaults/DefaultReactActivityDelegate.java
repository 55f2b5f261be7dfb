// Stands in for React Native's DefaultReactActivityDelegate: a ReactActivityDelegate for the main
// component; the JVM host has no Fabric renderer, so fabricEnabled changes nothing here.
package com.facebook.react.defaults;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

public class DefaultReactActivityDelegate extends ReactActivityDelegate {
    public DefaultReactActivityDelegate(ReactActivity activity, String mainComponentName, boolean fabricEnabled) {
        super(activity, mainComponentName);
    }
}
