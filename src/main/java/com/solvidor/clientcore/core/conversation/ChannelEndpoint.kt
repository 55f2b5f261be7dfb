/*
 * Sealed base for channel endpoints, each naming its VoiceChannelType.
 */
package com.solvidor.clientcore.core.conversation

import kotlinx.serialization.Serializable

@Serializable
sealed class ChannelEndpoint {
    abstract val type: VoiceChannelType
}
