/*
 * Callbacks for a session's reconnecting and reconnection events and its errors.
 */
package com.solvidor.clientcore.core.api

interface SessionListener {
    fun onReconnecting()

    fun onReconnection()

    fun onSessionError(reason: SessionErrorReason)
}
