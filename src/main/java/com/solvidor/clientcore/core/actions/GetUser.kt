/*
 * Deserializes a user API response with snake_case fields and maps it onto the internal User
 * model, carrying fields across and reducing the properties' custom data to text.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.User
import com.solvidor.clientcore.core.api.models.UserChannels
import com.solvidor.clientcore.core.api.models.UserTimestamp
import kotlinx.serialization.Serializable

@Serializable
class GetUser(
    val id: String,
    val name: String,
    val display_name: String? = null,
    val channels: UserChannels? = null,
    val timestamp: UserTimestamp? = null,
    val image_url: String? = null,
    val properties: Properties? = null
): ApiResponse {
    internal fun toUser() = User(
        id = id,
        name = name,
        displayName = display_name,
        channels = channels,
        timestamp = timestamp,
        imageUrl = image_url,
        customData = properties?.custom_data?.let {
            // An empty custom_data becomes null, like a missing one, so customData cannot tell the
            // two apart; otherwise it holds the value's toString() text.
            if (it.isEmpty()) null else it.toString()
        }
    )
}
