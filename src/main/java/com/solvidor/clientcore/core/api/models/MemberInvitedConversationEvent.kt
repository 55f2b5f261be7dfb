/*
 * Its fields are identical to the joined and left events, so only its type tells it apart.
 */
package com.solvidor.clientcore.core.api.models

data class MemberInvitedConversationEvent(
    override val id: Int,
    override val timestamp: String,
    override val conversationId: String,
    override val from: From,
    override val body: MemberEvent.Body
) : MemberEvent
