/*
 * Routes each dispatched action to the matching SessionState.update overload, so that one
 * SessionState tracks the connection and session lifecycle. The reducer logs its starting state
 * once and gives the base Reducer a copy through copyState. reduce picks the overload from the
 * runtime type of action.body and returns the updated state, or null for a body of any other type.
 * Only the two socket-connect actions also pass the action's uuid, which the state keeps as the
 * pending request id.
 */
package com.solvidor.clientcore.core.reducers

import com.solvidor.clientcore.core.actions.AuthorizationErrorEvent
import com.solvidor.clientcore.core.actions.DeleteSession
import com.solvidor.clientcore.core.actions.MemberInvitedEvent
import com.solvidor.clientcore.core.actions.MemberJoinedEvent
import com.solvidor.clientcore.core.actions.MetricsSuccessfullySent
import com.solvidor.clientcore.core.actions.SessionExpiredTokenEvent
import com.solvidor.clientcore.core.actions.SessionInvalidEvent
import com.solvidor.clientcore.core.actions.SessionInvalidTokenEvent
import com.solvidor.clientcore.core.actions.SessionMaxOpenEvent
import com.solvidor.clientcore.core.actions.SessionSuccessEvent
import com.solvidor.clientcore.core.actions.SessionTimerEvent
import com.solvidor.clientcore.core.actions.SocketConnect
import com.solvidor.clientcore.core.actions.SocketConnectEmptyTokenError
import com.solvidor.clientcore.core.actions.SocketSetSession
import com.solvidor.clientcore.core.actions.SocketStatus
import com.solvidor.clientcore.core.logging.TopicLoggerAdapter
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Actionable
import com.solvidor.clientcore.redux.Reducer

internal class SessionReducer(
    logger: TopicLoggerAdapter?,
    override var state: SessionState = SessionState(),
) : Reducer<SessionState>(logger) {

    init { logger?.v { "STATE INIT: $state" } }

    /**
     * copy() is shallow, so the new SessionState shares its field objects with the old one; the
     * update overloads assign new values to fields rather than changing those objects.
     */
    override fun copyState() = state.copy()

    /**
     * The state parameter shadows the state property, so each branch works on whatever instance
     * the caller passes in; because the overloads use apply, that instance is changed in place and
     * then returned.
     */
    override fun reduce(action: Action<out Actionable>, state: SessionState): SessionState? = when (val body = action.body) {
        is SocketStatus -> state.update(body)
        is SocketConnect -> state.update(body, action.meta.uuid)
        is SocketConnectEmptyTokenError -> state.update(body, action.meta.uuid)
        is SessionSuccessEvent -> state.update(body)
        is DeleteSession -> state.update(body)
        is SocketSetSession -> state.update(body)
        is SessionTimerEvent -> state.update(body)
        is SessionInvalidTokenEvent -> state.update(body)
        is SessionInvalidEvent -> state.update(body)
        is SessionExpiredTokenEvent -> state.update(body)
        is SessionMaxOpenEvent -> state.update(body)
        is AuthorizationErrorEvent -> state.update(body)
        is MemberInvitedEvent -> state.update(body)
        is MemberJoinedEvent -> state.update(body)
        is MetricsSuccessfullySent -> state.update(body)
        else -> null
    }
}
