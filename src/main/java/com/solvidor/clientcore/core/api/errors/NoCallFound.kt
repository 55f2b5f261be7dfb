/*
 * Internal error raised when no call matches a given call id.
 */
package com.solvidor.clientcore.core.api.errors

internal class NoCallFound : InternalError(
    "voice:error:no_call_found",
    "No call found for the given call id",
)
