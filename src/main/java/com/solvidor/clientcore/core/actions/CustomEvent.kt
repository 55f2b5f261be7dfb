/*
 * Turns a custom event received over the socket into the conversation event used elsewhere in the
 * app. parse decodes the raw event text into this class, and toConversationEvent then maps it to a
 * CustomConversationEvent. The body stays a JsonObject until that mapping turns it back into JSON
 * text.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.ConversationEvent
import com.solvidor.clientcore.core.api.models.CustomConversationEvent
import com.solvidor.clientcore.core.api.models.From
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

@Serializable
internal data class CustomEvent(
    override val body: JsonObject,
    override val id: Int,
    override val cid: String,
    override val from: String? = null,
    val timestamp: String,
    val _embedded: Embedded? = null,
    override val type: String,
): SocketConversationEvent {

    /**
     * The sender comes from _embedded, not from the from field, which this mapping never reads.
     */
    override fun toConversationEvent(): ConversationEvent = CustomConversationEvent(
        id = id,
        timestamp = timestamp,
        conversationId = cid,
        from = From(_embedded),
        body = body.toString(),
        eventType = type
    )

    companion object {

        // Errors from the Json decoder are not caught here and reach the caller.
        fun parse(event: UnknownSocketEvent, decoder: Json) = decoder.decodeFromString<CustomEvent>(
            string = event.event
        )
    }
}
