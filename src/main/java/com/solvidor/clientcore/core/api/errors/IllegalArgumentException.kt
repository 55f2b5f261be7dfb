/*
 * Internal error that keeps the optional cause; a null message falls back to a generic text.
 */
package com.solvidor.clientcore.core.api.errors

internal class IllegalArgumentException(message: String? = null, cause: Exception? = null) : InternalError(
    "internal:error:illegal_argument_exception",
    message ?: "Incorrect arguments provided to method",
    cause = cause,
)
