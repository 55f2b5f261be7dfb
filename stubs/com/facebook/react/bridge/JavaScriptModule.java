// Stands in for React Native's JavaScriptModule: a JS-side interface native code calls through
// ReactContext.getJSModule.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
