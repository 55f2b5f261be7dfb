/*
 * Describes a GET request for one conversation's events, addressed by cid through the
 * ConversationEvents endpoint. It turns its filter and paging fields into query parameters, and it
 * decodes the response body into a GetConversationEvents page.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.PresentingOrder
import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

data class GetConversationEventsRequest(
    val cid: String,
    val order: PresentingOrder? = null,
    val pageSize: Int? = null,
    val cursor: String? = null,
    val filterGroup: String,
    val filterGroupVersion: Int,
    val eventType: String? = null,
    val excludeDeletedEvents: Boolean = true,
    val startId: Int? = null
) : ApiRequest {

    override val path: CSEndPoints = CSEndPoints.ConversationEvents(cid)

    override val verb: HTTPClient.HTTPMethod = HTTPClient.HTTPMethod.GET

    /**
     * Optional fields that are unset map to null values, and order is sent by its enum name.
     * filterGroup and filterGroupVersion always carry values. With defaults,
     * exclude_deleted_events is "true". For example, pageSize 20 becomes "20".
     */
    override fun queryParams(): Map<String, String?> = mapOf(
        "order" to order?.name,
        "page_size" to pageSize?.toString(),
        "cursor" to cursor,
        "filter_group_type" to filterGroup,
        "filter_group_version" to filterGroupVersion.toString(),
        "event_type" to eventType,
        "exclude_deleted_events" to excludeDeletedEvents.toString(),
        "start_id" to startId?.toString()
    )

    /**
     * Only the body text is used here, so the request's fields play no part in parsing.
     */
    override fun decode(data: String, decoder: Json): ApiResponse = decoder.decodeFromString<GetConversationEvents>(data)
}
