/*
 * Binds a leg id and earmuff status so that a listener gets onEarmuffUpdate for a call id.
 */
package com.solvidor.clientcore.core.api

internal class VoiceAPIImplOnAudioEarmuffUpdateClosure1x1(private val legId: String, private val earmuffStatus: Boolean): (VoiceClientListener, String) -> Unit {
    override fun invoke(l: VoiceClientListener, callId: String) = l.onEarmuffUpdate(callId, legId, earmuffStatus)
}
