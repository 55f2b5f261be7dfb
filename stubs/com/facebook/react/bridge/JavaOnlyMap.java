// Stands in for React Native's JavaOnlyMap: a WritableMap kept in plain Java, as JS reads it.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

public class JavaOnlyMap implements WritableMap {
    private final Map<String, Object> mBackingMap = new LinkedHashMap<>();

    @Override
    public void putString(String key, @Nullable String value) {
        mBackingMap.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        mBackingMap.put(key, value);
    }

    public @Nullable String getString(String name) {
        return (String) mBackingMap.get(name);
    }

    @Override
    public String toString() {
        return mBackingMap.toString();
    }
}
