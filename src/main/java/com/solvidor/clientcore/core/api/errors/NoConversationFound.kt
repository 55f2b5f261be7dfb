/*
 * Internal error raised when the requested conversation cannot be found.
 */
package com.solvidor.clientcore.core.api.errors

internal class NoConversationFound : InternalError(
    "internal:error:no_conversation_found",
    "No conversation found",
)
