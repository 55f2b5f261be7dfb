/*
 * Same shape as the other state events: the shared event fields plus an EventStateBody.
 */
package com.solvidor.clientcore.core.api.models

internal data class MessageSubmittedEvent(
    override val id: Int,
    override val timestamp: String,
    override val conversationId: String,
    override val from: From,
    val body: EventStateBody
) : PersistentConversationEvent
