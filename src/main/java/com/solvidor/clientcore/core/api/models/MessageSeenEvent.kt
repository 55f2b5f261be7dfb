/*
 * Persisted conversation event pairing the four inherited event fields with an EventStateBody
 * payload.
 */
package com.solvidor.clientcore.core.api.models

internal data class MessageSeenEvent(
    override val id: Int,
    override val timestamp: String,
    override val conversationId: String,
    override val from: From,
    val body: EventStateBody
) : PersistentConversationEvent
