/*
 * Session connect error that defaults to the invalid-session code and message and passes both to
 * the SessionConnectError constructor.
 */
package com.solvidor.clientcore.core.actions

data class SessionInvalidError(
    override val code: String = "session:error:invalid-session",
    override val message: String = "The request failed due to an invalid session. Please establish a valid session and try again."
) : SessionConnectError(code, message)
