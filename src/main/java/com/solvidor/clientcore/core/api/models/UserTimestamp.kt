package com.solvidor.clientcore.core.api.models

import kotlinx.serialization.Serializable

/**
 * Inbound timestamps of Solvidor user.
 *
 * @property created Time the user was created.
 * @property updated Time the user was last updated.
 * @property destroyed Time the user was destroyed.
 */
@Serializable
data class UserTimestamp internal constructor(
    val created: String? = null,
    val updated: String? = null,
    val destroyed: String? = null
)
