/*
 * Serializable record of a conversation's id and name, with display name optional (null when
 * omitted).
 */
package com.solvidor.clientcore.core.conversation

import kotlinx.serialization.Serializable

@Serializable
data class ConversationInfo(
    val conversation_id: String,
    val name: String,
    val display_name: String? = null,
)
