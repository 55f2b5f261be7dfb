package com.solvidor.clientcore.core.api.models

/**
 * A conversation event the server keeps, with its id in the conversation.
 */
interface PersistentConversationEvent : ConversationEvent {
    val id: Int
}
