/*
 * Registers SiprtcCallNotificationModule with React Native, which asks each package of the app for
 * its native modules when it starts a React instance.
 */
package com.mirorel.bueno.mirorel

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class SiprtcCallNotificationPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    listOf(SiprtcCallNotificationModule(reactContext))
}
