/*
 * It holds only the shared Body and the event metadata, and its class alone marks which variant it
 * is.
 */
package com.solvidor.clientcore.core.api.models

data class MemberLeftConversationEvent(
    override val id: Int,
    override val timestamp: String,
    override val conversationId: String,
    override val from: From,
    override val body: MemberEvent.Body
) : MemberEvent
