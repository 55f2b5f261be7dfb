/*
 * Builds the DELETE request for one device, with deviceId embedded in the path.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.json.Json

data class DeleteDeviceRequest(
    val deviceId: String,
): ApiRequest {
    override val verb: HTTPClient.HTTPMethod = HTTPClient.HTTPMethod.DELETE
    override val path: CSEndPoints = CSEndPoints.Devices(deviceId)

    /**
     * Never parses data, so any reply becomes a new, empty DeletedDevice.
     */
    override fun decode(data: String, decoder: Json): ApiResponse {
        return DeletedDevice()
    }
}
