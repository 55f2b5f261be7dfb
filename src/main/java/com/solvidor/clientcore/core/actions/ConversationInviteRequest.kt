/*
 * Builds the request that invites a user into a conversation: a POST to that conversation's
 * members endpoint. The JSON body marks the user as "invited" and carries the caller's session id.
 * The server's reply text is decoded into a ConversationInvite.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal data class ConversationInviteRequest(val cid: String, val username: String) : ApiRequest {
    /**
     * The path is fixed from cid when the request is constructed, so each instance targets exactly
     * one conversation.
     */
    override val path: CSEndPoints = CSEndPoints.ConversationMembers(cid)
    override val verb = HTTPClient.HTTPMethod.POST

    override fun encode(encoder: Json, originatingSessionId: String): String {
        // Only username and originatingSessionId vary per call; state and every channel type are
        // constants. For example, username "ann" yields user {"name":"ann"}.
        val body = ConversationInviteRequest.Body(
            originating_session = originatingSessionId,
            state = "invited",
            user = ConversationInviteUser(username),
            channel = ConversationInviteChannel(
                type = "app",
                from = ConversationInviteFrom(),
                to = ConversationInviteTo()
            )
        )
        return encoder.encodeToString(body)
    }

    /**
     * decodeFromString throws if the text does not match ConversationInvite, and nothing here
     * catches it.
     */
    override fun decode(data: String, decoder: Json): ApiResponse {
        return decoder.decodeFromString<ConversationInvite>(data)
    }

    @Serializable
    class Body(
        val originating_session: String,
        val state: String,
        val user: ConversationInviteUser,
        val channel: ConversationInviteChannel
    )

    @Serializable
    data class ConversationInviteUser(val name: String)

    @Serializable
    data class ConversationInviteFrom(val type: String = "app")

    @Serializable
    data class ConversationInviteTo(val type: String = "app")


    /**
     * Every type value sent equals its declared default, so whether these fields appear in the
     * JSON depends on the supplied Json instance's encodeDefaults setting.
     */
    @Serializable
    data class ConversationInviteChannel(
        val type: String = "app",
        val from: ConversationInviteFrom,
        val to: ConversationInviteTo,
    )
}
