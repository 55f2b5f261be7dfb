/*
 * Describes a GET request for one user's conversations, carrying optional paging, ordering and
 * custom-data options as query parameters and decoding the reply as a GetUserConversations page.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.OrderBy
import com.solvidor.clientcore.core.api.models.PresentingOrder
import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal data class GetUserConversationsRequest(
    val uid: String,
    val order: PresentingOrder? = null,
    val pageSize: Int? = null,
    val cursor: String? = null,
    val includeCustomData: Boolean? = null,
    val orderBy: OrderBy? = null
): ApiRequest {
    override val path: CSEndPoints = CSEndPoints.UserConversations(uid)
    override val verb: HTTPClient.HTTPMethod = HTTPClient.HTTPMethod.GET

    /**
     * Each unset option yields a null value here; order is sent through its name property, orderBy
     * through its toString, and pageSize as decimal text, so 20 becomes "20".
     */
    override fun queryParams(): Map<String, String?> =
            mapOf(
                "order" to order?.name,
                "page_size" to pageSize?.toString(),
                "cursor" to cursor,
                // Only sent when explicitly true
                "include_custom_data" to includeCustomData?.takeIf { it }?.toString(),
                "order_by" to orderBy?.toString(),
            )

    /**
     * The caller supplies the Json configuration, so decoding rules such as unknown-key handling
     * come from that instance rather than this request.
     */
    override fun decode(data: String, decoder: Json): ApiResponse =
        decoder.decodeFromString<GetUserConversations>(data)
}
