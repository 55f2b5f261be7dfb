/*
 * Records that a message could not be delivered, carrying the shared event fields and an
 * EventStateBody.
 */
package com.solvidor.clientcore.core.api.models

data class MessageUndeliverableEvent(
    override val id: Int,
    override val timestamp: String,
    override val conversationId: String,
    override val from: From,
    val body: EventStateBody
) : PersistentConversationEvent
