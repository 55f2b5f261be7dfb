/*
 * Session connect error whose defaults describe a server-forced disconnect; both code and message
 * can be overridden.
 */
package com.solvidor.clientcore.core.actions

data class SessionForcedDisconnectError(
    override val code: String = "session:error:server-forced-disconnect",
    override val message: String = "Session was forcefully disconnected."
) : SessionConnectError(code, message)
