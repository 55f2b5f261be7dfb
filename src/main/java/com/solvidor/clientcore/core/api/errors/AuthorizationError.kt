/*
 * Internal authorization error; a null message leaves "Authorization Error" without a colon
 * suffix.
 */
package com.solvidor.clientcore.core.api.errors

internal class AuthorizationError(message: String? = null) : InternalError(
    "internal:auth:authorization_error",
    "Authorization Error${message?.let { ": $it" } ?: ""}"
)
