package com.solvidor.clientcore.core.middlewares.ws

/**
 * Defines the interface for a WebSocket client that handles communication with the server.
 * <br><br>
 * It provides methods for connecting, disconnecting, and sending messages to the server.
 * Additionally, it offers capabilities to set session tokens and session IDs,
 * as well as to start a response verification timer.
 *
 */
interface SocketClient {
    /**
     * A delegate object that implements the [SocketClientDelegate] interface.
     * This delegate can be used to handle various socket-related events.
     *
     * @property delegate An instance of [SocketClientDelegate].
     */
    var delegate: SocketClientDelegate?

    /**
     * Connects to the server using the specified host and configuration parameters.
     *
     * @param host The host of the server to connect to.
     * @param path The path to be used for the connection.
     * @param reconnectionAttempts The number of reconnection attempts.
     * @param reconnectionDelay The delay between reconnection attempts.
     * @param randomizationFactor The randomization factor for reconnection delays.
     * @param token The token to be used for authentication.
     * @param sessionId The session ID to be used for the connection.
     * @param query Additional query parameters to be used in the connection URL.
     */
    fun connect(
        host: String,
        path: String,
        reconnectionAttempts: Number,
        reconnectionDelay: Number,
        randomizationFactor: Number,
        token: String,
        sessionId: String?,
        query: String,
    )

    /**
     * Disconnects from the server.
     */
    fun disconnect()

    /**
     * Sends a message of the given type to the server.
     *
     * @param type The type of the message.
     * @param msg The message content.
     * @param callback Invoked with the outcome of the send.
     */
    fun emit(type: String, msg: Map<String, Any>?, callback: SocketClientCallback)

    /**
     * Sets the session token for the socket connection.
     *
     * @param token The new session token to be set.
     */
    fun setSocketToken(token: String)

    /**
     * Sets the session ID for the socket connection.
     *
     * @param sessionId The new session ID to be set.
     */
    fun setSocketSessionId(sessionId: String)

    /**
     * Configures the socket connection parameters with a new session ID and token.
     *
     * @param sessionId The new session ID to be used in the socket configuration.
     * @param token The new session token to be used in the socket configuration.
     */
    fun setConnectParamsSocketConfig(sessionId: String, token: String)

    /**
     * Starts a timer to verify the response within the specified time frame.
     *
     * @param milliseconds The duration in milliseconds to wait before verifying the response.
     * @param callback The callback to be executed if the response is not received within the specified time.
     */
    fun startVerifyResponseTimer(milliseconds: Number, callback: () -> Unit)
}
