/*
 * Builds a DELETE call that removes member mid from conversation cid, optionally giving a reason,
 * and turns the reply into a MemberLeft.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.json.Json

data class MemberKickRequest (
    val cid: String,
    val mid: String,
    val reasonText: String? = null,
    val reasonCode: String? = null
) : ApiRequest {
    override val verb = HTTPClient.HTTPMethod.DELETE
    override val path: CSEndPoints = CSEndPoints.ConversationMember(cid, mid, "v0.2")

    /**
     * Once either reason is set, both keys go together and the missing one is an empty string;
     * with neither set, the result is null.
     */
    override fun queryParams() = if (reasonText != null || reasonCode != null) mapOf(
        "reason_code" to (reasonCode ?: ""),
        "reason_text" to (reasonText ?: "")
    )
    else null

    override fun encode(encoder: Json, originatingSessionId: String) = ""

    /**
     * The reply body is ignored; the result is built from the request's own ids.
     */
    override fun decode(data: String, decoder: Json): ApiResponse =
        MemberLeft(cid, mid)
}
