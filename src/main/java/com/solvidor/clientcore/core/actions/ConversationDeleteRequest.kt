/*
 * Request that deletes one conversation by sending a DELETE to the endpoint built from its cid,
 * with no request body.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.json.Json

data class ConversationDeleteRequest (
    val cid: String,
) : ApiRequest {

    override val path: CSEndPoints = CSEndPoints.Conversation(cid)
    override val verb = HTTPClient.HTTPMethod.DELETE

    override fun encode(encoder: Json, originatingSessionId: String): String {
        // The body is always an empty string; the encoder and session id are not used.
        return ""
    }

    /**
     * The response data is ignored, so the result simply echoes the cid that was requested.
     */
    override fun decode(data: String, decoder: Json): ApiResponse {
        return ConversationDelete(cid)
    }
}
