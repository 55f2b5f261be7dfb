/*
 * Builds the JSON body of a POST to the Knockers endpoint and reads the reply. encode nests the
 * two endpoints under a channel object, with the leg id beside them, and puts the optional context
 * under properties as custom data. The originating session id comes from the caller rather than
 * from the request's fields. decode turns the response text into an AppKnocking using the Json
 * instance it is given.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.conversation.AppChannelEndpoint
import com.solvidor.clientcore.core.conversation.AppChannelEndpointNoUser
import com.solvidor.clientcore.core.conversation.ChannelEndpoint
import com.solvidor.clientcore.core.conversation.PhoneChannelEndpoint
import com.solvidor.clientcore.core.conversation.SipChannelEndpoint
import com.solvidor.clientcore.core.conversation.WebSocketChannelEndpoint
import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import com.solvidor.clientcore.utils.toJsonElement

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

internal data class AppKnockingRequest(
    val from: ChannelEndpoint,
    val to: ChannelEndpoint,
    val legId: String?,
    val context: Map<String, Any?>?
) : ApiRequest {
    override val path: CSEndPoints = CSEndPoints.Knockers()
    override val verb: HTTPClient.HTTPMethod = HTTPClient.HTTPMethod.POST

    /**
     * The to and from endpoints are written through the same local helper, so both get the same
     * type and address keys.
     */
    override fun encode(encoder: Json, originatingSessionId: String): String {
        // Writes the endpoint's type and its address field into the given builder
        fun translateChannel(channel: ChannelEndpoint, it: JsonObjectBuilder) {
            when(channel) {
                is AppChannelEndpoint -> it.apply {
                    put("type", "app")
                    put("user", channel.user)
                }
                is AppChannelEndpointNoUser -> it.apply {
                    // Only the type key is written here, so this endpoint's object carries no user
                    // field.
                    put("type", "app")
                }
                is PhoneChannelEndpoint -> it.apply {
                    put("type", "phone")
                    put("number", channel.number)
                }
                is WebSocketChannelEndpoint -> it.apply {
                    put("type", "phone")
                    put("uri", channel.uri)
                }
                is SipChannelEndpoint -> it.apply {
                    put("type", "phone")
                    put("uri", channel.uri)
                }
            }
        }
        return buildJsonObject {
            put("originating_session", originatingSessionId)
            putJsonObject("channel") {
                // The outer channel type is always app, whatever kinds the to and from endpoints
                // are.
                put("type", "app")
                putJsonObject("to") {
                    translateChannel(to, this)
                }
                putJsonObject("from") {
                    translateChannel(from, this)
                }
                // A null legId is written as a JSON null, so the id key is still present.
                put("id", legId)
            }
            putJsonObject("properties") {
                // A null context still produces an empty custom_data object, so the key is never
                // missing.
                put("custom_data", context?.toJsonElement() ?: JsonObject(mapOf()))
            }
        }.let(JsonObject::toString)
    }

    /**
     * Malformed or mismatched response text makes decodeFromString throw instead of returning a
     * partial value.
     */
    override fun decode(data: String, decoder: Json): ApiResponse =
        decoder.decodeFromString<AppKnocking>(data)
}
