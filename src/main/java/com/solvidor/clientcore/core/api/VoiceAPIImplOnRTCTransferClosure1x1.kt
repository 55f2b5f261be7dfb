/*
 * Reports a transfer to conversationId when the call id equals legId; otherwise it reports that
 * leg as answered.
 */
package com.solvidor.clientcore.core.api

internal class VoiceAPIImplOnRTCTransferClosure1x1(private val legId: String, private val conversationId: String): (VoiceClientListener, String) -> Unit {
    override fun invoke(l: VoiceClientListener, callId: String) {
        if (callId == legId) l.onCallTransfer(callId, conversationId)
        else l.onLegStatusUpdate(callId, legId, LegStatus.answered)
    }
}
