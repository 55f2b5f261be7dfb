/*
 * Sends DTMF digits for one call leg by posting an "audio:dtmf" event to a conversation's events
 * endpoint. encode builds the body with the sending member and the caller-supplied session id, and
 * decode reads the reply as LegDTMF.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.conversation.DTMFChannel
import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal data class LegDTMFRequest(val conversationId: String, val legId: String, val memberId: String, val digits: String) : ApiRequest {

  /**
   * Property names become the JSON keys as written, so originating_session goes out in snake case.
   */
  @Serializable
  class Body(
    val type: String,
    val from: String,
    val originating_session: String,
    val body: LegDTMFBody,
  )

  @Serializable
  data class LegDTMFBody(
    val digit: String,
    val channel: DTMFChannel,
  )

  override val path: CSEndPoints = CSEndPoints.ConversationEvents(conversationId)

  override val verb = HTTPClient.HTTPMethod.POST

  override fun encode(encoder: Json, originatingSessionId: String) =
    encoder.encodeToString(
      Body(
        type = "audio:dtmf",
        from = memberId,
        originating_session = originatingSessionId,
        body = LegDTMFBody(
          digit = digits,
          channel = DTMFChannel(legId, "app"),
        ),
      ),
    )

  /**
   * Parsing follows the settings of the Json instance passed in.
   */
  override fun decode(data: String, decoder: Json): ApiResponse = decoder.decodeFromString<LegDTMF>(data)
}
