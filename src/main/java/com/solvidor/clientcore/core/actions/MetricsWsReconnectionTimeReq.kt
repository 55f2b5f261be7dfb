/*
 * Reports one websocket reconnection measurement as a POST to the v2 metrics endpoint, nesting
 * name, time and retry number inside a body wrapper and discarding the reply's content.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CapiEndpoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class MetricsWsReconnectionTimeReq(val sessionId: String, val time: Long?, val retryNumber: Int?, val name: String) : ApiRequest {


    @Serializable
    class Body(val body: MetricsWsReconnectionTimeBody)

    @Serializable
    data class MetricsWsReconnectionTimeBody(val sessionId: String, val metrics: Array<MetricsBody>)

    @Serializable
    data class MetricsBody(val name: String, val time: Long?, val attempt: Int?)

    override val path: CapiEndpoints = CapiEndpoints.Metrics("v2")
    override val verb = HTTPClient.HTTPMethod.POST

    /**
     * Always sends a one-element metrics array, with retryNumber renamed to attempt; a null time
     * or attempt stays null in the model.
     */
    override fun encode(encoder: Json, originatingSessionId: String): String = encoder.encodeToString<Body>(
        Body(
            body = MetricsWsReconnectionTimeBody(
                sessionId = sessionId,
                metrics = arrayOf(
                    MetricsBody(
                        name = name,
                        time = time,
                        attempt = retryNumber
                    )
                )
            )
        )
    )

    /**
     * Never reads data; every reply yields a new MetricsWsReconnectionTime.
     */
    override fun decode(data: String, decoder: Json): ApiResponse = MetricsWsReconnectionTime()
}
