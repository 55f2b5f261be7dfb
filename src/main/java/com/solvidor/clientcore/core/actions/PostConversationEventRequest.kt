/*
 * Describes a POST of an event to one conversation's events endpoint. The request holds the
 * conversation id, sender, event type and body, and writes them out as a flat PostedEvent. The
 * reply is decoded as a PostConversationEvent.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal data class PostConversationEventRequest(
    val cid: String,
    val from: String,
    val type: CSConversationEventType,
    val body: PostConversationEventRequestBody,
    val typeName: String = type.jsonType,
) : ApiRequest {
    override val path: CSEndPoints = CSEndPoints.ConversationEvents(cid)
    override val verb = HTTPClient.HTTPMethod.POST
    /**
     * The session id is not used, and the event type is sent as typeName instead of the enum: its
     * jsonType string, or the name a custom event gives.
     */
    override fun encode(encoder: Json, originatingSessionId: String): String =
        encoder.encodeToString(PostedEvent(cid, from, typeName, body))

    override fun decode(data: String, decoder: Json): ApiResponse = decoder.decodeFromString<PostConversationEvent>(data)

    /**
     * The request counts as sanitized only when its body reports that it is.
     */
    override fun isSanitized(): Boolean =
        body.isSanitized()

    @Serializable
    internal data class PostedEvent(
        val cid: String,
        val from: String,
        val type: String,
        val body: PostConversationEventRequestBody,
    )
}
