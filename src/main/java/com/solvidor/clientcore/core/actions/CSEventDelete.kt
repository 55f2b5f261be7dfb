/*
 * Holds a serialized event-deletion record and converts it into an EventDeleteConversationEvent,
 * keeping only the deleted event's id from the body and building the sender from the embedded
 * data.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.EventDeleteConversationEvent
import com.solvidor.clientcore.core.api.models.EventStateBody
import com.solvidor.clientcore.core.api.models.From
import kotlinx.serialization.Serializable

@Serializable
internal data class CSEventDelete(
    override val id: Int,
    override val type: String,
    override val timestamp: String,
    override val from: String? = null,
    override var conversation_id: String? = null,
    override val _embedded: Embedded? = null,
    val body: CSEventStateBody,
) : CSConversationEvent {
    /**
     * Takes the conversation id from the argument, not from the nullable conversation_id field;
     * type and from are not carried over.
     */
    override fun toConversationEvent(conversationId: String) =
        EventDeleteConversationEvent(
            id = id,
            timestamp = timestamp,
            conversationId = conversationId,
            from = From(_embedded),
            body = EventStateBody(body.eventId),
        )
}
