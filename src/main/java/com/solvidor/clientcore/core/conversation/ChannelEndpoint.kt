package com.solvidor.clientcore.core.conversation

import kotlinx.serialization.Serializable

@Serializable
internal sealed class ChannelEndpoint {
    abstract val type: VoiceChannelType
}
