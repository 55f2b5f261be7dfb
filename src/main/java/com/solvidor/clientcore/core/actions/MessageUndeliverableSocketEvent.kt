/*
 * Deserializable socket form of a message-undeliverable conversation event. toConversationEvent
 * turns it into the public MessageUndeliverableEvent model.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.ConversationEvent
import com.solvidor.clientcore.core.api.models.EventStateBody
import com.solvidor.clientcore.core.api.models.From
import com.solvidor.clientcore.core.api.models.MessageUndeliverableEvent
import kotlinx.serialization.Serializable

@Serializable
internal data class MessageUndeliverableSocketEvent(
    override val body: CSEventStateBody,
    override val id: Int,
    override val cid: String,
    override val from: String? = null,
    val timestamp: String,
    val _embedded: Embedded? = null,
    override val type: String
) : SocketConversationEvent {

    /**
     * Builds the public event from id, timestamp and cid. The embedded data, which may be null,
     * becomes the From value. Only eventId is copied out of the state body.
     */
    override fun toConversationEvent(): ConversationEvent = MessageUndeliverableEvent(
        id = id,
        timestamp = timestamp,
        conversationId = cid,
        from = From(_embedded),
        body = EventStateBody(eventId = body.eventId)
    )
}
