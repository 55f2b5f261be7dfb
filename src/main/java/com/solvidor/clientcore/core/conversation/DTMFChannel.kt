/*
 * Serializable channel descriptor whose optional id defaults to null and type to "app".
 */
package com.solvidor.clientcore.core.conversation

import kotlinx.serialization.Serializable

@Serializable
data class DTMFChannel(
    val id: String? = null,
    val type: String = "app"
)
