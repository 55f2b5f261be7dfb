/*
 * Serializable holder whose self field maps string keys to string values.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class Links(
    val self: Map<String, String>
)
