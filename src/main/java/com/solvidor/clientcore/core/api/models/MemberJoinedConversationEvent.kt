/*
 * It carries the same fields as its sibling MemberEvent classes, so callers tell the variants
 * apart by type.
 */
package com.solvidor.clientcore.core.api.models

data class MemberJoinedConversationEvent(
    override val id: Int,
    override val timestamp: String,
    override val conversationId: String,
    override val from: From,
    override val body: MemberEvent.Body
) : MemberEvent
