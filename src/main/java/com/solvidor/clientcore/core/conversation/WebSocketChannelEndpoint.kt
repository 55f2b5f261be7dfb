/*
 * Serializable channel endpoint that pairs a WebSocket URI with the fixed websocket channel type.
 */
package com.solvidor.clientcore.core.conversation

import kotlinx.serialization.Serializable

@Serializable
data class WebSocketChannelEndpoint(val uri: String) : ChannelEndpoint() {
    override val type = VoiceChannelType.websocket
}
