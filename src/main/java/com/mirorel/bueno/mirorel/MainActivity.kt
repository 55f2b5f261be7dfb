/*
 * Hosts the Expo/React Native app and adds three native behaviours around it. A React marker
 * listener swaps the window background to plain white once React content first appears, and it is
 * removed in onDestroy. Twilio voice call actions that arrive on a fresh launch intent or through
 * onNewIntent are checked against the call record and re-sent to VoiceService. Focus changes and
 * touch-ups cancel autofill whenever the focused EditText has opted out of autofill.
 */
package com.mirorel.bueno.mirorel

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.autofill.AutofillManager
import android.widget.EditText
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.bridge.ReactMarker
import com.facebook.react.bridge.ReactMarkerConstants
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.twiliovoicereactnative.MiroRelCallRecordGuard
import com.twiliovoicereactnative.VoiceService
import expo.modules.ReactActivityDelegateWrapper
import expo.modules.splashscreen.SplashScreenManager

class MainActivity : ReactActivity() {
  /**
   * React markers are not guaranteed to fire on the main thread, so the window change is posted to
   * the UI thread.
   */
  private val fullWidthSplashContentListener = ReactMarker.MarkerListener { name, _, _ ->
    if (name == ReactMarkerConstants.CONTENT_APPEARED) {
      runOnUiThread {
        this@MainActivity.window.setBackgroundDrawableResource(android.R.color.white)
      }
    }
  }

  override fun onDestroy() {
    // ReactMarker keeps its listeners statically, so without this removal a destroyed activity
    // would stay reachable.
    ReactMarker.removeListener(fullWidthSplashContentListener)
    super.onDestroy()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    SplashScreenManager.registerOnActivity(this)
    // Hide the default Expo splash immediately.
    SplashScreenManager.hide()
    ReactMarker.addListener(fullWidthSplashContentListener)
    // Passing null instead of the saved state stops the framework from restoring old view or
    // fragment state, and React rebuilds the UI itself.
    super.onCreate(null)

    window.decorView.viewTreeObserver.addOnGlobalFocusChangeListener { _, _ ->
      cancelAutofillOnOptOutField()
    }

    // Forwards only on a genuine new launch. A recreated activity (saved state present) or a
    // relaunch from recents (for example, flags containing FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
    // would replay an old call action.
    if (savedInstanceState == null && (intent?.flags ?: 0) and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY == 0) {
      forwardTwilioCallAction(intent)
    }
  }

  override fun getMainComponentName(): String = "main"

  override fun createReactActivityDelegate(): ReactActivityDelegate {
    // Expo's wrapper lets Expo modules take part in the activity lifecycle, and Fabric follows the
    // build's entry-point flag.
    return ReactActivityDelegateWrapper(
          this,
          true,
          object : DefaultReactActivityDelegate(
              this,
              mainComponentName,
              DefaultNewArchitectureEntryPoint.fabricEnabled
          ){})
  }

  override fun invokeDefaultOnBackPressed() {
    // On API 30 and below, back sends the task to the background so the React instance survives,
    // and it finishes normally only if that move fails.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
      if (!moveTaskToBack(false)) {
        super.invokeDefaultOnBackPressed()
      }
      return
    }

    super.invokeDefaultOnBackPressed()
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // A new intent is always fresh, so no history check is needed here.
    forwardTwilioCallAction(intent)
  }

  /**
   * Only the two Twilio call actions pass. Taps for calls without a record are dropped, and the
   * screen is woken over the lock screen before the copied intent is re-targeted at VoiceService
   * with its activity flags cleared. startService can throw when background starts are disallowed.
   */
  private fun forwardTwilioCallAction(intent: Intent?) {
    val action = intent?.action ?: return
    if (action != "ACTION_ACCEPT_CALL" && action != "ACTION_FOREGROUND_AND_DEPRIORITIZE_INCOMING_CALL_NOTIFICATION") {
      return
    }

    if (!MiroRelCallRecordGuard.hasCallRecord(intent)) {
      Log.w("MainActivity", "Twilio call action ignored, call no longer exists: $action")
      return
    }

    setShowWhenLocked(true)
    setTurnScreenOn(true)

    val forwardedIntent = Intent(intent).apply {
      setClass(applicationContext, VoiceService::class.java)
      setFlags(0)
    }

    try {
      applicationContext.startService(forwardedIntent)
    } catch (error: Exception) {
      Log.w("MainActivity", "Twilio call action forward failed", error)
    }
  }

  /**
   * Only EditTexts marked NO or NO_EXCLUDE_DESCENDANTS count as opted out, and every other view
   * returns false.
   */
  private fun isAutofillOptOutField(view: View?): Boolean {
    if (view !is EditText) return false
    return when (view.importantForAutofill) {
      View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS,
      View.IMPORTANT_FOR_AUTOFILL_NO -> true
      else -> false
    }
  }

  /**
   * Cancels at once and again after the current message, re-checking focus, so a session opened
   * later in the same input pass is caught. Failures are swallowed so that input is never
   * disrupted.
   */
  private fun cancelAutofillOnOptOutField() {
    val focused = currentFocus
    if (!isAutofillOptOutField(focused)) return

    val manager = getSystemService(AutofillManager::class.java) ?: return
    try {
      manager.cancel()
    } catch (e: Exception) {}

    focused?.post {
      if (isAutofillOptOutField(currentFocus)) {
        try {
          manager.cancel()
        } catch (e: Exception) {}
      }
    }
  }

  override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
    // The event is dispatched first so focus has already moved to the tapped field before the
    // check.
    val handled = super.dispatchTouchEvent(ev)
    if (ev.actionMasked == MotionEvent.ACTION_UP) {
      cancelAutofillOnOptOutField()
    }
    return handled
  }
}
