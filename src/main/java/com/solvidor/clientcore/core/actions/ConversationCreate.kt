/*
 * Serializable response carrying a conversation's id, name and state, plus an optional display
 * name that defaults to null.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class ConversationCreate (
    val  id: String,
    val name: String,
    val state: String,
    val display_name: String? = null
): ApiResponse
