/*
 * Extends SessionError, not SessionConnectError; its default code and message report an empty
 * token.
 */
package com.solvidor.clientcore.core.actions

internal data class SessionEmptyTokenError(
    override val code: String = "session:error:empty-token",
    override val message: String = "You provided an empty token. Please provide a valid token."
) : SessionError(code, message)
