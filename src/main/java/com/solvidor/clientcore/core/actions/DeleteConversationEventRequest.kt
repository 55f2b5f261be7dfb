/*
 * Builds an HTTP DELETE request for one conversation event, found by cid and eventId, and sends
 * mid as the from query parameter.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.json.Json

internal data class DeleteConversationEventRequest(val eventId: Int, val cid: String, val mid: String) : ApiRequest {
    override val path: CSEndPoints = CSEndPoints.ConversationEvent(cid, eventId.toString())
    override val verb = HTTPClient.HTTPMethod.DELETE
    override fun queryParams() = mapOf("from" to mid)
    /**
     * The data text is never parsed, so this always returns an empty DeleteConversationEvent.
     */
    override fun decode(data: String, decoder: Json): ApiResponse = DeleteConversationEvent()
}
