/*
 * Callback interface for audio changes; every method has an empty default body, so implementers
 * override only what they need.
 */
package com.solvidor.clientcore.core.api

interface AudioEventListener {
    /**
     * Here legId may be null, unlike in the mute and earmuff callbacks.
     */
    fun onAudioDTMFUpdate(
        conversationId: String,
        legId: String?,
        digits: String
    ) {}

    fun onAudioSay() {}

    fun onAudioMuteUpdate(
        conversationId: String,
        legId: String,
        isMuted: Boolean
    ) {}

    fun onAudioEarmuffUpdate(
        conversationId: String,
        legId: String,
        earmuffStatus: Boolean
    ) {}
}
