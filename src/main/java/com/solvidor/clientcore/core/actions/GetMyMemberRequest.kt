/*
 * Builds a GET request to the ConversationMemberMe endpoint for cid and decodes the reply body as
 * a GetMember.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

data class GetMyMemberRequest (
    val cid: String,
) : ApiRequest {
    /**
     * The path is fixed from cid when the request is constructed.
     */
    override val path: CSEndPoints = CSEndPoints.ConversationMemberMe(cid)
    override val verb: HTTPClient.HTTPMethod = HTTPClient.HTTPMethod.GET

    override fun decode(data: String, decoder: Json): ApiResponse {
        // Throws from the decoder if the body is malformed JSON or lacks id or state.
        return decoder.decodeFromString<GetMember>(data)
    }
}
