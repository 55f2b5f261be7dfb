/*
 * Builds a PUT request to the devices endpoint for this deviceId that registers an Android push
 * token, and decodes the reply as UpdateDevice.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

data class UpdateDeviceRequestAndroid(
    val deviceId: String,
    val pushToken: String,
) : ApiRequest
{
    // Declared in the class body, so it is left out of equals, hashCode, copy and toString.
    val type: String = "android"
    override val path: CSEndPoints = CSEndPoints.Devices(deviceId)
    override val verb = HTTPClient.HTTPMethod.PUT

    @Serializable
    internal data class PushTokenBody(
        val token: String
    )

    @Serializable
    internal data class PushToken(
        val push: PushTokenBody
    )

    @Serializable
    internal class PushBody(
        val device_type: String,
        val device_push_ttl: Int,
        val tokens: PushToken
    )


    // Produces JSON with device_type "android", device_push_ttl set to 0, and the token nested
    // under tokens.push.token.
    override fun encode(encoder: Json, originatingSessionId: String) =
        encoder.encodeToString(PushBody(type, 0, PushToken(PushTokenBody(pushToken))))

    override fun decode(data: String, decoder: Json): ApiResponse = decoder.decodeFromString<UpdateDevice>(data)
}
