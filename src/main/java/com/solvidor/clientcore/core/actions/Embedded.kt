package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

/**
 * Represents an embedded object carrying additional event-related information.
 *
 * The `Embedded` class includes optional properties for specifying where the event originated from,
 * such as member or user information.
 *
 * @property from_member Optional property that holds details about the member from whom the event originated.
 * @property from_user Optional property that holds details about the user from whom the event originated.
 */
@Serializable
data class Embedded(
    val from_member: FromMember? = null,
    val from_user: FromUser? = null
)
