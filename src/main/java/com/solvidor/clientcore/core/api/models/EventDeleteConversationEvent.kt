/*
 * A persistent conversation event whose body is an EventStateBody rather than a string.
 */
package com.solvidor.clientcore.core.api.models

data class EventDeleteConversationEvent(
    override val id: Int,
    override val timestamp: String,
    override val conversationId: String,
    override val from: From,
    val body: EventStateBody,
) : PersistentConversationEvent
