/*
 * Describes a PUT to the sessions endpoint for one session id and reads the reply back as an
 * UpdateSession. The path and verb are fixed when the object is built from sessionId.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal data class UpdateSessionRequest (
    val sessionId: String,
    val token: String
): ApiRequest{
    override val path: CSEndPoints = CSEndPoints.Sessions(sessionId)
    override val verb = HTTPClient.HTTPMethod.PUT

    override fun encode(
        encoder: Json,
        originatingSessionId: String,
    ): String {
        // The originating session id is ignored, so every call produces the same body.
        return encoder.encodeToString("") //should be empty
    }

    override fun decode(
        data: String,
        decoder: Json,
    ): ApiResponse {
        // Decoding throws if session_id is missing, because UpdateSession gives it no default.
        return decoder.decodeFromString<UpdateSession>(data)
    }
}
