/*
 * Deserializes a socket payload reporting that a message was seen and turns it into a
 * MessageSeenEvent, building the sender from the embedded data and keeping only the event id from
 * the state body.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.ConversationEvent
import com.solvidor.clientcore.core.api.models.EventStateBody
import com.solvidor.clientcore.core.api.models.From
import com.solvidor.clientcore.core.api.models.MessageSeenEvent

import kotlinx.serialization.Serializable

@Serializable
internal data class MessageSeenSocketEvent(
    override val body: CSEventStateBody,
    override val id: Int,
    override val cid: String,
    override val from: String? = null,
    val timestamp: String,
    val _embedded: Embedded? = null,
    override val type: String,
) : SocketConversationEvent {
    override fun toConversationEvent(): ConversationEvent {
        // The plain from string is not used here; the sender is built from _embedded, which
        // defaults to null when the payload has no embedded data.
        return MessageSeenEvent(id, timestamp, cid, From(_embedded), EventStateBody(body.eventId))
    }
}
