/*
 * Serializable channel endpoint addressed by a phone number, with its type fixed to phone.
 */
package com.solvidor.clientcore.core.conversation

import kotlinx.serialization.Serializable

@Serializable
data class PhoneChannelEndpoint(
    val number: String
) : ChannelEndpoint() {
    override val type = VoiceChannelType.phone
}
