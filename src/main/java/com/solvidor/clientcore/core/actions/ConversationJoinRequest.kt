/*
 * Builds the POST request that adds a user to a conversation's members. The endpoint comes from
 * the conversation id, encode wraps the session id, an app channel and the user into a JSON body,
 * and decode reads the reply as ConversationJoin.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Action represents a request to join a conversation.
 *
 * @property cid ID of the conversation the user wants to join.
 * @property userId user id.
 * @property username user name.
 */

data class ConversationJoinRequest(
    val cid: String,
    val userId: String,
    val username: String,
) : ApiRequest {
    /**
     * Fixed from cid when the object is built, so one instance always targets one conversation.
     */
    override val path: CSEndPoints = CSEndPoints.ConversationMembers(cid = cid)

    override val verb: HTTPClient.HTTPMethod = HTTPClient.HTTPMethod.POST

    override fun encode(encoder: Json, originatingSessionId: String): String {

        val request = Body(
            originatingSessionId,
            MemberJoinChannel(),
            JoinUser(userId, username)
        )

        return encoder.encodeToString(request)
    }

    override fun decode(data: String, decoder: Json): ApiResponse {
        return decoder.decodeFromString<ConversationJoin>(data)
    }

    /**
     * Property names become JSON keys as written. With kotlinx.serialization, the defaulted state
     * and type are only written when the Json passed to encode has encodeDefaults enabled.
     */
    @Serializable
    class Body(
        val originating_session: String,
        val channel: MemberJoinChannel,
        val user: JoinUser,
        val state: String = "joined",
    )

    @Serializable
    data class MemberJoinChannel(val type: String = "app")

    @Serializable
    data class JoinUser(val id: String, val name: String)
}
