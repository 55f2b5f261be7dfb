/*
 * Holds the socket connection settings, with defaults for a new websocket-only connection that
 * reconnects.
 */
package com.solvidor.clientcore.core.middlewares.ws

/**
 * The query is a var, so it can be changed after creation. All other settings are fixed.
 */
internal data class SocketConfig(
    override var query: String,
    override val path: String,
    override val forceNew: Boolean = true,
    override val transports: Array<String> = arrayOf("websocket"),
    override val reconnection: Boolean = true,
    override val reconnectionAttempts: Number = 5,
    override val reconnectionDelay: Number = 5,
    override val randomizationFactor: Number = 0.75,
) : ISocketConfig
