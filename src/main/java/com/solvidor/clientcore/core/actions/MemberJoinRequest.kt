/*
 * Builds a PUT request that marks member mid as joined to conversation cid, sending the
 * originating session in a JSON body and reading the reply as a MemberJoin response.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

data class MemberJoinRequest(val cid: String, val mid: String): ApiRequest {

    /**
     * Fixed at construction from cid and mid, so a copy with other ids gets its own path.
     */
    override val path: CSEndPoints = CSEndPoints.ConversationMember(cid, mid)
    override val verb = HTTPClient.HTTPMethod.PUT

    @Serializable
    data class MemberJoinChannel(val type: String = "app")

    @Serializable
    class Body(val originating_session: String, val channel: MemberJoinChannel, val state: String = "joined")

    /**
     * Channel type and state use their defaults, which reach the JSON only if the encoder has
     * encodeDefaults enabled.
     */
    override fun encode(encoder: Json, originatingSessionId: String): String {
        val payload = Body(
            originating_session = originatingSessionId,
            channel = MemberJoinChannel(),
        )
        return encoder.encodeToString(payload)
    }

    /**
     * Malformed or mismatched JSON makes decodeFromString throw instead of returning a response.
     */
    override fun decode(data: String, decoder: Json): ApiResponse {
        return decoder.decodeFromString<MemberJoin>(data)
    }
}
