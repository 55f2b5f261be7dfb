/*
 * Reduces dispatched actions into InviteState by matching each action's body type and passing it
 * to the matching InviteState.update overload. Each call also passes a key: the event's channel
 * id, the action's request id, or the body's callId. API requests also pass the action's uuid.
 * Bodies that no branch handles yield null. The state starts as a fresh InviteState unless one is
 * passed in.
 */
package com.solvidor.clientcore.core.reducers.call

import com.solvidor.clientcore.core.actions.ApiRequest
import com.solvidor.clientcore.core.actions.ApiResponse
import com.solvidor.clientcore.core.actions.ErrorReport
import com.solvidor.clientcore.core.actions.GetConversation
import com.solvidor.clientcore.core.actions.MemberInvitedEvent
import com.solvidor.clientcore.core.actions.MemberJoinRequest
import com.solvidor.clientcore.core.actions.MemberJoinedEvent
import com.solvidor.clientcore.core.actions.MemberKickRequest
import com.solvidor.clientcore.core.actions.MemberLeftEvent
import com.solvidor.clientcore.core.actions.PushMemberInvitedEvent
import com.solvidor.clientcore.core.actions.RTCHangupEvent
import com.solvidor.clientcore.core.actions.SessionSuccessEvent
import com.solvidor.clientcore.core.api.InviteCleanup
import com.solvidor.clientcore.core.api.InviteReconcile
import com.solvidor.clientcore.core.logging.TopicLoggerAdapter
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Reducer

internal class InviteReducer(
    logger: TopicLoggerAdapter?,
    override var state: InviteState = InviteState()
) : Reducer<InviteState>(logger) {

    /**
     * Logs the initial state once at construction; nothing is logged when logger is null.
     */
    init {
        logger?.v { "STATE INIT: ${this.state}" }
    }

    override fun copyState() = state.copy()

    /**
     * Returns whatever the chosen update overload returns, so the result depends only on the body
     * type and the key resolved for it.
     */
    override fun reduce(action: Action<*>, state: InviteState) =
        when (val body = action.body) {
            is ErrorReport -> state.update(body, action.meta.requestId ?: "")
            is SessionSuccessEvent -> state.update(body)
            is MemberInvitedEvent -> body.body.channel.id?.let {
                state.update(
                    body,
                    it
                )
            }
            is PushMemberInvitedEvent -> body.body.channel.id?.let {
                state.update(
                    body,
                    it
                )
            }
            is MemberJoinedEvent -> body.body.channel.id?.let {
                state.update(
                    body,
                    it
                )
            }
            is MemberLeftEvent -> body.body.channel.id?.let {
                state.update(
                    body,
                    it
                )
            }
            is RTCHangupEvent -> body.body.channel.id?.let {
                state.update(
                    body,
                    it
                )
            }
            is InviteCleanup -> {
                // Here update runs only for its effect on state; reduce then yields null for this
                // action, whatever update returned.
                state.update(body, body.callId)
                null
            }
            is InviteReconcile -> state.update(
                body,
                body.callId
            )
            is ApiRequest -> {
                // A missing request id falls back to an empty string as the key.
                val callId = action.meta.requestId ?: ""
                // Among API requests, only kick and join requests reach update; any other request
                // yields null.
                when (action.body) {
                    is MemberKickRequest -> state.update(
                        action.body,
                        callId,
                        action.meta.uuid
                    )
                    is MemberJoinRequest -> state.update(
                        action.body,
                        callId,
                        action.meta.uuid
                    )
                    else -> null
                }
            }
            is ApiResponse -> {
                // Among API responses, only GetConversation is reduced, keyed by request id; other
                // responses yield null.
                val callId = action.meta.requestId ?: ""
                when (action.body) {
                    is GetConversation -> state.update(
                        action.body,
                        callId
                    )
                    else -> null
                }
            }
            else -> null
        }
}
