/*
 * Shared shape of conversation events decoded from JSON, where a custom serializer picks the
 * concrete class from the payload's "type" field.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.PersistentConversationEvent
import kotlinx.serialization.Serializable

@Serializable(with = CSConversationEventsSerializer::class)
sealed interface CSConversationEvent {
    var conversation_id : String?
    val type : String
    val id : Int
    val _embedded : Embedded?
    val from : String?
    val timestamp : String
    /**
     * conversation_id is nullable here, so the caller passes the id the persistent event should
     * carry.
     */
    fun toConversationEvent(conversationId: String) : PersistentConversationEvent
}
