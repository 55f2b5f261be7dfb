/*
 * Describes a GET request for a single user, putting the given id or name into the endpoint path
 * and decoding the JSON reply as GetUser.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal data class GetUserRequest(val userIdOrName: String): ApiRequest {
    override val path: CSEndPoints = CSEndPoints.User(userIdOrName)
    override val verb: HTTPClient.HTTPMethod = HTTPClient.HTTPMethod.GET

    override fun decode(data: String, decoder: Json): ApiResponse =
        decoder.decodeFromString<GetUser>(data)
}
