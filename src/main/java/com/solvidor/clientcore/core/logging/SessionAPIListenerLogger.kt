/*
 * Passes each SessionListener event on to the wrapped listener after logging it with the given
 * topic logger, at info level for reconnection events.
 */
package com.solvidor.clientcore.core.logging

import com.solvidor.clientcore.core.api.SessionErrorReason
import com.solvidor.clientcore.core.api.SessionListener

internal class SessionAPIListenerLogger(
    private val listener: SessionListener,
    private val logger: TopicLoggerAdapter
): SessionListener {

    override fun onReconnecting() {
        logger.i { "onReconnecting()" }
        listener.onReconnecting()
    }

    override fun onReconnection() {
        logger.i { "onReconnection()" }
        listener.onReconnection()
    }

    override fun onSessionError(reason: SessionErrorReason) {
        // Only reason.name is logged, and it is logged at error level.
        logger.e { "onSessionError() params: ${reason.name}" }
        listener.onSessionError(reason)
    }
}
