/*
 * A ConversationEvent with a string body and no id field.
 */
package com.solvidor.clientcore.core.api.models

data class EphemeralConversationEvent(
    override val timestamp: String,
    override val conversationId: String,
    override val from: From,
    val body: String,
): ConversationEvent
