/*
 * Describes the GET call that lists a Conversation's legs, one page at a time. path, verb and
 * queryParams describe the call, and decode parses the response body into a GetConversationLegs
 * page.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.PresentingOrder
import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * Request to list the Legs in a Conversation, optionally paginated.
 * @property order Optional sort order of the results.
 * @property pageSize Optional number of items per page.
 * @property cursor Optional cursor for pagination.
 */
internal data class GetConversationLegsRequest internal constructor(
    val cid: String,
    val order: PresentingOrder? = null,
    val pageSize: Int? = null,
    val cursor: String? = null
): ApiRequest {
    /**
     * The Conversation id is built into the endpoint path rather than sent as a query parameter.
     */
    override val path = CSEndPoints.ConversationLegs(cid)
    override val verb = HTTPClient.HTTPMethod.GET

    /**
     * An unset option maps to a null value. order is sent as its enum constant name, and pageSize
     * as text, so 20 becomes "20".
     */
    override fun queryParams() = mapOf(
        "order" to order?.name,
        "page_size" to pageSize?.toString(),
        "cursor" to cursor
    )
    /**
     * Parses the body as a GetConversationLegs page, using the settings of the supplied Json
     * decoder.
     */
    override fun decode(data: String, decoder: Json): ApiResponse {
        return decoder.decodeFromString<GetConversationLegs>(data)
    }
}
