/*
 * Callback receiving each conversation event that is delivered to a chat client.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.api.models.ConversationEvent

interface ChatClientListener {
    fun onConversationEvent(event: ConversationEvent)
}
