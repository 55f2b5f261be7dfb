// Stands in for React Native's ReactContext: the Android context of a React instance. The JS side
// registers the JS modules it implements once it runs (registerJSModule); until then the instance
// is not active, and getJSModule hands native code the registered module.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReactContext extends ContextWrapper {
    private final Map<Class<?>, JavaScriptModule> mJSModules = new ConcurrentHashMap<>();

    public ReactContext(Context base) {
        super(base);
    }

    public <T extends JavaScriptModule> void registerJSModule(Class<T> moduleInterface, T module) {
        mJSModules.put(moduleInterface, module);
    }

    public boolean hasActiveReactInstance() {
        return !mJSModules.isEmpty();
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(mJSModules.get(jsInterface));
    }
}
