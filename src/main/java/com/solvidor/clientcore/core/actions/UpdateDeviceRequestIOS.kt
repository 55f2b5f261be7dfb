/*
 * Builds the JSON body for a PUT to this device's endpoint, which sends an iOS device's push
 * token, VoIP token or both, and decodes the reply as UpdateDevice. The encode method picks one of
 * six serializable body shapes, depending on which tokens are non-null and whether sandbox is set.
 * This way, missing tokens and the environment key are left out of the JSON instead of being
 * written as null. The nested classes only describe those shapes.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

data class UpdateDeviceRequestIOS(
    val deviceId: String,
    val pushToken: String?,
    val bundleId: String?,
    val isSandbox: Boolean?,
    val voipToken: String?,
) : ApiRequest {
    override fun encode(encoder: Json, originatingSessionId: String): String {
        // Only isSandbox == true gives an environment, so both false and null leave out
        // device_push_environment.
        val environment = if (isSandbox == true) "sandbox" else null

        // Each branch matches one token combination, and each sends device_type "ios" with
        // device_push_ttl 0. If neither token is set, the result is an empty string.
        return if (pushToken != null && voipToken == null) {
            val pushBody = PushTokenBody(pushToken, bundleId)
            environment?.let {
                encoder.encodeToString(
                    PushBodyWithEnv(
                        "ios", 0, PushTokens(pushBody), it
                    )
                )
            } ?: run {
                encoder.encodeToString(
                    PushBody(
                        "ios", 0, PushTokens(pushBody)
                    )
                )
            }
        } else if (voipToken != null && pushToken == null) {
            // The VoIP entry's bundle id is the app's bundle id with ".voip" added, so "app"
            // becomes "app.voip".
            val voipBody = VoipTokenBody(voipToken, "$bundleId.voip")
            environment?.let {
                encoder.encodeToString(
                    VoipBodyWithEnv(
                        "ios", 0, VoipTokens(voipBody), it
                    )
                )
            } ?: run {
                encoder.encodeToString(
                    VoipBody(
                        "ios", 0, VoipTokens(voipBody)
                    )
                )
            }
        } else if (pushToken != null && voipToken != null) {
            val pushBody = PushTokenBody(pushToken, bundleId)
            val voipBody = VoipTokenBody(voipToken, "$bundleId.voip")
            environment?.let {
                encoder.encodeToString(
                    VoipAndPushBodyWithEnv(
                        "ios", 0, Tokens(pushBody, voipBody), it
                    )
                )
            } ?: run {
                encoder.encodeToString(
                    VoipAndPushBody(
                        "ios", 0, Tokens(pushBody, voipBody)
                    )
                )
            }
        } else {
            ""
        }
    }

    /**
     * The reply is parsed as UpdateDevice no matter which body shape was sent.
     */
    override fun decode(data: String, decoder: Json): ApiResponse {
        return decoder.decodeFromString<UpdateDevice>(data)
    }

    /**
     * The path is fixed from deviceId when the request is built.
     */
    override val path: CSEndPoints = CSEndPoints.Devices(deviceId = deviceId)
    override val verb: HTTPClient.HTTPMethod = HTTPClient.HTTPMethod.PUT

    /**
     * The property names in these holders become the JSON keys, so renaming one changes the wire
     * format.
     */
    @Serializable
    data class PushTokens(
        val push: PushTokenBody?
    )

    @Serializable
    data class VoipTokens(
        val voip: VoipTokenBody?
    )

    @Serializable
    data class Tokens(
        val push: PushTokenBody?, val voip: VoipTokenBody?
    )

    @Serializable
    data class PushTokenBody(
        val token: String, val bundle_id: String?
    )

    @Serializable
    data class VoipTokenBody(
        val token: String, val bundle_id: String?
    )

    @Serializable
    class PushBody(
        val device_type: String,
        val device_push_ttl: Int,
        val tokens: PushTokens,
    )

    @Serializable
    class PushBodyWithEnv(
        val device_type: String,
        val device_push_ttl: Int,
        val tokens: PushTokens,
        val device_push_environment: String,
    )

    @Serializable
    class VoipBody(
        val device_type: String, val device_push_ttl: Int, val tokens: VoipTokens
    )

    @Serializable
    class VoipBodyWithEnv(
        val device_type: String,
        val device_push_ttl: Int,
        val tokens: VoipTokens,
        val device_push_environment: String?,
    )

    @Serializable
    class VoipAndPushBody(
        val device_type: String, val device_push_ttl: Int, val tokens: Tokens
    )

    @Serializable
    class VoipAndPushBodyWithEnv(
        val device_type: String,
        val device_push_ttl: Int,
        val tokens: Tokens,
        val device_push_environment: String?,
    )

    val type = "ios"
}
