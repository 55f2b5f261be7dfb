/*
 * Describes a GET call for one member of a Conversation and parses the JSON reply into a
 * GetMember.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * Request to retrieve details of a specific member in a Conversation.
 *
 * @param cid The unique identifier of the Conversation.
 * @param mid The unique identifier of the member within the Conversation.
 */
data class GetConversationMemberRequest(val cid: String, val mid: String): ApiRequest {
    /**
     * Both the Conversation id and the member id are carried in the endpoint path.
     */
    override val path = CSEndPoints.ConversationMember(cid, mid)
    override val verb = HTTPClient.HTTPMethod.GET

    /**
     * Decodes the response body as a GetMember, using the settings of the supplied Json decoder.
     */
    override fun decode(data: String, decoder: Json): ApiResponse {
        return decoder.decodeFromString<GetMember>(data)
    }
}
