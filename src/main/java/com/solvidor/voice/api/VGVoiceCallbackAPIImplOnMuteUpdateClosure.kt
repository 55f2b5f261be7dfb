/*
 * Captures one mute update so it can be replayed to callbacks later.
 */
package com.solvidor.voice.api

internal class VGVoiceCallbackAPIImplOnMuteUpdateClosure(
    private val callId: String,
    private val legId: String,
    private val isMuted: Boolean
) : (Function3<String, String, Boolean, Unit>) -> Unit {

    /**
     * Arguments go in constructor order: call id, leg id, then flag.
     */
    override fun invoke(callback: (String, String, Boolean) -> Unit) =
        callback(callId, legId, isMuted)
}
