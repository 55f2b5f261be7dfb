// Stands in for React Native's WritableMap: a map native code fills in for JS.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

public interface WritableMap {
    void putString(String key, @Nullable String value);

    void putDouble(String key, double value);
}
