/*
 * Error with a fixed message and an optional cause, whose code begins with voice: rather than
 * internal:.
 */
package com.solvidor.clientcore.core.api.errors

internal class InboundCallFailed(cause: Exception? = null) : InternalError(
    "voice:error:inbound_call_failed",
    "Inbound call failed",
    cause
)
