/*
 * Holds optional conversation settings deserialized from JSON, whose property names match the
 * snake_case keys, and converts them into the API model's properties.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.Conversation
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class Properties(
    val custom_sort_key: String? = null,
    val custom_data: JsonObject? = null,
    val ttl: Int? = null
) {
    /**
     * Arguments are positional, so their order must match the constructor; custom_data becomes
     * JSON text, and null stays null.
     */
    fun toConversationProperties() = Conversation.Properties(
        ttl,
        custom_sort_key,
        custom_data?.toString()
    )
}
