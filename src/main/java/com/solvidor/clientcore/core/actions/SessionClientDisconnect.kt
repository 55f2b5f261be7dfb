/*
 * SessionConnectError whose default code and message report a session failure because the client
 * disconnected.
 */
package com.solvidor.clientcore.core.actions

internal data class SessionClientDisconnect(
    override val code: String = "session:disconnect:client-disconnect",
    override val message: String = "Session failed because client disconnected."
) : SessionConnectError(code, message)
