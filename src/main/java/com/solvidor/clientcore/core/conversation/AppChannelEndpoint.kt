package com.solvidor.clientcore.core.conversation

import kotlinx.serialization.Serializable

/**
 * Channel endpoint for Solvidor user.
 *
 * @property user Name of the user.
 */
@Serializable
data class AppChannelEndpoint internal constructor(val user: String) : ChannelEndpoint() {
    /**
     * Fixed to app, so every endpoint naming a user reports the same channel type.
     */
    override val type = VoiceChannelType.app
}
