/*
 * Binds a leg id and DTMF digits so that a listener gets onDTMFUpdate for a call id.
 */
package com.solvidor.clientcore.core.api

internal class VoiceAPIImplOnAudioDTMFUpdateClosure1x1(private val legId: String, private val digits: String): (VoiceClientListener, String) -> Unit {
    override fun invoke(l: VoiceClientListener, callId: String) = l.onDTMFUpdate(callId, legId, digits)
}
