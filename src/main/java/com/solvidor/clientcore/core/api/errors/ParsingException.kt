/*
 * Internal error with a fixed message that always wraps the given cause.
 */
package com.solvidor.clientcore.core.api.errors

internal class ParsingException(cause: Exception) : InternalError(
    "internal:error:parsing_exception",
    "Error throw whilst parsing data",
    cause
)
