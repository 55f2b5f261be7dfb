/*
 * Forwards a leg status update, parsing status with LegStatus.valueOf, which throws unless it
 * names a constant.
 */
package com.solvidor.clientcore.core.api

internal class VoiceAPIImplOnLegStatusUpdateClosure1x1(private val legId: String, private val status: String): (VoiceClientListener, String) -> Unit {
    override fun invoke(l: VoiceClientListener, callId: String) {
        l.onLegStatusUpdate(callId, legId, LegStatus.valueOf(status))
    }
}
