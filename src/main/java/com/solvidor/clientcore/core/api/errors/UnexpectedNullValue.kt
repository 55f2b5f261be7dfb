/*
 * Internal error raised when an unexpected null value is received.
 */
package com.solvidor.clientcore.core.api.errors

internal class UnexpectedNullValue : InternalError(
    "internal:error:unexpected_null_value",
    "An unexpected null value was received",
)
