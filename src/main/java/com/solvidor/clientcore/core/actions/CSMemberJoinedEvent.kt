/*
 * Models a member-joined event as decoded with kotlinx.serialization and maps it to the public
 * MemberJoinedConversationEvent model.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.From
import com.solvidor.clientcore.core.api.models.MemberJoinedConversationEvent
import com.solvidor.clientcore.core.api.models.PersistentConversationEvent
import kotlinx.serialization.Serializable

@Serializable
internal data class CSMemberJoinedEvent(
    override val id: Int,
    override val type: String,
    override val timestamp: String,
    override val from: String? = null,
    override var conversation_id: String? = null,
    override val _embedded: Embedded? = null,
    val body: CSMemberEventBody
): CSConversationEvent {
    /**
     * The caller's conversationId is used instead of the decoded conversation_id. The type field
     * is not carried over. The sender comes from _embedded rather than the from string.
     */
    override fun toConversationEvent(conversationId: String): PersistentConversationEvent = MemberJoinedConversationEvent(
        id = id,
        timestamp = timestamp,
        conversationId = conversationId,
        from = From(_embedded),
        body = body.toMemberEventBody()
    )
}
