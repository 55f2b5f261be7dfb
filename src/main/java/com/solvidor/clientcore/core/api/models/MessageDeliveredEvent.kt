package com.solvidor.clientcore.core.api.models

/**
 * Represents a messageDelivered event.
 */
public data class MessageDeliveredEvent(
    override val id: Int,
    override val timestamp: String,
    override val conversationId: String,
    override val from: From,
    val body: EventStateBody
) : PersistentConversationEvent
