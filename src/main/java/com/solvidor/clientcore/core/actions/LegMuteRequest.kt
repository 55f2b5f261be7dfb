/*
 * Builds a POST to one conversation's events endpoint that turns audio mute on for a member's leg.
 * The reply is decoded as a LegMute. The caller's session id is passed into encode, so the body is
 * built at send time rather than stored with the request.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

data class LegMuteRequest(
    val conversationId: String,
    val legId: String,
    val memberId: String
) : ApiRequest {
    override val path: CSEndPoints = CSEndPoints.ConversationEvents(conversationId)

    /**
     * Both from and to are the same memberId, so the event targets the sender's own leg; the leg
     * id goes nested as rtc_id.
     */
    override fun encode(encoder: Json, originatingSessionId: String): String = encoder.encodeToString(
        Body(
            type = "audio:mute:on",
            from = memberId,
            to = memberId,
            originating_session = originatingSessionId,
            body = LegMuteBody(rtc_id = legId)
        )
    )


    override fun decode(data: String, decoder: Json): ApiResponse = decoder.decodeFromString<LegMute>(data)

    override val verb = HTTPClient.HTTPMethod.POST

    /**
     * Property names are snake_case because they become the JSON keys exactly as written.
     */
    @Serializable
    class Body(
        val type: String,
        val from: String,
        val to: String,
        val originating_session: String,
        val body: LegMuteBody
    )

    @Serializable
    data class LegMuteBody(
        val rtc_id: String
    )
}
