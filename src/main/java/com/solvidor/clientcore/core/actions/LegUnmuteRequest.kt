/*
 * Builds the request that posts an audio mute-off event for one member's leg to a conversation's
 * events endpoint, encodes it with the caller's Json and reads the reply as LegUnmute.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal data class LegUnmuteRequest(
    val conversationId: String,
    val legId: String,
    val memberId: String
) : ApiRequest {
    override val path: CSEndPoints = CSEndPoints.ConversationEvents(conversationId)
    override val verb: HTTPClient.HTTPMethod = HTTPClient.HTTPMethod.POST

    /**
     * Both from and to are the same member, and the session id fills originating_session by its
     * position in the call.
     */
    override fun encode(encoder: Json, originatingSessionId: String) = encoder.encodeToString(
        Body(
            type = "audio:mute:off",
            from = memberId,
            to = memberId,
            originatingSessionId,
            body = LegUnmuteBody(legId)
        )
    )

    override fun decode(data: String, decoder: Json): ApiResponse? =
        decoder.decodeFromString<LegUnmute>(data)

    @Serializable
    class Body(
        val type: String,
        val from: String,
        val to: String,
        val originating_session: String,
        val body: LegUnmuteBody
    )

    /**
     * The leg id is sent under the rtc_id key, because property names become JSON keys exactly as
     * written.
     */
    @Serializable
    data class LegUnmuteBody(val rtc_id: String)
}
