// Stands in for React Native's DeviceEventManagerModule: its RCTDeviceEventEmitter is the JS module
// that delivers native device events to the JS listeners.
package com.facebook.react.modules.core;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, @Nullable Object data);
    }
}
