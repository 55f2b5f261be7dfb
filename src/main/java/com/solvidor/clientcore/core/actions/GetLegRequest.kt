/*
 * Describes a GET request for one leg, addressed by its id through the endpoint path, and decodes
 * the response body into GetLeg.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.json.Json

data class GetLegRequest(
    val legId: String,
) : ApiRequest {

    override val path: CSEndPoints = CSEndPoints.Leg(legId)
    override val verb: HTTPClient.HTTPMethod = HTTPClient.HTTPMethod.GET

    override fun decode(
        data: String,
        decoder: Json
    ): ApiResponse {
        // Only media_state has a default, so a body missing any other GetLeg field makes decoding
        // throw.
        return decoder.decodeFromString<GetLeg>(data)
    }
}
