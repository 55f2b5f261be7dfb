/*
 * Session connect error for an invalid token, handing its default code and message to
 * SessionConnectError's constructor.
 */
package com.solvidor.clientcore.core.actions

internal data class SessionInvalidTokenError(
    override val code: String = "session:error:invalid-token",
    override val message: String = "You provided an invalid token. Please provide a valid token.",
) : SessionConnectError(code = code, message = message)
