/*
 * Builds the POST that sends an "audio:earmuff:off" event for one leg to a conversation's events
 * endpoint, and decodes the reply. encode sets the member as both sender and recipient, the leg id
 * as rtc_id, and the caller's session id as originating_session; decode parses the response into
 * LegEarmuffDisable.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal data class LegEarmuffDisableRequest(
    val conversationId: String,
    val legId: String,
    val memberId: String,
) : ApiRequest {

    /**
     * Field names are in snake_case so they serialize unchanged as the JSON keys.
     */
    @Serializable
    class Body(
        val type: String,
        val from: String,
        val to: String,
        val originating_session: String,
        val body: LegEarmuffDisableBody
    )

    @Serializable
    internal data class LegEarmuffDisableBody(val rtc_id: String)

    override val path: CSEndPoints = CSEndPoints.ConversationEvents(conversationId)
    override val verb = HTTPClient.HTTPMethod.POST

    override fun encode(encoder: Json, originatingSessionId: String): String {

        // Arguments are positional, so their order matters: memberId fills both from and to.
        val body = Body(
            "audio:earmuff:off",
            memberId,
            memberId,
            originatingSessionId,
            LegEarmuffDisableBody(legId)
        )

        return encoder.encodeToString(body)
    }

    override fun decode(data: String, decoder: Json): ApiResponse = decoder.decodeFromString<LegEarmuffDisable>(data)
}
