/*
 * Describes an ApiRequest for a conversation's members endpoint, built from the conversation id
 * and sent with the DELETE method.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.json.Json

data class MemberInviteRequest(
    val cid: String,
    val mid: String,
): ApiRequest {

    /**
     * The path uses only cid and is set at construction, so copies with another cid get a matching
     * path.
     */
    override val path: CSEndPoints = CSEndPoints.ConversationMembers(cid = cid)

    override val verb: HTTPClient.HTTPMethod = HTTPClient.HTTPMethod.DELETE

    override fun encode(encoder: Json, originatingSessionId: String): String {
        TODO("Not yet implemented")
    }

    override fun decode(data: String, decoder: Json): ApiResponse {
        TODO("Not yet implemented")
    }
}
