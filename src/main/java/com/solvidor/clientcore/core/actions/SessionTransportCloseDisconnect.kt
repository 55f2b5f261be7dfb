/*
 * Session connect error whose defaults report a closed websocket transport; callers may override
 * code or message.
 */
package com.solvidor.clientcore.core.actions

data class SessionTransportCloseDisconnect(
    override val code: String = "session:disconnect:websocket-transport-closed",
    override val message: String = "Session failed because websocket transport has been closed."
) : SessionConnectError(code, message)
