/*
 * Serializable response whose only field is an id.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class ConversationInvite (
    val id: String
): ApiResponse
