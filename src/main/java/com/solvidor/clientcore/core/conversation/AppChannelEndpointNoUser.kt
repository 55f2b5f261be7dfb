package com.solvidor.clientcore.core.conversation

import kotlinx.serialization.Serializable

/**
 * Channel endpoint for Solvidor user.
 */
@Serializable
object AppChannelEndpointNoUser : ChannelEndpoint() {
    /**
     * Same app type as AppChannelEndpoint, but carries no user name.
     */
    override val type = VoiceChannelType.app
}
