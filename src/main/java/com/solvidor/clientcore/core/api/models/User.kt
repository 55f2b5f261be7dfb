package com.solvidor.clientcore.core.api.models

/**
 * Data class representing a User
 *
 * @property id The id of the user.
 * @property name The name of the user.
 * @property displayName The display name of the user.
 * @property channels The channels of the user.
 * @property timestamp The timestamp of the user.
 * @property imageUrl The image url of the user.
 * @property customData The custom data of the user.
 */
data class User(
    val id: String,
    val name: String,
    val displayName: String? = null,
    val channels: UserChannels? = null,
    val timestamp: UserTimestamp? = null,
    val imageUrl: String? = null,
    val customData: String? = null
)
