/*
 * A conversation's created, updated and destroyed times; any absent one stays null.
 */
package com.solvidor.clientcore.core.api.models

import kotlinx.serialization.Serializable

@Serializable
data class ConversationTimestamp(
    val created: String? = null,
    val updated: String? = null,
    val destroyed: String? = null
)
