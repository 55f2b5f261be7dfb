/*
 * Message event whose Body wraps a nested Location rather than a URL, plus the common MessageEvent
 * fields.
 */
package com.solvidor.clientcore.core.api.models

data class MessageLocationEvent(
    override val timestamp: String,
    override val conversationId: String,
    override val id: Int,
    override val from: From,
    val body: Body,
    override val memberStatuses: MutableMap<String, EventState>? = null
) : MessageEvent {

    data class Body(
        val location: Location,
        override val deleted: String? = null,
    ): MessageEvent.Body

    data class Location @JvmOverloads constructor(
        val longitude: String,
        val latitude: String,
        val name: String? = null,
        val address: String? = null
    )
}
