/*
 * Sends a call's audio statistics as a JSON POST to the RTCStats endpoint, using the nested report
 * class as the request body; any reply body is ignored and becomes an empty
 * RTCStatsReportResponse.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import com.solvidor.clientcore.core.middlewares.http.RtcStatsEndpoints
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class RTCStatsReportRequest(val statsReport: RTCUpdateStatsReport) : ApiRequest {

    override val path: RtcStatsEndpoints = RtcStatsEndpoints.RTCStats
    override val verb = HTTPClient.HTTPMethod.POST

    /**
     * The body holds only the report's properties, keyed by name; originatingSessionId does not
     * affect it.
     */
    override fun encode(encoder: Json, originatingSessionId: String): String =
        encoder.encodeToString(statsReport)

    /**
     * data is never parsed, so an empty or malformed reply still yields a response.
     */
    override fun decode(data: String, decoder: Json): ApiResponse {
        return RTCStatsReportResponse()
    }

    @Serializable
    data class RTCUpdateStatsReport(
        val audioRecvPackets: Long,
        val audioRecvPacketsLost: Int,
        val audioRecvBytes: Long,
        val audioRecvJitter: Double,
        val audioSentPackets: Long,
        val audioSentBytes: Long,
        val audioSentPacketsLost: Int,
        val audioRtt: Double,
        val audioSentJitter: Double,
        val networkMos: Double,
        val legId: String,
        val apiKey: String,
        val applicationId: String,
        val conversationId: String,
        val conversationName: String
    )
}
