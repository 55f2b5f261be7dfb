/*
 * Serializable API response type that carries only a string id.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal data class ConversationJoin(
    val id: String,
) : ApiResponse
