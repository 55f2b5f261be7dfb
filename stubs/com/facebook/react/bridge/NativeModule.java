// Stands in for React Native's NativeModule: a native module, known to JS by its name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
