/*
 * Decodes a socket message saying a member left a conversation and turns it into the public
 * MemberLeftConversationEvent, mapping cid to conversationId, _embedded to From, and the body's
 * user, member id and channel into MemberEvent.Body.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.ConversationEvent
import com.solvidor.clientcore.core.api.models.From
import com.solvidor.clientcore.core.api.models.MemberEvent
import com.solvidor.clientcore.core.api.models.MemberLeftConversationEvent
import kotlinx.serialization.Serializable

/**
 * With kotlinx.serialization, body, id, cid, timestamp and type have no defaults, so decoding
 * fails when any is missing.
 */
@Serializable
internal data class MemberLeftEvent(
    override val body: MemberLeftBody,
    override val id: Int,
    override val cid: String,
    override val from: String? = null,
    val timestamp: String,
    val application_id: String? = null,
    val _embedded: Embedded? = null,
    override val type: String
) : SocketConversationEvent {
    override fun toConversationEvent(): ConversationEvent = MemberLeftConversationEvent(
        id = id,
        timestamp = timestamp,
        conversationId = cid,
        from = From(_embedded),
        body = MemberEvent.Body(
            user = body.user.toUser(),
            memberId = body.member_id,
            channel = body.channel.toChannel()
        )
    )
}
