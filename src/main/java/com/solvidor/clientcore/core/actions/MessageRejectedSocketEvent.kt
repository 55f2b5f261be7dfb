/*
 * Turns a deserialized socket payload for a rejected message into the MessageRejectedEvent
 * conversation model.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.ConversationEvent
import com.solvidor.clientcore.core.api.models.EventStateBody
import com.solvidor.clientcore.core.api.models.From
import com.solvidor.clientcore.core.api.models.MessageRejectedEvent
import kotlinx.serialization.Serializable

/**
 * `from` and `_embedded` default to null, so payloads that omit them still deserialize.
 */
@Serializable
data class MessageRejectedSocketEvent(
    override val body: CSEventStateBody,
    override val id: Int,
    override val cid: String,
    override val from: String? = null,
    val timestamp: String,
    val _embedded: Embedded? = null,
    override val type: String
) : SocketConversationEvent {
    /**
     * The result keeps only the body's eventId and builds the sender from `_embedded` rather than
     * from the `from` string.
     */
    override fun toConversationEvent(): ConversationEvent {
        return MessageRejectedEvent(
            id,
            timestamp,
            cid,
            From(_embedded),
            EventStateBody(body.eventId)
        )
    }
}
