/*
 * Implements SessionAPI on top of the redux Store by reading SessionReducer state, registering
 * one-shot store subscriptions that wait for a resulting state change, and then dispatching socket
 * or session actions. Each one-shot subscription reports through the caller's callback and
 * unsubscribes itself. A long-lived subscription set up at construction watches connection-status
 * changes and forwards reconnecting, reconnected and session-error events to the SessionListener.
 * It also dispatches a reconnection-time metric. The one-shot subscriptions are registered before
 * the actions they wait for are dispatched, so the state change those actions cause reaches them.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.generateTimeStamp
import com.solvidor.clientcore.core.actions.DeleteSession
import com.solvidor.clientcore.core.actions.MetricsSuccessfullySent
import com.solvidor.clientcore.core.actions.MetricsWsReconnectionTime
import com.solvidor.clientcore.core.actions.MetricsWsReconnectionTimeReq
import com.solvidor.clientcore.core.actions.SessionNoActiveSessionError
import com.solvidor.clientcore.core.actions.SocketConnect
import com.solvidor.clientcore.core.actions.SocketConnectionFailedReason
import com.solvidor.clientcore.core.actions.SocketConnectionStatus
import com.solvidor.clientcore.core.actions.SocketConnectionStatusWrapper
import com.solvidor.clientcore.core.actions.SocketDisconnect
import com.solvidor.clientcore.core.actions.SocketSetSession
import com.solvidor.clientcore.core.actions.SocketSetSessionId
import com.solvidor.clientcore.core.actions.UpdateSessionRequest
import com.solvidor.clientcore.core.api.errors.invokeCallbackWithError
import com.solvidor.clientcore.core.logging.LoggerAdapter
import com.solvidor.clientcore.core.logging.Topic
import com.solvidor.clientcore.core.reducers.SessionReducer
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.ActionMeta
import com.solvidor.clientcore.redux.Store
import com.solvidor.clientcore.redux.StoredSubscription
import com.solvidor.clientcore.utils.StateTransition

internal class SessionAPIImpl(
    val store: Store,
    loggerAdapter: LoggerAdapter
) : SessionAPI {
    /**
     * Set by setSessionListener and read on each connection-status change; while null, events are
     * dropped, and a later call replaces the earlier listener.
     */
    private var _sessionListener: SessionListener? = null
    private val logger = loggerAdapter.withTopic(Topic.Api.Session)

    init {
        // Listen for connectivity lost and reconnect initiated
        store.subscribe(SessionReducer::class) {
            // Last connection status this subscription acted on, held in the closure; it starts
            // null so the first state seen counts as a change, and the comparison ignores store
            // updates that leave the connection state unchanged.
            var connectionStatus: SocketConnectionStatusWrapper? = null
            StoredSubscription {

                val sessionState = store.getState(SessionReducer::class)

                if(connectionStatus?.state != sessionState.connectionStatus.state) {
                    when (sessionState.connectionStatus.state) {
                        SocketConnectionStatus.Reconnecting -> {
                            // The listener is told only while a session is resolved, so a drop
                            // before a session exists is not reported; the status is recorded
                            // either way.
                            if (sessionState.sessionStatus is StateTransition.Resolved) {
                                _sessionListener?.onReconnecting()
                            }
                            connectionStatus = sessionState.connectionStatus
                        }

                        SocketConnectionStatus.Connected -> {
                            if (sessionState.sessionStatus is StateTransition.Resolved) {
                                _sessionListener?.onReconnection()
                                connectionStatus = sessionState.connectionStatus

                                // Metrics need a session id, first-retry time and retry count; if
                                // any is missing the metric is skipped, but connectionStatus is
                                // already recorded for this pass.
                                val sessionId = sessionState.sessionStatus.value.id ?: return@StoredSubscription
                                val reconnectTime = sessionState.timeOfFirstRetry ?: return@StoredSubscription
                                val retryNumber = sessionState.retryNumber ?: return@StoredSubscription
                                // Elapsed time since the first retry, e.g. a first retry stamped
                                // 10000 and a current stamp of 10450 give 450.
                                val reconnectionTime = generateTimeStamp().toLong() - reconnectTime.toLong()

                                // The result comes back through the meta callback: a
                                // MetricsWsReconnectionTime result is acknowledged with
                                // MetricsSuccessfullySent, while an Exception is only logged and
                                // not retried.
                                store.dispatch(
                                    Action(
                                        body = MetricsWsReconnectionTimeReq(
                                            sessionId = sessionId,
                                            time = reconnectionTime,
                                            retryNumber = retryNumber,
                                            name = "TIME_TO_RECONNECT_SUCCESS"
                                        ),
                                        meta = ActionMeta(callback = {
                                            when (it) {
                                                is MetricsWsReconnectionTime -> store.dispatch(
                                                    Action(body = MetricsSuccessfullySent(null, null))
                                                )

                                                is Exception -> logger.e("Failed to publish socket reconnection metrics $it")
                                            }
                                        })
                                    )
                                )
                            }
                            // This also covers the unresolved case, so a connection made before
                            // the session resolves is recorded without notifying the listener.
                            connectionStatus = sessionState.connectionStatus
                        }

                        SocketConnectionStatus.Disconnected -> {
                            // A disconnect carrying a session reason is treated as a session
                            // error: local session state is deleted, the socket is disconnected
                            // and the listener gets the reason; a disconnect without a reason only
                            // updates the recorded status.
                            val reason = sessionState.sessionStatus.value.reason
                            if(reason != null) {
                                store.dispatch(Action(DeleteSession))
                                store.dispatch(Action(SocketDisconnect))

                                _sessionListener?.onSessionError(reason)
                            }
                            connectionStatus = sessionState.connectionStatus
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    override fun createSession(
        token: String,
        sessionId: String?,
        callback: (error: Exception?, sessionId: String?) -> Unit
    ) {
        // An existing session is torn down first, and creation waits until the store reports a
        // ClientDisconnected reason. Only then does it subscribe for the create result and connect
        // with the new token.
        val activeSessionId = store.getState(SessionReducer::class).sessionStatus.value.id

        if(activeSessionId != null) {
            onDeleteSessionClientDisconnect {
                if(it != null) { // Just in case onDeleteSessionClientDisconnect returns an exception.
                    invokeCallbackWithError(SessionNoActiveSessionError(), callback)
                } else {
                    onCreateSession(callback)
                    // Make the request to the API via socket
                    store.dispatch(Action(body = SocketConnect(token, sessionId)))
                }
            }
            // These dispatches come after the wait is registered so the disconnect they cause is
            // observed by it; returning here leaves the connect to that wait.
            store.dispatch(Action(body = DeleteSession))
            store.dispatch(Action(body = SocketDisconnect))
            return
        }
        onCreateSession(callback)

        // Make the request to the API via socket
        store.dispatch(Action(body = SocketConnect(token, sessionId)))
    }

    override fun deleteSession(callback: (error: Exception?) -> Unit) {
        val sessionState = store.getState(SessionReducer::class)

        if(sessionState.sessionStatus.value.id == null) {
            invokeCallbackWithError(SessionNoActiveSessionError(), callback)
            return
        }

        // Registered before dispatching so that clearing the id and moving to Disconnected reach
        // it.
        onDeleteSession(callback)

        // Make the request to the API via socket
        store.dispatch(Action(body = DeleteSession))
        store.dispatch(Action(body = SocketDisconnect))
    }

    override fun refreshSession(
        token: String,
        callback: (error: Exception?) -> Unit
    ) {
        val sessionState = store.getState(SessionReducer::class)
        val id = sessionState.sessionStatus.value.id

        if(id == null) {
            invokeCallbackWithError(SessionNoActiveSessionError(), callback)
            return
        }

        // Make the request to the API
        store.dispatch(
            Action(
                body = UpdateSessionRequest(id, token),
                meta = ActionMeta(callback = {
                    when (it) {
                        is Exception -> invokeCallbackWithError(it, callback)

                        else -> {
                            // The socket is given the new token only after the update request
                            // succeeds, then the caller is told of success.
                            store.dispatch(Action(body = SocketSetSession(id, token)))
                            callback(null)
                        }
                    }
                })
            )
        )
    }

    override fun setSessionListener(listener: SessionListener) {
        _sessionListener = listener
    }

    private fun onCreateSession(callback: (error: Exception?, sessionId: String?) -> Unit) {
        // Declared before assignment so the subscription body can unsubscribe itself; each outcome
        // branch calls it first so later store updates do not repeat the callback.
        var cleanup: (() -> Unit)? = null
        cleanup = store.subscribe(SessionReducer::class) {
            StoredSubscription {

                val sessionState = store.getState(SessionReducer::class)

                when (val sessionStatus = sessionState.sessionStatus) {
                    is StateTransition.Failed -> {
                        cleanup?.invoke()
                        // Only a socket reported as Connected is disconnected on failure.
                        if (sessionState.connectionStatus.state == SocketConnectionStatus.Connected) {
                            store.dispatch(Action(SocketDisconnect))
                        }
                        invokeCallbackWithError(sessionStatus.error.second, callback)
                    }

                    is StateTransition.Resolved -> {
                        cleanup?.invoke()
                        // The caller may receive a null id; the socket is told the id only when it
                        // is non-null.
                        callback(null, sessionStatus.value.id)

                        sessionStatus.value.id?.let {
                            store.dispatch(Action(body = SocketSetSessionId(it)))
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    private fun onDeleteSession(callback: (error: Exception?) -> Unit) {
        var cleanup: (() -> Unit)? = null
        cleanup = store.subscribe(SessionReducer::class) {
            // This snapshot is taken once, when the subscription is created, not on each update.
            // Deletion is reported only when the id is cleared and the state has changed into
            // Disconnected from this snapshot.
            val prevConnectionStatusState = store.getState(SessionReducer::class).connectionStatus.state

            StoredSubscription {

                val sessionState = store.getState(SessionReducer::class)

                if(sessionState.sessionStatus.value.id != null ||
                    sessionState.connectionStatus.state != SocketConnectionStatus.Disconnected ||
                    sessionState.connectionStatus.state == prevConnectionStatusState
                ) return@StoredSubscription

                cleanup?.invoke()
                callback(null)
            }
        }
    }

    private fun onDeleteSessionClientDisconnect(callback: (error: Exception?) -> Unit) {
        var cleanup: (() -> Unit)? = null
        cleanup = store.subscribe(SessionReducer::class) {
            StoredSubscription {

                val sessionState = store.getState(SessionReducer::class)

                // Waits only for the client-initiated disconnect reason; any other update,
                // including other failure reasons, keeps the subscription alive.
                if(sessionState.reason != SocketConnectionFailedReason.ClientDisconnected) {
                    return@StoredSubscription
                }

                cleanup?.invoke()
                callback(null)
            }
        }
    }
}
