package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.ConversationEvent

/**
 * A socket event that the public API sees as a [ConversationEvent].
 */
interface SocketConversationEvent : SocketEvent {
    fun toConversationEvent(): ConversationEvent
}
