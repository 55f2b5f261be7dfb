package com.solvidor.clientcore.core.middlewares.ws

import com.solvidor.clientcore.core.actions.SocketConnectionFailedReason
import com.solvidor.clientcore.core.actions.SocketConnectionStatus
import com.solvidor.clientcore.core.actions.UnknownSocketEvent

/**
 * Completion of a socket emit: an error, or the server's reply.
 */
typealias SocketClientCallback = (Exception?, String?) -> Unit

/**
 * Receives what the websocket brings in: raw events and changes of the connection status.
 */
interface SocketClientDelegate {
    fun didReceiveNewSocketEvent(event: UnknownSocketEvent)

    fun didReceiveNewSocketConnectionStatusEvent(
        type: SocketConnectionStatus,
        reason: SocketConnectionFailedReason?,
        timestamp: Number,
        retryNumber: Int?
    )
}
