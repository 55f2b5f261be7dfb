/*
 * Builds the POST request that sends an SDP answer for an RTC leg, and parses the reply. encode
 * nests sdp inside Body, adding the caller's session id and mid; decode reads the reply as an
 * RTCAnswerResponse.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal data class RTCAnswerRequest(
    val cid: String,
    val mid: String,
    val rtc_id: String,
    val sdp: String,
) : ApiRequest {
    override val path: CSEndPoints = CSEndPoints.RTCAnswer(cid, rtc_id)

    override val verb = HTTPClient.HTTPMethod.POST
    override fun encode(encoder: Json, originatingSessionId: String): String {
        // The property names become JSON keys, so the output looks like
        // {"originating_session":s,"from":mid,"body":{"answer":sdp}}.
        val body = Body(originatingSessionId, mid, RtcAnswerBody(sdp))
        return encoder.encodeToString(body)
    }

    override fun decode(data: String, decoder: Json):ApiResponse {
       return decoder.decodeFromString<RTCAnswerResponse>(data)
    }

    @Serializable
    internal data class RtcAnswerBody(
        val answer: String
    )

    @Serializable
    class Body(
        val originating_session: String,
        val from: String,
        val body : RtcAnswerBody
    )
}
