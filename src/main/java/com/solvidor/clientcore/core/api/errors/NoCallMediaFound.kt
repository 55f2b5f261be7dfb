/*
 * Internal error raised when a call has no media found.
 */
package com.solvidor.clientcore.core.api.errors

internal class NoCallMediaFound : InternalError(
    "voice:error:no_call_media_found",
    "No media found for the call",
)
