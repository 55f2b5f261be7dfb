/*
 * Binds a leg id and mute flag so that a listener gets onMuteUpdate for a call id.
 */
package com.solvidor.clientcore.core.api

internal class VoiceAPIImplOnAudioMuteUpdateClosure1x1(private val legId: String, private val isMuted: Boolean): (VoiceClientListener, String) -> Unit {
    override fun invoke(l: VoiceClientListener, callId: String) = l.onMuteUpdate(callId, legId, isMuted)
}
