/*
 * Invalid-websocket-transport error; data class equality compares code and message, so
 * default-built instances are equal.
 */
package com.solvidor.clientcore.core.actions

data class SessionSocketTransportError(
    override val code: String = "session:error:websocket-transport-invalid",
    override val message: String = "Session failed due to an invalid websocket transport.",
) : SessionConnectError(code, message)
