package com.solvidor.clientcore.core.api.models

import com.solvidor.clientcore.core.actions.Properties
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Parameters for creating a new conversation.
 *
 * @property name an optional name that uniquely identifies the conversation. This can be used when making requests to the Client SDK.
 * @property displayName an optional plain (non personalised) name for the conversation.
 * This can be used to override the associated [User.name] for the conversation.
 * @property imageUrl a custom URL that points to an image to be associated with the conversation. Or any other type of media.
 * @property ttl the time-to-live for normal conversation events, such as media and text events.
 * These will be automatically deleted once this time has elapsed.
 * @property customSortKey an optional custom value that can be used to sort Conversation objects returned from [ConversationClient.getConversations]
 * @property customData an optional JSON string that contains any custom data you want to associate with the Conversation.
 */
data class CreateConversationParameters @JvmOverloads constructor(
    val name: String? = null,
    val displayName: String? = null,
    val imageUrl: String? = null,
    val ttl: Int? = null,
    val customSortKey: String? = null,
    val customData: String? = null,
) {
    // Null when none of ttl, customData or customSortKey is set
    internal val properties get() = Properties(
        custom_sort_key = customSortKey,
        ttl = ttl,
        custom_data = customData?.let { Json.parseToJsonElement(it).jsonObject }
    ).takeIf { ttl != null || customData != null || customSortKey != null }
}
