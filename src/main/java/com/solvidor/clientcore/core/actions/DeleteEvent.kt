/*
 * Models a socket event saying a conversation event was deleted, and converts it into the
 * API-level EventDeleteConversationEvent.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.ConversationEvent
import com.solvidor.clientcore.core.api.models.EventDeleteConversationEvent
import com.solvidor.clientcore.core.api.models.EventStateBody
import com.solvidor.clientcore.core.api.models.From
import kotlinx.serialization.Serializable

@Serializable
data class DeleteEvent(
    override val body: CSEventStateBody,
    override val id: Int,
    override val cid: String,
    override val from: String? = null,
    val timestamp: String,
    val _embedded: Embedded? = null,
    override val type: String,
) : SocketConversationEvent {
    /**
     * Copies id, timestamp and cid unchanged. The sender comes from _embedded rather than the from
     * string, and only body.eventId is kept.
     */
    override fun toConversationEvent(): ConversationEvent {
        return EventDeleteConversationEvent(
            id = id,
            timestamp = timestamp,
            conversationId = cid,
            from = From(_embedded),
            body = EventStateBody(body.eventId)
        )
    }
}
