/*
 * Builds the POST request that sends an SDP offer to the endpoint keyed by cid, and parses the
 * reply. encode nests the sdp inside offer and body objects, adding the caller's session id and
 * mid as the sender. decode reads the response text as RTCNew.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

data class RTCNewRequest(
    val cid: String,
    val mid: String,
    val sdp: String
): ApiRequest {
    override val path: CSEndPoints = CSEndPoints.RtcNew(cid)
    override val verb = HTTPClient.HTTPMethod.POST

    override fun encode(encoder: Json, originatingSessionId: String): String {
        // Produces JSON shaped as {"originating_session":…, "from":mid,
        // "body":{"offer":{"sdp":…}}}; the property names below become the JSON keys, so renaming
        // them changes what is sent.
        val body = Body(
            originating_session = originatingSessionId,
            from = this.mid,
            body = RtcNewBody(
                offer = RtcNewOffer(this.sdp)
            )
        )

        return encoder.encodeToString(body)
    }

    @Serializable
    internal class Body(
        val originating_session: String,
        val from: String,
        val body: RtcNewBody,
    )

    @Serializable
    internal data class RtcNewBody(
        val offer: RtcNewOffer
    )

    @Serializable
    internal data class RtcNewOffer(
        val sdp: String
    )

    /**
     * The decoding target is fixed to RTCNew, so a reply of any other shape fails here.
     */
    override fun decode(data: String, decoder: Json): ApiResponse =
        decoder.decodeFromString<RTCNew>(data)
}
