/*
 * Sends an SDP offer as a POST to the Legs endpoint and reads the reply as a PostLeg. encode nests
 * the stored sdp in an offer, then a leg body, then an outer body with the caller's session id.
 * decode parses the reply text with the Json instance the caller supplies.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * The only state is sdp, which every encode call reuses unchanged.
 */
data class PostLegRequest(
    val sdp: String
): ApiRequest {
    override val path: CSEndPoints = CSEndPoints.Legs()
    override val verb = HTTPClient.HTTPMethod.POST

    override fun encode(
        encoder: Json,
        originatingSessionId: String
    ): String {
        // The output is shaped as {"originating_session": id, "body": {"offer": {"type": "offer",
        // "sdp": sdp}}}, with keys taken from the property names.
        return encoder.encodeToString(
            Body(
                originating_session = originatingSessionId,
                body = PostLegBody(
                    offer = PostLegOffer(
                        type = "offer",
                        sdp = sdp
                    )
                )
            )
        )
    }

    override fun decode(
        data: String,
        decoder: Json
    ): ApiResponse {
        // decodeFromString throws a SerializationException when data does not match PostLeg's
        // fields.
        return decoder.decodeFromString<PostLeg>(data)
    }

    /**
     * offer objects for the leg body
     * @property type Type of sdp
     * @property sdp actual SDP
     */
    @kotlinx.serialization.Serializable
    data class PostLegOffer(
        val type: String,
        val sdp: String
    )

    /**
     * Request body to post leg
     * @property offer SDP object for leg
     */
    @kotlinx.serialization.Serializable
    data class PostLegBody(
        val offer: PostLegOffer
    )

    /**
     * Main body
     * @property originating_session Originating session id
     * @property body Actual request body
     */
    @kotlinx.serialization.Serializable
    class Body(
        val originating_session: String,
        val body: PostLegBody
    )
}
