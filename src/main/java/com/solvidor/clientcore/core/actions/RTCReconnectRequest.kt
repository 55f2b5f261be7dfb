/*
 * Builds the POST request that reconnects an RTC leg of a conversation. encode nests the SDP offer
 * inside serializable body classes, tagged with the member id and the originating session. decode
 * reads the reply as RTCReconnect.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal data class RTCReconnectRequest(
    val cid: String,
    val mid: String,
    val sdp: String,
    val reconnectRtcId: String,
) : ApiRequest {

    /**
     * The endpoint is computed once, when the request is built, from the conversation id and the
     * RTC id being reconnected.
     */
    override val path: CSEndPoints = CSEndPoints.RtcReconnect(cid, reconnectRtcId)
    override val verb: HTTPClient.HTTPMethod = HTTPClient.HTTPMethod.POST

    /**
     * Produces JSON with the keys originating_session, from (set to mid) and body.offer.sdp,
     * because the property names below are the wire keys.
     */
    override fun encode(encoder: Json, originatingSessionId: String) =
        encoder.encodeToString<Body>(
            Body(originatingSessionId, mid, RtcReconnectBody(
                RtcReconnectOffer(sdp)
            ))
        )

    override fun decode(data: String, decoder: Json): ApiResponse =
        decoder.decodeFromString<RTCReconnect>(data)


    /**
     * Renaming any property in these classes changes the JSON sent.
     */
    @Serializable
    class Body(
        val originating_session: String,
        val from: String,
        val body: RtcReconnectBody
    )


    @Serializable
    data class RtcReconnectBody(val offer: RtcReconnectOffer)


    @Serializable
    data class RtcReconnectOffer(val sdp: String)
}
