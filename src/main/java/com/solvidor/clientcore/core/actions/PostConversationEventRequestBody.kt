/*
 * Common type for event bodies, treated as sanitized unless overridden.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable(with = EmptySerializer::class)
interface PostConversationEventRequestBody {
    fun isSanitized(): Boolean = true
}
