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

    init {
        logger?.v { "STATE INIT: ${this.state}" }
    }

    override fun copyState() = state.copy()

    override fun reduce(action: Action<*>, state: InviteState) =
        when (val body = action.body) {
            is ErrorReport -> state.update(body, action.meta.requestId ?: "")
            is SessionSuccessEvent -> state.update(action.body as SessionSuccessEvent)
            is MemberInvitedEvent -> (action.body as MemberInvitedEvent).body.channel.id?.let {
                state.update(
                    action.body as MemberInvitedEvent,
                    it
                )
            }
            is PushMemberInvitedEvent -> (action.body as PushMemberInvitedEvent).body.channel.id?.let {
                state.update(
                    action.body as PushMemberInvitedEvent,
                    it
                )
            }
            is MemberJoinedEvent -> (action.body as MemberJoinedEvent).body.channel.id?.let {
                state.update(
                    action.body as MemberJoinedEvent,
                    it
                )
            }
            is MemberLeftEvent -> (action.body as MemberLeftEvent).body.channel.id?.let {
                state.update(
                    action.body as MemberLeftEvent,
                    it
                )
            }
            is RTCHangupEvent -> (action.body as RTCHangupEvent).body.channel.id?.let {
                state.update(
                    action.body as RTCHangupEvent,
                    it
                )
            }
            is InviteCleanup -> {
                state.update(action.body as InviteCleanup, (action.body as InviteCleanup).callId)
                null
            }
            is InviteReconcile -> state.update(
                action.body as InviteReconcile,
                (action.body as InviteReconcile).callId
            )
            is ApiRequest -> {
                val callId = action.meta.requestId ?: ""
                when (action.body) {
                    is MemberKickRequest -> state.update(
                        action.body as MemberKickRequest,
                        callId,
                        action.meta.uuid
                    )
                    is MemberJoinRequest -> state.update(
                        action.body as MemberJoinRequest,
                        callId,
                        action.meta.uuid
                    )
                    else -> null
                }
            }
            is ApiResponse -> {
                val callId = action.meta.requestId ?: ""
                when (action.body) {
                    is GetConversation -> state.update(
                        action.body as GetConversation,
                        callId
                    )
                    else -> null
                }
            }
            else -> null
        }
}
