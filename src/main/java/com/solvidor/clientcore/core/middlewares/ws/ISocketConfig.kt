/*
 * Websocket options: path, query, forced new connection, transports, and reconnection attempts,
 * delay and randomization.
 */
package com.solvidor.clientcore.core.middlewares.ws

/**
 * Options of the websocket connection.
 */
internal interface ISocketConfig {
    var query: String
    val path: String
    val forceNew: Boolean
    val transports: Array<String>
    val reconnection: Boolean
    val reconnectionAttempts: Number
    val reconnectionDelay: Number
    val randomizationFactor: Number
}
