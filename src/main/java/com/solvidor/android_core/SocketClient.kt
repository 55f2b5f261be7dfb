/*
 * Wraps a socket.io client: connect builds options and opens one socket, emit sends events with
 * acknowledgements, and incoming events and connection-status changes go to the delegate. Results
 * and delegate calls are submitted to executor rather than run on socket.io's threads. The socket
 * field acts as the connected flag: connect is ignored while it is set, disconnect clears it, and
 * the setters act only once it exists.
 */
package com.solvidor.android_core

import com.solvidor.clientcore.core.actions.SocketConnectionFailedReason
import com.solvidor.clientcore.core.actions.SocketConnectionStatus
import com.solvidor.clientcore.core.actions.UnknownSocketEvent
import com.solvidor.clientcore.core.generateTimeStamp
import com.solvidor.clientcore.core.middlewares.ws.SocketClientDelegate
import com.solvidor.clientcore.core.middlewares.ws.SocketConfig
import io.socket.client.Ack
import io.socket.client.IO
import io.socket.client.Socket
import org.json.JSONObject
import java.net.URISyntaxException
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutorService

@InternalSolvidorAPI
class SocketClient(
    private val executor: ExecutorService,
    override var delegate: SocketClientDelegate? = null
) : com.solvidor.clientcore.core.middlewares.ws.SocketClient {
    private var socket: Socket? = null
    private lateinit var token: String
    private var sessionId: String? = null
    private lateinit var options: IO.Options

    override fun emit(type: String, msg: Map<String, Any>?, callback: (error: Exception?, response: String?) -> Unit) {
        // Without a socket the callback fires immediately on the caller's thread with an
        // IllegalStateException; otherwise it fires later on executor.
        val socket = socket ?: return callback(IllegalStateException("Socket is not connected"), null)
        // A null msg is sent as an empty JSON object; the reply is the first ack argument as a
        // string, or null if there is none.
        socket.emit(type, JSONObject(msg ?: emptyMap<String, String>()), Ack { args ->
            val response = args.getOrNull(0)?.toString()
            executor.submit {
                callback(null, response)
            }
        })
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
        // A second connect while a socket exists is ignored, even with a different host or
        // credentials.
        if (socket != null) return
        this.token = token
        this.sessionId = sessionId
        options = SocketConfig(
            query = query,
            path = path,
            reconnectionAttempts = reconnectionAttempts,
            reconnectionDelay = reconnectionDelay,
            randomizationFactor = randomizationFactor
        ).toSocketIoOptions()
        createSocket(host, options)
    }

    override fun disconnect() {
        socket?.disconnect()
        socket = null
    }

    override fun setConnectParamsSocketConfig(sessionId: String, token: String) {
        if (socket == null) return
        this.sessionId = sessionId
        this.token = token
        updateQuery()
    }

    override fun setSocketSessionId(sessionId: String) {
        if (socket == null) return
        this.sessionId = sessionId
        updateQuery()
    }

    override fun setSocketToken(token: String) {
        if (socket == null) return
        this.token = token
        updateQuery()
    }

    override fun startVerifyResponseTimer(milliseconds: Number, callback: () -> Unit) {
        // Each call starts its own non-daemon timer thread; cancelling it inside run ends that
        // thread after its single firing.
        val timer = Timer("startVerifyResponseTimer", false)
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                executor.submit {
                    callback()
                }
            }
        }, milliseconds.toLong())
    }

    private fun createSocket(host: String, options: IO.Options) {
        try {
            // Subscriptions are attached before connect so the first events and status changes are
            // caught; the field is set only if IO.socket accepts the host.
            val socket = IO.socket(host, options)
            setupSubscriptions(socket)
            socket.connect()
            this.socket = socket
        } catch (_: URISyntaxException) {}
    }

    /**
     * Rebuilds the query from the current credentials, e.g. token abc and sessionId s1 give
     * token=abc&session_id=s1. Callers check socket first, because a non-null socket means connect
     * has set the lateinit token and options.
     */
    private fun updateQuery() {
        var query = "token=$token"
        if (sessionId != null) {
            query += "&session_id=$sessionId"
        }
        options.query = query
    }

    private fun setupSubscriptions(socket: Socket) {
        // Events without a string name and a JSONObject payload are dropped; an Ack in last
        // position is answered at once, before the delegate sees the event.
        socket.onAnyIncoming { args ->
            val type = args.getOrNull(0) as? String ?: return@onAnyIncoming
            val event = args.getOrNull(1) as? JSONObject ?: return@onAnyIncoming
            val ack = args.lastOrNull() as? Ack

            ack?.call()

            // The event name is written into the payload under type, replacing any type field the
            // server sent.
            event.put("type", type)

            executor.submit {
                delegate?.didReceiveNewSocketEvent(UnknownSocketEvent(event.toString()))
            }
        }

        socket.io().on("reconnect_failed") {
            executor.submit {
                delegate?.didReceiveNewSocketConnectionStatusEvent(SocketConnectionStatus.Disconnected, null, generateTimeStamp(), null)
            }
        }

        // The first argument is the attempt number, forwarded only when it is an Int, otherwise as
        // null.
        socket.io().on("reconnect_attempt") { args ->
            val attempt = args[0]
            executor.submit {
                delegate?.didReceiveNewSocketConnectionStatusEvent(SocketConnectionStatus.Reconnecting, null, generateTimeStamp(), attempt as? Int)
            }
        }

        socket.on(Socket.EVENT_CONNECT) {
            executor.submit {
                delegate?.didReceiveNewSocketConnectionStatusEvent(SocketConnectionStatus.Connected, null, generateTimeStamp(), null)
            }
        }

        // Only client- and server-initiated disconnects are reported, each with its reason; ping
        // timeout and any other reason produce no delegate call.
        socket.on(Socket.EVENT_DISCONNECT) { args ->
            when (val reason = args[0]) {
                "io client disconnect" -> executor.submit {
                    delegate?.didReceiveNewSocketConnectionStatusEvent(
                        SocketConnectionStatus.Disconnected,
                        SocketConnectionFailedReason.ClientDisconnected,
                        generateTimeStamp(),
                        null
                    )
                }
                "io server disconnect" -> executor.submit {
                    delegate?.didReceiveNewSocketConnectionStatusEvent(
                        SocketConnectionStatus.Disconnected,
                        SocketConnectionFailedReason.ServerDisconnected,
                        generateTimeStamp(),
                        null
                    )
                }
                "ping timeout" -> {}
            }
        }
    }
}
