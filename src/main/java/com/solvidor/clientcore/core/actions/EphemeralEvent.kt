/*
 * Serializable socket event whose toConversationEvent turns it into an EphemeralConversationEvent,
 * with the JSON body flattened to a string.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.ConversationEvent
import com.solvidor.clientcore.core.api.models.EphemeralConversationEvent
import com.solvidor.clientcore.core.api.models.From
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
internal data class EphemeralEvent(
    override val body: JsonObject,
    override val id: Int? = null,
    override val cid: String,
    override val from: String? = null,
    val timestamp: String,
    val _embedded: Embedded? = null,
    override val type: String
) : SocketConversationEvent {

    /**
     * cid becomes conversationId and the sender is built from _embedded, not from; id and type are
     * dropped.
     */
    override fun toConversationEvent(): ConversationEvent =
        EphemeralConversationEvent(
            timestamp = timestamp,
            conversationId = cid,
            from = From(_embedded),
            body = body.toString()
        )
}
