package com.solvidor.clientcore.core.api.models

import com.solvidor.clientcore.core.actions.UpdateConversationRequest
import com.solvidor.clientcore.utils.Option
import com.solvidor.clientcore.utils.none
import com.solvidor.clientcore.utils.some
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject

/**
 * Request object for updating a conversation.
 *
 * @property name Unique string identifier for the conversation.
 * @property displayName Display name of the conversation.
 * @property imageUrl URL of an image to set as the conversation's picture.
 * @property ttl Time that the conversation will exist for.
 * @property customSortKey Custom component you can use to sort conversations.
 * @property customData Custom data for this resource, as a JSON object string.
 */
data class UpdateConversationParameters(
    val name: Option<String> = none(),
    val displayName: Option<String?> = none(),
    val imageUrl: Option<String?> = none(),
    val ttl: Option<Int> = none(),
    val customSortKey: Option<String?> = none(),
    val customData: Option<String?> = none(),
) {
    internal val properties: Option<UpdateConversationRequest.Properties?>
        get() {
            // Properties are sent only when at least one of ttl, customData or customSortKey was
            // given; if all three are none, the request leaves existing properties untouched.
            return if (ttl !is Option.None || customData !is Option.None || customSortKey !is Option.None) {
                // Properties are cleared only when no ttl is given and both custom fields are explicitly null
                if (ttl !is Option.None || !customData.contains(null) || !customSortKey.contains(null)) {
                    // customData must be a JSON object string; anything else makes
                    // parseToJsonElement or jsonObject throw when this getter is read.
                    some(UpdateConversationRequest.Properties(
                        customSortKey,
                        customData.mapNotNull { jsonString ->
                            Json.parseToJsonElement(jsonString).jsonObject
                        },
                        ttl,
                    ))
                } else {
                    // Some(null) asks for the properties to be cleared, which happens only when
                    // ttl is none and both custom fields were given as explicit null.
                    some(null)
                }
            } else {
                none()
            }
        }
}
