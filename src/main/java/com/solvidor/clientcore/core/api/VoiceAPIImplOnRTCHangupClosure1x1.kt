/*
 * Reports a hangup with its quality. The reason is read from the AtomicReference when invoked, not
 * when built, so a later set is seen.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.RTCHangup
import java.util.concurrent.atomic.AtomicReference

internal class VoiceAPIImplOnRTCHangupClosure1x1(private val hangup: RTCHangup, private val reason: AtomicReference<HangupReason>): (VoiceClientListener, String) -> Unit {
    override fun invoke(l: VoiceClientListener, callId: String) =
        l.onCallHangup(callId, hangup.quality, reason.get())
}
