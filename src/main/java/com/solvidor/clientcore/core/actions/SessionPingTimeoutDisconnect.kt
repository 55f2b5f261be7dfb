/*
 * Ping-timeout disconnect value; unlike the others here, its code uses the disconnect prefix, not
 * error.
 */
package com.solvidor.clientcore.core.actions

data class SessionPingTimeoutDisconnect(
    override val code: String = "session:disconnect:ping-timeout",
    override val message: String = "Session failed due to a ping timeout expiration.",
) : SessionConnectError(code, message)
