/*
 * Describes a GET for a single conversation picked by cid and parses the response body as
 * GetConversation.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

@Suppress("ArrayInDataClass")
internal data class GetConversationRequest(
    val cid: String,
) : ApiRequest{
    override val path: CSEndPoints = CSEndPoints.Conversation(cid)

    override val verb = HTTPClient.HTTPMethod.GET

    override fun decode(data: String, decoder: Json): ApiResponse {
        // decodeFromString throws if the body does not fit GetConversation's shape under the given
        // Json settings.
        return decoder.decodeFromString<GetConversation>(data)
    }
}
