/*
 * Models a vCard message event; its Body holds the card's URL and an optional deleted value.
 */
package com.solvidor.clientcore.core.api.models

data class MessageVCardEvent internal constructor(
    override val timestamp: String,
    override val conversationId: String,
    override val id: Int,
    override val from: From,
    val body: Body,
    override val memberStatuses: Map<String, EventState>? = null
) : MessageEvent {

    /**
     * deleted defaults to null when omitted.
     */
    data class Body internal constructor(
        val vcardUrl: String,
        override val deleted: String? = null
    ) : MessageEvent.Body
}
