// Stands in for React Native's ReactMarkerConstants: the markers logged through ReactMarker.
package com.facebook.react.bridge;

public enum ReactMarkerConstants {
    CONTENT_APPEARED
}
