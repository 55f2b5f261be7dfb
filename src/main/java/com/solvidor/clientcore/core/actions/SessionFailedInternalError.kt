/*
 * Session connect error for internal failures, whose default code and message go to
 * SessionConnectError unless overridden.
 */
package com.solvidor.clientcore.core.actions

data class SessionFailedInternalError(
    override val code: String = "session:error:internal-failure",
    override val message: String = "An internal error occurred with the session. Please try again shortly."
) : SessionConnectError(code, message)
