/*
 * Describes a GET request to the users endpoint: it turns optional filter, ordering, page size and
 * cursor into query parameters and decodes the reply into a GetUsers page.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.PresentingOrder
import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

data class GetUsersRequest(
    val name: String? = null,
    val order: PresentingOrder? = null,
    val pageSize: Int? = null,
    val cursor: String? = null
): ApiRequest {
        override val path: CSEndPoints = CSEndPoints.Users()
        override val verb = HTTPClient.HTTPMethod.GET
        /**
         * Unset fields map to null values, and order is sent as its enum constant name.
         */
        override fun queryParams() = mapOf(
            "name" to name,
            "order" to order?.name,
            "page_size" to pageSize?.toString(),
            "cursor" to cursor
        )
        override fun decode(data: String, decoder: Json) = decoder.decodeFromString<GetUsers>(data)
    }
