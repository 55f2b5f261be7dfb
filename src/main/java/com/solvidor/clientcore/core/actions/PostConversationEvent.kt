/*
 * Serializable ApiResponse carrying a single timestamp, kept as a raw string.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class PostConversationEvent(val timestamp: String) : ApiResponse
