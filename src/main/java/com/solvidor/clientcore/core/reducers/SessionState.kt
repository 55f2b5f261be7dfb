/*
 * Holds the session and socket state as mutable fields, and gives one update overload for each
 * action type that SessionReducer routes here. Every overload uses apply, so it changes this
 * instance and returns it. sessionStatus moves through StateTransition phases: a connect makes it
 * pending under the action's uuid, a success event resolves it, and the error events fail it.
 * SocketStatus is the only overload that reads the previous connectionStatus to decide the session
 * outcome, and it writes the new connectionStatus last.
 */
package com.solvidor.clientcore.core.reducers

import com.solvidor.clientcore.core.actions.AuthorizationError
import com.solvidor.clientcore.core.actions.AuthorizationErrorEvent
import com.solvidor.clientcore.core.actions.DeleteSession
import com.solvidor.clientcore.core.actions.MemberInvitedEvent
import com.solvidor.clientcore.core.actions.MemberJoinedEvent
import com.solvidor.clientcore.core.actions.MetricsSuccessfullySent
import com.solvidor.clientcore.core.actions.SessionEmptyTokenError
import com.solvidor.clientcore.core.actions.SessionExpiredTokenError
import com.solvidor.clientcore.core.actions.SessionExpiredTokenEvent
import com.solvidor.clientcore.core.actions.SessionInvalidError
import com.solvidor.clientcore.core.actions.SessionInvalidEvent
import com.solvidor.clientcore.core.actions.SessionInvalidTokenError
import com.solvidor.clientcore.core.actions.SessionInvalidTokenEvent
import com.solvidor.clientcore.core.actions.SessionMaxOpenEvent
import com.solvidor.clientcore.core.actions.SessionMaxOpenSessions
import com.solvidor.clientcore.core.actions.SessionSocketTransportError
import com.solvidor.clientcore.core.actions.SessionStatus
import com.solvidor.clientcore.core.actions.SessionSuccessEvent
import com.solvidor.clientcore.core.actions.SessionTimeoutError
import com.solvidor.clientcore.core.actions.SessionTimerEvent
import com.solvidor.clientcore.core.actions.SocketConnect
import com.solvidor.clientcore.core.actions.SocketConnectEmptyTokenError
import com.solvidor.clientcore.core.actions.SocketConnectionFailedReason
import com.solvidor.clientcore.core.actions.SocketConnectionStatus
import com.solvidor.clientcore.core.actions.SocketConnectionStatusWrapper
import com.solvidor.clientcore.core.actions.SocketSetSession
import com.solvidor.clientcore.core.actions.SocketStatus
import com.solvidor.clientcore.core.api.SessionErrorReason
import com.solvidor.clientcore.core.generateTimeStamp
import com.solvidor.clientcore.utils.StateTransition
import com.solvidor.clientcore.utils.toFailed
import com.solvidor.clientcore.utils.toPending
import com.solvidor.clientcore.utils.toResolved
import com.solvidor.clientcore.utils.toMaskedString

