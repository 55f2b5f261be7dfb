@file:JvmName("SocketClientKt")

package com.solvidor.android_core

import com.solvidor.clientcore.core.middlewares.ws.SocketConfig
import io.socket.client.IO

/**
 * Converts a SocketConfig into socket.io options, always enabling reconnection.
 */
internal fun SocketConfig.toSocketIoOptions(): IO.Options {
    val options = IO.Options()
    options.forceNew = forceNew
    options.path = path
    options.transports = transports
    options.query = query
    options.reconnection = true
    options.reconnectionAttempts = reconnectionAttempts.toInt()
    // Seconds become milliseconds after truncation, e.g. a delay of 2.5 becomes 2 and then 2000.
    options.reconnectionDelay = reconnectionDelay.toLong() * 1000
    options.randomizationFactor = randomizationFactor.toDouble()
    return options
}
