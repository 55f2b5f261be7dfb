/*
 * Holds the user attached to an action in snake_case serialized form and maps it to the client's
 * User model, passing custom data on as a JSON string.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.User
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
class FromUser(
    val id: String,
    val name: String,
    val display_name: String? = null,
    val image_url: String? = null,
    val custom_data: JsonObject? = null
) {
    /**
     * Converts the action user to a User object.
     *
     * @return User
     */
    internal fun toUser(): User {
        return User(
            id = id,
            name = name,
            displayName = display_name,
            imageUrl = image_url,
            customData = custom_data?.takeIf {
                // An empty custom_data object maps to null, not "{}", so User.customData is set
                // only when there is at least one entry.
                it.isNotEmpty()
            }?.toString()
        )
    }
}
