/*
 * Deserializes a socket payload and maps it onto the API-level MessageSubmittedEvent through
 * toConversationEvent.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.ConversationEvent
import com.solvidor.clientcore.core.api.models.EventStateBody
import com.solvidor.clientcore.core.api.models.From
import com.solvidor.clientcore.core.api.models.MessageSubmittedEvent
import kotlinx.serialization.Serializable

/**
 * Only from and _embedded have defaults, so a payload may omit those two, while every other field
 * must be present.
 */
@Serializable
internal data class MessageSubmittedSocketEvent(
    override val body: CSEventStateBody,
    override val id: Int,
    override val cid: String,
    override val from: String? = null,
    val timestamp: String,
    val _embedded: Embedded? = null,
    override val type: String,
) : SocketConversationEvent {
    /**
     * The sender is built from _embedded, not from the from string, only body.eventId carries
     * over, and type is dropped.
     */
    override fun toConversationEvent(): ConversationEvent = MessageSubmittedEvent(
        id = id,
        timestamp = timestamp,
        conversationId = cid,
        from = From(_embedded),
        body = EventStateBody(body.eventId)
    )
}
