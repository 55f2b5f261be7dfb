/*
 * Models a deserialized member-invited event and turns it into the persistent conversation event
 * model, with the sender built from embedded data.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.From
import com.solvidor.clientcore.core.api.models.MemberInvitedConversationEvent
import com.solvidor.clientcore.core.api.models.PersistentConversationEvent
import kotlinx.serialization.Serializable

@Serializable
internal data class CSMemberInvitedEvent (
    override val id: Int,
    override val type: String,
    override val timestamp: String,
    override val from: String? = null,
    override var conversation_id: String? = null,
    override val _embedded: Embedded? = null,
    val body: CSMemberEventBody
) : CSConversationEvent {
    /**
     * Takes the conversation id from the caller, not from conversation_id, builds the sender from
     * _embedded rather than the from string, and does not carry type over.
     */
    override fun toConversationEvent(conversationId: String): PersistentConversationEvent =
        MemberInvitedConversationEvent(
            id, timestamp, conversationId, From(_embedded), body.toMemberEventBody()
        )
}
