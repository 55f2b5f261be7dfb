package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.ConversationEvent
import com.solvidor.clientcore.core.api.models.From
import com.solvidor.clientcore.core.api.models.MemberEvent
import com.solvidor.clientcore.core.api.models.MemberJoinedConversationEvent
import kotlinx.serialization.Serializable

/**
 * Represents a member joined event.
 *
 * @property body The body with the joined member.
 * @property id The unique identifier for the event.
 * @property cid The conversation identifier associated with the event.
 * @property from An optional sender identifier.
 * @property _embedded Contains additional embedded information.
 * @property timestamp The timestamp of the event.
 * @property application_id An optional application identifier.
 * @property type The type of the event.
 */
@Serializable
data class MemberJoinedEvent(
    override val body: MemberJoined,
    override val id: Int,
    override val cid: String,
    override val from: String? = null,
    val _embedded: Embedded? = null,
    val timestamp: String,
    val application_id: String? = null,
    override val type: String
) : SocketConversationEvent {
    /**
     * Maps the socket payload onto the public event model: the wire field timestamp becomes time,
     * member_id becomes memberId, and the sender is built from _embedded rather than the from
     * string, which is not carried over. _embedded may be null, so From must accept null. User and
     * channel are converted through their own toUser and toChannel mappings.
     */
    override fun toConversationEvent(): ConversationEvent =
        MemberJoinedConversationEvent(
            id = id,
            timestamp = timestamp,
            conversationId = cid,
            from = From(_embedded),
            body = MemberEvent.Body(
                user = body.user.toUser(),
                memberId = body.member_id,
                channel = body.channel.toChannel(),
            )
        )
}
