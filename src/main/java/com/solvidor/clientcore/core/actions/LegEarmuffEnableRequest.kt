/*
 * Builds a POST to a conversation's events endpoint that turns earmuff on for one leg, encoding an
 * event body and decoding the reply as LegEarmuffEnable.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal data class LegEarmuffEnableRequest(
    val conversationId: String,
    val legId: String,
    val memberId: String
) : ApiRequest {

    override val path: CSEndPoints = CSEndPoints.ConversationEvents(conversationId)
    override val verb: HTTPClient.HTTPMethod = HTTPClient.HTTPMethod.POST

    override fun encode(encoder: Json, originatingSessionId: String): String {
        // The member id fills both from and to, and the leg id travels as rtc_id inside the nested
        // body.
        val body = Body("audio:earmuff:on", memberId, memberId, originatingSessionId, LegEarmuffEnableBody(legId))
        return encoder.encodeToString(body)
    }

    override fun decode(data: String, decoder: Json): ApiResponse {
        // A reply that doesn't match LegEarmuffEnable's shape makes decodeFromString throw rather
        // than return.
        return decoder.decodeFromString<LegEarmuffEnable>(data)
    }

    @Serializable
    data class LegEarmuffEnableBody(
        val rtc_id: String,
    )

    @Serializable
    class Body(
        val type: String,
        val from: String,
        val to: String,
        val originating_session: String,
        val body: LegEarmuffEnableBody
    )
}
