/*
 * SessionConnectError whose default code and message report that an expired token was provided.
 */
package com.solvidor.clientcore.core.actions

internal data class SessionExpiredTokenError(
    override val code: String = "session:error:expired-token",
    override val message: String = "You provided an expired token. Please provide a valid token."
) : SessionConnectError(code, message)