internal data class SessionState(
    var sessionStatus: StateTransition<SessionStatus> = StateTransition.Resolved(SessionStatus.None),
    var connectionStatus: SocketConnectionStatusWrapper =
        SocketConnectionStatusWrapper(SocketConnectionStatus.Disconnected, null)
    ,
    var timeOfFirstRetry: Number? = null,
    var retryNumber: Int? = null,
    var reason: SocketConnectionFailedReason? = null,
    var token: String? = null,
    var applicationId: String? = null,
) {
    /**
     * The pending value is a placeholder Active with empty strings. Its empty id is what the
     * Disconnected handling below treats as having no established session.
     */
    fun update(action: SocketConnect, uuid: String) = apply {
        sessionStatus = sessionStatus.toPending(SessionStatus.Active("", SessionUser("", ""), null, ""), uuid)
        token = action.token
    }

    fun update(action: SocketConnectEmptyTokenError, uuid: String) = apply {
        // The transition passes through pending first so the uuid is attached, and then fails at
        // once with the empty-token error.
        sessionStatus = sessionStatus.toPending(SessionStatus.None, uuid)
        sessionStatus = sessionStatus.toFailed(SessionEmptyTokenError())
    }

    fun update(action: MetricsSuccessfullySent) = apply {
        // Both fields are overwritten with the action's values, which may be null. This is the
        // only place that can reset timeOfFirstRetry after the Reconnecting branch has set it.
        timeOfFirstRetry = action.timeOfFirstRetry
        retryNumber = action.retryNumber
    }

    fun update(action: SocketStatus) = apply {
        when (action.status) {
            SocketConnectionStatus.Disconnected -> {
                when (val session = sessionStatus) {
                    is StateTransition.Pending -> {
                        // A pending connect fails with a transport error unless the client itself
                        // disconnected. In that case the pending transition is left unchanged.
                        sessionStatus = if (action.reason != SocketConnectionFailedReason.ClientDisconnected)
                            sessionStatus.toFailed(SessionSocketTransportError()) else sessionStatus
                    }
                    is StateTransition.Resolved -> {
                        when {
                            // An empty id (the connect placeholder) or a null id means no session
                            // was established, so only the client-disconnect reason is recorded.
                            session.value.id == "" ||
                                    sessionStatus.value.id == null -> {
                                if (action.status == SocketConnectionStatus.Disconnected &&
                                    action.reason == SocketConnectionFailedReason.ClientDisconnected) {
                                    reason = SocketConnectionFailedReason.ClientDisconnected
                                }
                            }
                            else -> {
                                // If the socket was already retrying when the disconnect came, the
                                // session becomes Inactive with TransportClosed, whatever the
                                // reason.
                                if (connectionStatus.state === SocketConnectionStatus.Reconnecting) {
                                    sessionStatus = StateTransition.Resolved(
                                        SessionStatus.Inactive(
                                            null, null, SessionErrorReason.TransportClosed
                                        )
                                    )
                                }

                                // If the socket was connected, the reason picks the Inactive
                                // cause. For example, a Connected socket with session id "abc"
                                // that gets PingTimeout ends as Inactive(PingTimeout), and
                                // connectionStatus then becomes Disconnected. Other reasons leave
                                // sessionStatus unchanged.
                                if (connectionStatus.state === SocketConnectionStatus.Connected) {
                                    when (action.reason) {
                                        SocketConnectionFailedReason.ServerDisconnected -> {
                                            sessionStatus = StateTransition.Resolved(
                                                SessionStatus.Inactive(
                                                    null, null, SessionErrorReason.TokenExpired,
                                                )
                                            )
                                        }
                                        SocketConnectionFailedReason.PingTimeout -> {
                                            sessionStatus = StateTransition.Resolved(
                                                SessionStatus.Inactive(
                                                    null, null, SessionErrorReason.PingTimeout
                                                )
                                            )
                                        }
                                        SocketConnectionFailedReason.ClientNetworkError -> {
                                            sessionStatus = StateTransition.Resolved(
                                                SessionStatus.Inactive(
                                                    null, null, SessionErrorReason.TransportClosed
                                                )
                                            )
                                        }
                                        else -> {}
                                    }
                                }
                            }
                        }
                    }
                    else -> {}
                }
            }
            SocketConnectionStatus.Reconnecting -> {
                connectionStatus = SocketConnectionStatusWrapper(
                    SocketConnectionStatus.Reconnecting,
                    generateTimeStamp(),
                )

                // retryNumber follows every Reconnecting event, but timeOfFirstRetry is taken only
                // while it is null. The first retry's timestamp therefore holds across later
                // retries.
                this.retryNumber = action.retryNumber

                if (this.timeOfFirstRetry == null) {
                    timeOfFirstRetry = action.timestamp
                }
            }
            else -> {}
        }

        // This runs for every status, Connected and others included, so connectionStatus always
        // ends as the latest status with a fresh timestamp.
        connectionStatus = SocketConnectionStatusWrapper(action.status, generateTimeStamp())
    }

    fun update(event: SessionSuccessEvent) = apply {
        // Clearing reason drops a ClientDisconnected recorded earlier. The user is built from the
        // event's user_id and name.
        reason = null
        sessionStatus = sessionStatus.toResolved(SessionStatus.Active(
            id = event.body.id,
            user = SessionUser(event.body.user_id, event.body.name),
            apiKey = event.body.api_key
        ))
    }

    fun update(action: SessionTimerEvent) = apply {
        when (val status = sessionStatus) {
            is StateTransition.Pending ->  if (status.requestId == action.originalAction.meta.uuid)
                sessionStatus = sessionStatus.toFailed(SessionTimeoutError())
            else -> {}
        }
    }

    /**
     * This overload and the four after it map each server event to its own error type through
     * toFailed, without checking the current phase.
     */
    fun update(action: SessionInvalidEvent) = apply {
        sessionStatus = sessionStatus.toFailed(SessionInvalidError())
    }

    fun update(action: SessionInvalidTokenEvent) = apply {
        sessionStatus = sessionStatus.toFailed(SessionInvalidTokenError())
    }

    fun update(action: AuthorizationErrorEvent) = apply {
        sessionStatus = sessionStatus.toFailed(AuthorizationError())
    }

    fun update(action: SessionExpiredTokenEvent) = apply {
        sessionStatus = sessionStatus.toFailed(SessionExpiredTokenError())
    }

    fun update(action: SessionMaxOpenEvent) = apply {
        sessionStatus = sessionStatus.toFailed(SessionMaxOpenSessions())
    }

    /**
     * Sets a fresh Resolved(None) instead of transitioning the current value. reason,
     * applicationId and the retry fields are left as they are.
     */
    fun update(action: DeleteSession) = apply {
        token = null
        sessionStatus = StateTransition.Resolved(SessionStatus.None)
    }

    /**
     * Replaces only the token; sessionStatus is not touched.
     */
    fun update(action: SocketSetSession) = apply {
        token = action.token
    }

    fun update(action: MemberInvitedEvent) = apply {
        // MemberInvitedEvent and MemberJoinedEvent both overwrite applicationId with the latest
        // value.
        applicationId = action.application_id
    }

    fun update(action: MemberJoinedEvent) = apply {
        applicationId = action.application_id
    }

    /**
     * Every field is turned into a string first, nulls becoming "null", and the map goes to
     * toMaskedString instead of using the data-class toString. The reducer's init log uses this
     * output.
     */
    override fun toString() =
        toMaskedString(mapOf(
            "sessionStatus" to sessionStatus.toString(),
            "connectionStatus" to connectionStatus.toString(),
            "timeOfFirstRetry" to timeOfFirstRetry.toString(),
            "retryNumber" to retryNumber.toString(),
            "reason" to reason.toString(),
            "token" to token.toString(),
            "applicationId" to applicationId.toString(),
        ))
}
