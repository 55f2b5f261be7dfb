/*
 * Describes a GET for one conversation's members. The cid picks the endpoint path. Optional order,
 * page size and cursor become query parameters, and decode parses the response body into
 * GetConversationMembers.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.PresentingOrder
import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

@Suppress("ArrayInDataClass")
internal data class GetConversationMembersRequest(
    val cid: String,
    val order: PresentingOrder? = null,
    val pageSize: Int? = null,
    val cursor: String? = null,
) : ApiRequest{
    override val path: CSEndPoints = CSEndPoints.ConversationMembers(cid)

    override val verb = HTTPClient.HTTPMethod.GET

    /**
     * Unset options stay in the map as null values; for example, pageSize = 20 alone yields order
     * = null, page_size = "20", cursor = null.
     */
    override fun queryParams() = mapOf(
                "order" to order?.name,
                "page_size" to pageSize?.toString(),
                "cursor" to cursor
            )

    override fun decode(data: String, decoder: Json): ApiResponse {
        return decoder.decodeFromString<GetConversationMembers>(data)
    }
}
