/*
 * Builds a middleware that turns connection actions into calls on the socket client, and routes
 * what the socket reports back into the store as new actions. Each action is logged and matched on
 * its body, and its side effect runs before the action is passed on. The store and the socket
 * client are captured once and shared by every call. The socket's delegate is set when this
 * factory runs, so socket events reach the store before any action has gone through the
 * middleware.
 */
package com.solvidor.clientcore.core.middlewares.ws

import com.solvidor.clientcore.BuildKonfig
import com.solvidor.clientcore.core.StaticConfig
import com.solvidor.clientcore.core.generateTimeStamp
import com.solvidor.clientcore.core.actions.ErrorReport
import com.solvidor.clientcore.core.actions.SessionTimerEvent
import com.solvidor.clientcore.core.actions.SocketConnect
import com.solvidor.clientcore.core.actions.SocketConnectEmptyTokenError
import com.solvidor.clientcore.core.actions.SocketConnectionFailedReason
import com.solvidor.clientcore.core.actions.SocketConnectionStatus
import com.solvidor.clientcore.core.actions.SocketDisconnect
import com.solvidor.clientcore.core.actions.SocketSetSession
import com.solvidor.clientcore.core.actions.SocketSetSessionId
import com.solvidor.clientcore.core.actions.SocketStatus
import com.solvidor.clientcore.core.actions.TimeoutAction
import com.solvidor.clientcore.core.actions.UnknownSocketEvent
import com.solvidor.clientcore.core.logging.TopicLoggerAdapter
import com.solvidor.clientcore.core.logging.v
import com.solvidor.clientcore.core.reducers.ConfigReducer
import com.solvidor.clientcore.core.reducers.SessionReducer
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Store
import com.solvidor.clientcore.utils.StateTransition

/**
 * Middleware that handles WebSocket connection for the client and the client's events
 */
fun SocketConnectionMiddleware(
    store: Store,
    ws: SocketClient,
    logger: TopicLoggerAdapter,
): ((Action<*>) -> Action<*>) -> (Action<*>) -> Action<*> {
    // The outer lambda takes the next handler and returns the per-action handler; every path below
    // ends by calling next, including the early returns and the catch path.
    val middleware: ((Action<*>) -> Action<*>) -> (Action<*>) -> Action<*> = { next ->
        handle@{ action ->
            logger.v(action) {
                ""
            }
            // Config is read again for each action, so a changed host, path or SDK field applies
            // from the next SocketConnect on.
            val configState = store.getState(ConfigReducer::class)

            try {
                when (val body = action.body) {
                    is SocketConnect -> {
                        val wsHost = configState.wsHost
                        val wsPath = configState.wsPath

                        val token = body.token
                        val sessionId = body.sessionId
                        // Null values are dropped instead of being sent as text, so a connect with
                        // a null sessionId and null OS fields sends only the token, version, SDK
                        // and acknowledge keys.
                        val queryNoNull = mapOf(
                            "session_version" to "0.0.3",
                            "token" to token,
                            "SDK_version" to BuildKonfig.releaseVersion,
                            "SDK_name" to configState.sdkName,
                            "acknowledge_events" to "true",
                            "session_id" to sessionId,
                            "OS_family" to configState.osFamily,
                            "OS_revision" to configState.osRevision,
                        ).filterValues { it != null }
                        // Joins the pairs as key=value with '&', for example
                        // token=abc&acknowledge_events=true; the same string goes to SocketConfig
                        // and to connect.
                        val query = queryNoNull.entries.joinToString("&") {
                            "${it.key}=${it.value}"
                        }
                        // The empty-token check comes first, so an empty token reports an error
                        // even when the host or path is missing; no connect is made and no timer
                        // is armed.
                        if (token == "") {
                            store.dispatch(Action(SocketConnectEmptyTokenError))
                        } else {
                            // A missing host or path logs a warning and passes the action on
                            // without connecting or arming the session timer.
                            if (wsHost == null) {
                                logger.w {
                                    "SocketConnect host null, login ignored $wsHost, $wsPath"
                                }
                                return@handle next(action)
                            }
                            if (wsPath == null) {
                                logger.w {
                                    "SocketConnect path null, login ignored $wsHost, $wsPath"
                                }
                                return@handle next(action)
                            }

                            // The reconnection attempts, delay and randomization factor passed to
                            // connect come from this config, which is built from the query and
                            // path.
                            val config = SocketConfig(query, wsPath)
                            ws.connect(
                                host = wsHost,
                                path = wsPath,
                                reconnectionAttempts = config.reconnectionAttempts,
                                reconnectionDelay = config.reconnectionDelay,
                                randomizationFactor = config.randomizationFactor,
                                token = token,
                                sessionId = sessionId,
                                query = query
                            )
                            // Arms a timer after the connect call. When it fires it
                            // dispatches SessionTimerEvent carrying the original SocketConnect, so
                            // the session state can be checked once the connection has had time to
                            // respond.
                            ws.startVerifyResponseTimer(StaticConfig.SessionCreateTimeout) {
                                store.dispatch(Action(SessionTimerEvent(originalAction = action)))
                            }
                        }
                    }
                    is SocketSetSessionId -> {
                        ws.setSocketSessionId(body.sessionId)
                    }
                    is SocketSetSession -> {
                        ws.setConnectParamsSocketConfig(body.sessionId, body.token)
                    }
                    is SocketDisconnect -> {
                        ws.disconnect()
                        // The Disconnected status is dispatched here right after the disconnect
                        // call, with ClientDisconnected as the reason and no retry number.
                        store.dispatch(Action(SocketStatus(SocketConnectionStatus.Disconnected, SocketConnectionFailedReason.ClientDisconnected, generateTimeStamp(), null)))
                    }
                    is TimeoutAction -> {
                        // Reuses the client's response timer as a general delay: once it fires,
                        // callbackAction is dispatched with the meta of the TimeoutAction.
                        ws.startVerifyResponseTimer(body.delay) {
                            store.dispatch(Action(body.callbackAction, action.meta))
                        }
                    }
                    is SessionTimerEvent -> {
                        // Only a session still Pending when the connect timer fires causes a
                        // disconnect; any other session status leaves the connection as it is.
                        val isSessionStillPending = store.getState(SessionReducer::class).sessionStatus is StateTransition.Pending
                        if (isSessionStillPending) {
                            ws.disconnect()
                        }
                    }
                    else -> {}
                }
            } catch (e: Exception) {
                // A failure in any branch is logged and reported with the action that caused it,
                // then handling falls through to next.
                logger.e { "ERROR --> $e" }
                store.dispatch(Action(ErrorReport(e, action)))
            }

            next(action)
        }
    }
    // This assignment replaces any delegate the client held before.
    ws.delegate = object : SocketClientDelegate {
        override fun didReceiveNewSocketEvent(event: UnknownSocketEvent) {
            store.dispatch(Action(event))
        }

        override fun didReceiveNewSocketConnectionStatusEvent(
            type: SocketConnectionStatus,
            reason: SocketConnectionFailedReason?,
            timestamp: Number,
            retryNumber: Int?
        ) {
            // Status, reason, timestamp and retry number are dispatched as given, so reducers see
            // the socket's own state changes as well as the local Disconnected status.
            store.dispatch(Action(SocketStatus(type, reason, timestamp, retryNumber)))
        }
    }
    return middleware
}
