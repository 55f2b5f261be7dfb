// Stands in for React Native's Promise: how a native method answers a JS call.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

public interface Promise {
    void resolve(@Nullable Object value);
}
