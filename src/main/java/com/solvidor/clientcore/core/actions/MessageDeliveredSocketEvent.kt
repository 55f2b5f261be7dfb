/*
 * Models a message-delivered event received over the socket and converts it into the API's
 * MessageDeliveredEvent, so it can be handled like any other conversation event.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.ConversationEvent
import com.solvidor.clientcore.core.api.models.EventStateBody
import com.solvidor.clientcore.core.api.models.From
import com.solvidor.clientcore.core.api.models.MessageDeliveredEvent
import kotlinx.serialization.Serializable

/**
 * Fields without defaults, such as timestamp and type, must be present when decoding, while from
 * and _embedded may be absent.
 */
@Serializable
data class MessageDeliveredSocketEvent(
    override val body: CSEventStateBody,
    override val id: Int,
    override val cid: String,
    override val from: String? = null,
    val timestamp: String,
    val _embedded: Embedded? = null,
    override val type: String
): SocketConversationEvent {
    /**
     * Maps cid to conversationId, wraps _embedded in From, and keeps only eventId from the socket
     * body.
     */
    override fun toConversationEvent(): ConversationEvent =
        MessageDeliveredEvent(
            id = id,
            timestamp = timestamp,
            conversationId = cid,
            from = From(_embedded),
            body = EventStateBody(body.eventId)
        )
}
