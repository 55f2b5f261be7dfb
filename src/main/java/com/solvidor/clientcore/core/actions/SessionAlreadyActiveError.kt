/*
 * SessionConnectError whose default code and message report that a session is already active.
 */
package com.solvidor.clientcore.core.actions

internal data class SessionAlreadyActiveError(
    override val code: String = "session:error:already-active-session",
    override val message: String = "You already have an active session."
) : SessionConnectError(code, message)
