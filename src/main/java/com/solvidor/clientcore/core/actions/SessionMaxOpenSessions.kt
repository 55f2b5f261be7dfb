/*
 * Error value for the max-open-sessions case; overriding defaults for code and message are also
 * passed to the SessionConnectError constructor.
 */
package com.solvidor.clientcore.core.actions

data class SessionMaxOpenSessions(
    override val code: String = "session:error:max-open-sessions-permitted",
    override val message: String = "The maximum amount of open sessions has been established. " +
            "Please delete them by logging out and try again.",
) : SessionConnectError(code, message)
