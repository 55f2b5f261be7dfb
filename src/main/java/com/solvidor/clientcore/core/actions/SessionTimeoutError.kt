/*
 * Session connect error whose code and message default to the timeout pair below.
 */
package com.solvidor.clientcore.core.actions

data class SessionTimeoutError(
    override val code: String = "session:error:timeout",
    override val message: String = "Session failed due to a timeout expiration."
) : SessionConnectError(code, message)
