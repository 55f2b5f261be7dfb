package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

/**
 * Fetches the events of conversation cid after startId up to endId; each is read as the socket
 * event of its type, and types the socket parser skips are left out.
 */
internal data class GetEventsRequest(
    val cid: String,
    val startId: Int,
    val endId: Int
) : ApiRequest {
    override val path: CSEndPoints = CSEndPoints.ConversationEvents(cid)
    override val verb: HTTPClient.HTTPMethod = HTTPClient.HTTPMethod.GET

    override fun queryParams(): Map<String, String?> = mapOf(
        "start_id" to (startId + 1).toString(),
        "end_id" to endId.toString()
    )

    override fun decode(data: String, decoder: Json): ApiResponse = GetEvents(
        cid,
        decoder.parseToJsonElement(data).jsonObject["_embedded"]?.jsonObject?.get("events")?.jsonArray.orEmpty()
            .mapNotNull { event ->
                runCatching {
                    decoder.decodeFromJsonElement(SocketEventSerializer, JsonObject(event.jsonObject + ("cid" to JsonPrimitive(cid))))
                }.getOrNull()
            }
    )
}
