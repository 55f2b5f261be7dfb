/*
 * Builds, shows and cancels the single incoming-call notification and keeps the state that links
 * show and cancel. show records the call sid, and cancel moves it into an ended slot with a
 * timestamp. show then refuses that same sid for a minute, so a late show cannot bring back a call
 * that has finished. The accept and reject buttons open the tap activity, and savePending writes
 * the prefs keys that the module's consumePendingAction reads.
 */
package com.mirorel.bueno.mirorel

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.Person

/**
 * Phone-app-style incoming-call system notification for SIP / Twilio calls
 * (`CallStyle.forIncomingCall`). Shared by the JS bridge module and by
 * `SiprtcCallActionActivity` (the accept/reject tap target), so both sides
 * agree on one channel, one notification id and one pending-tap store.
 */
object SiprtcCallNotifier {
  private const val TAG = "SiprtcCallNotification"

  const val CHANNEL_ID = "notification-channel-high-importance"
  const val NOTIFICATION_ID = 7342
  const val PREFS = "siprtc_call_notification"
  const val EXTRA_ACTION = "siprtcAction"
  const val EXTRA_CALL_SID = "siprtcCallSid"
  private const val TIMEOUT_MS = 60 * 1000L
  // How long after cancel() a show() for the same call is still ignored.
  private const val ENDED_TTL_MS = 60 * 1000L

  /**
   * These fields are written from the bridge thread and the tap activity, so they are volatile for
   * visibility. They hold no lock, so a show racing a cancel is not ordered.
   */
  @Volatile
  private var shownCallSid: String = ""
  @Volatile
  private var endedCallSid: String = ""
  @Volatile
  private var endedAt: Long = 0

  /**
   * The channel is created only once. Android fixes importance and sound when a channel is
   * created, so later edits to these settings reach only fresh installs.
   */
  private fun ensureChannel(ctx: Context) {
    val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    if (nm.getNotificationChannel(CHANNEL_ID) != null) return
    nm.createNotificationChannel(
      NotificationChannel(CHANNEL_ID, "Primary Voice Channel", NotificationManager.IMPORTANCE_HIGH).apply {
        setSound(null, null)
        enableVibration(false)
      }
    )
  }

  /**
   * Extras do not count toward PendingIntent identity. Reject and accept therefore need distinct
   * request codes, or else FLAG_UPDATE_CURRENT would make both buttons carry the last extras
   * written.
   */
  private fun actionIntent(ctx: Context, action: String, callSid: String, requestCode: Int): PendingIntent {
    val intent = Intent(ctx, SiprtcCallActionActivity::class.java).apply {
      putExtra(EXTRA_ACTION, action)
      putExtra(EXTRA_CALL_SID, callSid)
      addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
    }
    return PendingIntent.getActivity(
      ctx, requestCode, intent,
      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
  }

  /**
   * Returns null when the package has no launcher intent, and the notification then has no content
   * or full-screen intent.
   */
  private fun openAppIntent(ctx: Context): PendingIntent? {
    val launch = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName) ?: return null
    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
    return PendingIntent.getActivity(
      ctx, 40, launch,
      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
  }

  private fun smallIcon(ctx: Context): Int {
    val res = ctx.resources.getIdentifier("incoming_call_small_icon", "drawable", ctx.packageName)
    // getIdentifier returns 0 for a missing resource, so the app icon is used instead.
    return if (res != 0) res else ctx.applicationInfo.icon
  }

  /**
   * For example, cancel for sid A at time T causes show for A at T plus 30 seconds to be skipped.
   * A show at T plus 61 seconds is posted, and an empty sid is never skipped.
   */
  fun show(ctx: Context, callSid: String, callerName: String) {
    // Guard against show-after-end: if this call was already torn down within
    // ENDED_TTL_MS, don't show it again.
    if (callSid.isNotEmpty() && callSid == endedCallSid &&
      System.currentTimeMillis() - endedAt < ENDED_TTL_MS
    ) {
      Log.i(TAG, "show skipped — call already ended: $callSid")
      return
    }
    // The sid is recorded before building, so a later cancel marks it ended even if building or
    // notify fails.
    shownCallSid = callSid
    try {
      ensureChannel(ctx)
      val caller = Person.Builder().setName(callerName.ifBlank { "Unknown caller" }).build()
      val openApp = openAppIntent(ctx)

      val builder = NotificationCompat.Builder(ctx, CHANNEL_ID)
        .setSmallIcon(smallIcon(ctx))
        .setCategory(NotificationCompat.CATEGORY_CALL)
        .setPriority(NotificationCompat.PRIORITY_MAX)
        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        .setOngoing(true)
        .setAutoCancel(true)
        .setTimeoutAfter(TIMEOUT_MS)
        .addPerson(caller)
        .setStyle(
          NotificationCompat.CallStyle.forIncomingCall(
            caller,
            actionIntent(ctx, "reject", callSid, 41),
            actionIntent(ctx, "accept", callSid, 42)
          )
        )
      if (openApp != null) {
        builder.setContentIntent(openApp)
        builder.setFullScreenIntent(openApp, true)
      }

      val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
      // Reusing one id means each show replaces the previous notification rather than stacking
      // another.
      nm.notify(NOTIFICATION_ID, builder.build())
    } catch (e: Exception) {
      Log.w(TAG, "show failed", e)
    }
  }

  fun cancel(ctx: Context) {
    // The end is recorded only if something was shown, so a repeated cancel does not refresh
    // endedAt.
    if (shownCallSid.isNotEmpty()) {
      endedCallSid = shownCallSid
      endedAt = System.currentTimeMillis()
      shownCallSid = ""
    }
    try {
      val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
      nm.cancel(NOTIFICATION_ID)
    } catch (_: Exception) {
    }
  }

  /**
   * Overwrites any earlier stash, so only the newest tap survives, and apply writes
   * asynchronously.
   */
  fun savePending(ctx: Context, action: String, callSid: String) {
    ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
      .putString("action", action)
      .putString("callSid", callSid)
      .putLong("at", System.currentTimeMillis())
      .apply()
  }
}
