/*
 * Models a serializable custom conversation event and converts it to a CustomConversationEvent
 * carrying its id, timestamp, sender, JSON body and type.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.CustomConversationEvent
import com.solvidor.clientcore.core.api.models.From
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Body has no default, so decoding fails when it is absent.
 */
@Serializable
data class CSCustomEvent(
    override val id: Int,
    override val type: String,
    override val timestamp: String,
    override val from: String? = null,
    override var conversation_id: String? = null,
    override val _embedded: Embedded? = null,
    val body: JsonObject,
) : CSConversationEvent {
    /**
     * Uses the passed conversationId, not conversation_id, and turns body into JSON text.
     */
    override fun toConversationEvent(conversationId: String) = CustomConversationEvent(
        id,
        timestamp,
        conversationId,
        From(_embedded),
        body.toString(),
        type
    )
}
