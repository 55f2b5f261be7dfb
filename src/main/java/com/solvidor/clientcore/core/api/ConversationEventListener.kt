package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.api.models.ConversationEvent

/**
 * The ConversationEventListener interface defines methods that can be implemented
 * to handle events related to conversations.
 */
interface ConversationEventListener {
    /**
     * Method to handle conversation events. Does nothing by default.
     *
     * @param event [ConversationEvent] containing details about the conversation event.
     */
    fun onConversationEvent(event: ConversationEvent) {}
}
