/*
 * Captures one push call invite as a value that hands its fields to a supplied callback.
 */
package com.solvidor.voice.api

import com.solvidor.clientcore.core.conversation.VoiceChannelType

internal class VGVoiceCallbackAPIImplOnPushCallInviteClosure(
    private val callId: String,
    private val from: String,
    private val channelType: VoiceChannelType
) : (Function3<String, String, VoiceChannelType, Unit>) -> Unit {

    /**
     * Every invoke forwards the same stored values in constructor order.
     */
    override fun invoke(callback: (String, String, VoiceChannelType) -> Unit) =
        callback(callId, from, channelType)
}
