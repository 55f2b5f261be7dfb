package com.solvidor.clientcore.core.api.models

/**
 * An event of a conversation, as the public API delivers it.
 */
interface ConversationEvent {
    val timestamp: String
    val conversationId: String
    val from: From
}
