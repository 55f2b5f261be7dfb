/*
 * Holds a member-invitation event received over the socket and deserialized with
 * kotlinx.serialization. toConversationEvent converts it into the client's ConversationEvent
 * model, combining the event metadata with the invited user, member id and channel.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.ConversationEvent
import com.solvidor.clientcore.core.api.models.From
import com.solvidor.clientcore.core.api.models.MemberEvent
import com.solvidor.clientcore.core.api.models.MemberInvitedConversationEvent
import kotlinx.serialization.Serializable

@Serializable
internal data class MemberInvitedEvent(
    override val body: MemberInvited,
    override val id: Int,
    override val cid: String,
    val timestamp: String,
    override val from: String? = null,
    val _embedded: Embedded? = null,
    val application_id: String? = null,
    override val type: String
) : SocketConversationEvent {

    /**
     * Arguments go in as id, timestamp, cid, so the order differs from the field order. The sender
     * comes from _embedded, not from the from string.
     */
    override fun toConversationEvent(): ConversationEvent = MemberInvitedConversationEvent(id, timestamp, cid, From(_embedded), MemberEvent.Body(
        body.user.toUser(), body.member_id, body.channel.toChannel()
    ))
}
