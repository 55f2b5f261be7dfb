/*
 * Exposes the notifier to JS and returns taps to it by two routes. If React is running, emitAction
 * sends a device event at once. Otherwise JS pulls a stashed tap once through
 * consumePendingAction. The static instance is how the tap activity finds the live module.
 */
package com.mirorel.bueno.mirorel

import android.content.Context
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.core.DeviceEventManagerModule

/**
 * Bridge facade for the SIP/Twilio incoming-call system notification, plus
 * the live event channel that carries the user's accept / reject taps from
 * `SiprtcCallActionActivity` to JS.
 */
class SiprtcCallNotificationModule(
  context: ReactApplicationContext,
) : ReactContextBaseJavaModule(context) {

  override fun getName(): String = "SiprtcCallNotification"

  init {
    // The most recently constructed module wins, and the tap activity reads it from any thread,
    // which is why the field is volatile.
    instance = this
  }

  @ReactMethod
  fun show(callSid: String?, callerName: String?) {
    // Null arguments become empty strings, and an empty sid turns off the show-after-end guard.
    SiprtcCallNotifier.show(reactApplicationContext, callSid ?: "", callerName ?: "")
  }

  @ReactMethod
  fun cancel() {
    SiprtcCallNotifier.cancel(reactApplicationContext)
  }

  @ReactMethod
  fun consumePendingAction(promise: Promise) {
    val prefs = reactApplicationContext.getSharedPreferences(SiprtcCallNotifier.PREFS, Context.MODE_PRIVATE)
    val action = prefs.getString("action", null)
    val callSid = prefs.getString("callSid", "") ?: ""
    val at = prefs.getLong("at", 0L)
    // The stash is cleared before the age check, so each tap is consumed at most once, even when
    // it is too old to return.
    prefs.edit().clear().apply()

    // Drop stale stashes (cold start far after the tap).
    if (action == null || System.currentTimeMillis() - at > 2 * 60 * 1000) {
      promise.resolve(null)
      return
    }

    val result = Arguments.createMap().apply {
      putString("action", action)
      putString("callSid", callSid)
      // Bridge maps have no long type, so the millisecond timestamp is sent as a double.
      putDouble("at", at.toDouble())
    }
    promise.resolve(result)
  }

  // Required no-op NativeEventEmitter plumbing.
  @ReactMethod
  fun addListener(eventName: String) {}

  @ReactMethod
  fun removeListeners(count: Int) {}

  /**
   * Returns false when no React instance is active or when emitting throws, and the caller then
   * stashes the tap instead.
   */
  fun emitAction(action: String, callSid: String): Boolean {
    return try {
      if (!reactApplicationContext.hasActiveReactInstance()) return false
      val params = Arguments.createMap().apply {
        putString("action", action)
        putString("callSid", callSid)
      }
      reactApplicationContext
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
        .emit(EVENT, params)
      true
    } catch (e: Exception) {
      false
    }
  }

  companion object {
    const val EVENT = "SiprtcCallNotificationAction"

    @Volatile
    var instance: SiprtcCallNotificationModule? = null
  }
}
