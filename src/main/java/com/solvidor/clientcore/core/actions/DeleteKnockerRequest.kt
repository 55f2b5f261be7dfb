/*
 * Builds a DELETE request for a knocker that sends an empty body and reports the deletion without
 * reading the reply.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.json.Json

internal data class DeleteKnockerRequest(
    val knockingId: String,
) : ApiRequest {
    // The endpoint expects the id without its "knocker:" prefix
    val requestKnockingId = knockingId.removePrefix("knocker:")
    override val verb: HTTPClient.HTTPMethod = HTTPClient.HTTPMethod.DELETE
    /**
     * For example, "knocker:abc" gives the path id "abc", while an id without the prefix is used
     * as is.
     */
    override val path: CSEndPoints = CSEndPoints.Knocker(requestKnockingId)

    override fun encode(encoder: Json, originatingSessionId: String): String {
        return ""
    }

    override fun decode(data: String, decoder: Json): ApiResponse {
        // Returns the original, still-prefixed id.
        return DeletedKnocker(knockingId)
    }
}
