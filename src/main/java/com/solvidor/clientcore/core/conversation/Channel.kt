/*
 * Holds a channel description read from JSON, where only type is required and each endpoint is
 * decoded by ChannelEndpointSerializer.
 */
package com.solvidor.clientcore.core.conversation

import kotlinx.serialization.Serializable

@Serializable
data class Channel(
    val id: String? = null,
    val knocking_id: String? = null,
    val type: String,
    val leg_ids: List<String>? = null,
    @Serializable(ChannelEndpointSerializer::class)
    val from: ChannelEndpoint? = null,
    @Serializable(ChannelEndpointSerializer::class)
    val to: ChannelEndpoint? = null
) {
    /**
     * Passes id as both constructor arguments; knocking_id, type, leg_ids and both endpoints are
     * not carried over.
     */
    internal fun toChannel(): com.solvidor.clientcore.core.api.models.Channel {
        return com.solvidor.clientcore.core.api.models.Channel(id, id)
    }
}
