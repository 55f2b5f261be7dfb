/*
 * Data holder for a persisted conversation event that carries an EventStateBody alongside the
 * shared event fields.
 */
package com.solvidor.clientcore.core.api.models

internal data class MessageRejectedEvent(
    override val id: Int,
    override val timestamp: String,
    override val conversationId: String,
    override val from: From,
    val body: EventStateBody
) : PersistentConversationEvent
