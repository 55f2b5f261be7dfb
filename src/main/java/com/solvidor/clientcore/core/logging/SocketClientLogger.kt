/*
 * Decorates a SocketClient by logging each call under the websocket client topic before forwarding
 * it to the wrapped client with the same arguments. Setting the delegate installs a
 * SocketClientDelegateLogger around it that shares this topic logger, so incoming socket events
 * are logged on their way back too.
 */
package com.solvidor.clientcore.core.logging

import com.solvidor.clientcore.core.middlewares.ws.SocketClient
import com.solvidor.clientcore.core.middlewares.ws.SocketClientDelegate

class SocketClientLogger(
    private val client: SocketClient,
    logger: LoggerAdapter
) : SocketClient {
    private val logger = logger.withTopic(Topic.Ws.Client)

    /**
     * The getter returns what the wrapped client holds. After a non-null set, that is the
     * SocketClientDelegateLogger wrapper rather than the object passed in. Setting null clears the
     * client's delegate without wrapping.
     */
    override var delegate: SocketClientDelegate?
        get() = client.delegate
        set(value) {
            logger.i { "setSocketClientDelegate() params: $value" }
            client.delegate = value?.let { SocketClientDelegateLogger(it, logger) }
        }

    /**
     * The callback is passed through unwrapped, so emit results are not logged here.
     */
    override fun emit(type: String, msg: Map<String, Any>?, callback: (Exception?, String?) -> Unit) {
        logger.i { "emit() $type $msg" }
        client.emit(type, msg, callback)
    }

    override fun connect(
        host: String,
        path: String,
        reconnectionAttempts: Number,
        reconnectionDelay: Number,
        randomizationFactor: Number,
        token: String,
        sessionId: String?,
        query: String
    ) {
        // The message lists sessionId and the connection settings but leaves out token and query.
        logger.i {
            "connect() session_id:$sessionId host: $host " +
                    "path: $path reconnectionAttempts: $reconnectionAttempts " +
                    "reconnectionDelay: $reconnectionDelay " +
                    "randomizationFactor: $randomizationFactor "
        }
        client.connect(
            host,
            path,
            reconnectionAttempts,
            reconnectionDelay,
            randomizationFactor,
            token,
            sessionId,
            query
        )
    }

    override fun disconnect() {
        logger.i { "disconnect()" }
        client.disconnect()
    }

    /**
     * Both values appear only as fixed placeholders in the message.
     */
    override fun setConnectParamsSocketConfig(sessionId: String, token: String) {
        logger.i { "setConnectParamsSocketConfig() sessionId: <sessionId>, token: <token>" }
        client.setConnectParamsSocketConfig(sessionId, token)
    }

    override fun setSocketSessionId(sessionId: String) {
        logger.i { "setSocketSessionId() sessionId: <sessionId>" }
        client.setSocketSessionId(sessionId)
    }

    override fun setSocketToken(token: String) {
        logger.i { "setSocketToken() token: <token>" }
        client.setSocketToken(token)
    }

    /**
     * Only the duration is logged, and the callback reaches the wrapped client unchanged.
     */
    override fun startVerifyResponseTimer(milliseconds: Number, callback: () -> Unit) {
        logger.i { "startVerifyResponseTimer() $milliseconds" }
        client.startVerifyResponseTimer(milliseconds, callback)
    }
}
