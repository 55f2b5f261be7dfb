/*
 * A trampoline activity opened by the notification's buttons that does its work in onCreate and
 * finishes immediately. It shares the extras keys and pending-tap store with the notifier, and it
 * reaches JS through the module's static instance.
 */
package com.mirorel.bueno.mirorel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log

/**
 * Receives the notification's accept / reject tap: hands the action to RN
 * (or stashes it for a cold start), dismisses the notification, and on accept
 * brings the app's task to the foreground.
 */
class SiprtcCallActionActivity : Activity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // If the extras are missing, the action defaults to accept and the sid to empty.
    val action = intent?.getStringExtra(SiprtcCallNotifier.EXTRA_ACTION) ?: "accept"
    val callSid = intent?.getStringExtra(SiprtcCallNotifier.EXTRA_CALL_SID) ?: ""

    val delivered = SiprtcCallNotificationModule.instance?.emitAction(action, callSid) ?: false
    if (!delivered) {
      // Without a live React instance, the tap is stashed with a timestamp for
      // consumePendingAction to read later.
      SiprtcCallNotifier.savePending(this, action, callSid)
    }

    // This also records the shown call as ended, so a repeat show for it within a minute is
    // ignored.
    SiprtcCallNotifier.cancel(this)

    if (action == "accept") {
      packageManager.getLaunchIntentForPackage(packageName)?.let {
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startActivity(it)
      }
    }

    Log.i("SiprtcCallNotification", "action=$action callSid=$callSid deliveredLive=$delivered")
    finish()
  }
}
