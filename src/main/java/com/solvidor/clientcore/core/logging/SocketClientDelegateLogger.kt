/*
 * Decorates a SocketClientDelegate by logging each socket event and connection status change, then
 * handing it on to the wrapped delegate with the same arguments. The topic comes from the logger
 * passed in by whoever creates this wrapper.
 */
package com.solvidor.clientcore.core.logging

import com.solvidor.clientcore.core.actions.SocketConnectionFailedReason
import com.solvidor.clientcore.core.actions.SocketConnectionStatus
import com.solvidor.clientcore.core.actions.UnknownSocketEvent
import com.solvidor.clientcore.core.middlewares.ws.SocketClientDelegate

internal class SocketClientDelegateLogger(
    private val delegate: SocketClientDelegate,
    private val logger: TopicLoggerAdapter
) : SocketClientDelegate {

    /**
     * Raw events are logged at verbose level, and only their event field goes into the message.
     */
    override fun didReceiveNewSocketEvent(event: UnknownSocketEvent) {
        logger.v { "didReceiveNewSocketEvent() params: ${event.event}" }
        delegate.didReceiveNewSocketEvent(event)
    }

    override fun didReceiveNewSocketConnectionStatusEvent(
        type: SocketConnectionStatus,
        reason: SocketConnectionFailedReason?,
        timestamp: Number,
        retryNumber: Int?
    ) {
        // The four values are joined by single spaces, and a null reason or retryNumber prints as
        // the text null. For example, a status with no reason and no retry ends in "null
        // <timestamp> null".
        logger.d {
            buildString {
                append("didReceiveNewSocketConnectionStatusEvent() params: ")
                append("${type.name} ")
                append("${reason?.name} ")
                append("$timestamp ")
                append("$retryNumber")
            }
        }
        delegate.didReceiveNewSocketConnectionStatusEvent(type, reason, timestamp, retryNumber)
    }
}
