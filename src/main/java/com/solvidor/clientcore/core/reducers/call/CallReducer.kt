/*
 * Reduces call-related actions into a CallState by sending each action's body to a matching
 * CallState.update overload. The reducer only chooses which id the change is filed under: a meta
 * requestId for errors and API traffic, the body's own id for media and call events, and the
 * channel or rtc id for socket events. Any body type not matched here makes reduce return null.
 * All state changes happen inside CallState.update, so this class holds no state beyond the
 * CallState it was given.
 */
package com.solvidor.clientcore.core.reducers.call

import com.solvidor.clientcore.core.actions.ApiRequest
import com.solvidor.clientcore.core.actions.ApiResponse
import com.solvidor.clientcore.core.actions.AppKnocking
import com.solvidor.clientcore.core.actions.AppKnockingRequest
import com.solvidor.clientcore.core.actions.CallReconnectionRetry
import com.solvidor.clientcore.core.actions.DeletedKnocker
import com.solvidor.clientcore.core.actions.ErrorReport
import com.solvidor.clientcore.core.actions.MediaAnswer
import com.solvidor.clientcore.core.actions.MediaConnectionStateUpdate
import com.solvidor.clientcore.core.actions.MediaDisable
import com.solvidor.clientcore.core.actions.MediaEvent
import com.solvidor.clientcore.core.actions.MediaOffer
import com.solvidor.clientcore.core.actions.MemberInvitedEvent
import com.solvidor.clientcore.core.actions.MemberJoinRequest
import com.solvidor.clientcore.core.actions.MemberJoinedEvent
import com.solvidor.clientcore.core.actions.MemberKickRequest
import com.solvidor.clientcore.core.actions.MemberLeft
import com.solvidor.clientcore.core.actions.MemberLeftEvent
import com.solvidor.clientcore.core.actions.MemberMediaEvent
import com.solvidor.clientcore.core.actions.RTCAnswerEvent
import com.solvidor.clientcore.core.actions.RTCHangupEvent
import com.solvidor.clientcore.core.actions.RTCReconnect
import com.solvidor.clientcore.core.actions.RTCTransferEvent
import com.solvidor.clientcore.core.actions.SessionSuccessEvent
import com.solvidor.clientcore.core.actions.SocketEvent
import com.solvidor.clientcore.core.api.CallCleanup
import com.solvidor.clientcore.core.api.CallConversationUpdate
import com.solvidor.clientcore.core.api.CallCreate
import com.solvidor.clientcore.core.api.CallEvent
import com.solvidor.clientcore.core.api.CallKnockingRequestFailure
import com.solvidor.clientcore.core.api.CallMemberMediaTimeout
import com.solvidor.clientcore.core.api.CallReconnect
import com.solvidor.clientcore.core.api.CallReconnectFailure
import com.solvidor.clientcore.core.api.CallReconnectSuccess
import com.solvidor.clientcore.core.logging.TopicLoggerAdapter
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Reducer

/**
 * The initial state defaults to an empty CallState, and the logger may be null, in which case
 * nothing is logged.
 */
internal class CallReducer(
    logger: TopicLoggerAdapter?,
    override var state: CallState = CallState()
): Reducer<CallState>(logger) {
    /**
     * Logs the starting state at verbose level once, at construction, so later transitions can be
     * compared against it.
     */
    init {
        logger?.v { "STATE INIT: ${this.state}" }
    }

    /**
     * Returns the held state object itself, not a new instance.
     */
    override fun copyState(): CallState = state

    /**
     * Works on the state parameter rather than the state field, so the result depends only on the
     * caller's snapshot and the action.
     */
    override fun reduce(action: Action<*>, state: CallState): CallState? {
        // Fallback key for actions whose meta has no requestId. Updates without a target entity are
        // then filed under this empty id, not dropped.
        val legId = ""
        // For example, an ErrorReport whose meta requestId is "r1" updates under "r1", and one
        // with a null requestId updates under the empty id. SessionSuccessEvent takes no id at
        // all.
        return when(action.body) {
            is ErrorReport -> state.update(action.body, action.meta.requestId ?: legId)

            is SessionSuccessEvent -> state.update(action.body)

            is MediaEvent -> {
                // Media actions carry their own id, so the meta requestId is not consulted for
                // them.
                val id = action.body.id
                // Each media body is listed separately so that the update overload for that
                // concrete type is selected. Any other MediaEvent subtype yields null.
                when(action.body) {
                    is MediaOffer -> state.update(action.body, id)
                    is MediaAnswer -> state.update(action.body, id)
                    is MediaDisable -> state.update(action.body, id)
                    is MediaConnectionStateUpdate -> state.update(action.body, id)
                    is CallReconnectionRetry -> state.update(action.body, id)
                    else -> null
                }
            }
            is CallEvent -> when (action.body) {
                is CallMemberMediaTimeout -> state.update(action.body, action.body.callId)
                is CallKnockingRequestFailure -> state.update(action.body, action.body.callId)
                is CallCreate -> state.update(action.body, action.body.legId)
                is CallReconnect -> state.update(action.body, action.body.callId)
                is CallReconnectSuccess -> state.update(action.body, action.body.callId)
                is CallReconnectFailure -> state.update(action.body, action.body.callId)
                is CallCleanup -> state.update(action.body, action.body.callId)
                is CallConversationUpdate -> state.update(action.body, action.body.rtcId)
                else -> null
            }

            is SocketEvent -> when (action.body) {
                is MemberInvitedEvent -> action.body.body.channel.id
                    ?.let { state.update(action.body, it) }
                is MemberMediaEvent -> action.body.body.channel.id
                    ?.let { state.update(action.body, it) }
                is MemberLeftEvent -> action.body.body.channel.id
                    ?.let { state.update(action.body, it) }
                is MemberJoinedEvent -> action.body.body.channel.id
                    ?.let { state.update(action.body, it) }
                is RTCAnswerEvent -> {
                    // Unlike the other socket events, the answer is keyed by rtc_id rather than by
                    // channel id, and it is applied without a null check.
                    val callId = action.body.body.rtc_id
                    // The other socket branches use ?.let, so an event whose channel id is null is
                    // not applied and reduce returns null for it.
                    state.update(action.body, callId)
                }
                is RTCHangupEvent -> action.body.body.channel.id
                    ?.let { state.update(action.body, it) }
                is RTCTransferEvent -> action.body.body.channel.id
                    ?.let { state.update(action.body, it) }
                else -> null
            }

            is ApiRequest -> {
                // Requests use the same fallback to the empty id as error reports.
                val legIdFromRequest = action.meta.requestId ?: legId
                // All three request types also pass meta.uuid, which gives update a second
                // identifier alongside the leg id.
                when (action.body){
                    is AppKnockingRequest ->
                        state.update(action.body, legIdFromRequest, action.meta.uuid)
                    is MemberKickRequest ->
                        state.update(action.body, legIdFromRequest, action.meta.uuid)
                    is MemberJoinRequest ->
                        state.update(action.body, legIdFromRequest, action.meta.uuid)
                    else -> null
                }
            }

            is ApiResponse -> {
                // Responses fall back to the empty id the same way requests do when the meta has
                // no requestId.
                val legIdResponse = action.meta.requestId ?: legId
                // For example, a MemberLeft response whose request carried requestId "r2" is
                // applied under "r2". Responses of any type not listed here return null.
                when(action.body){
                    is AppKnocking -> state.update(action.body, legIdResponse)
                    is RTCReconnect ->  state.update(action.body, legIdResponse)
                    is DeletedKnocker ->  state.update(action.body, legIdResponse)
                    is MemberLeft -> state.update(action.body, legIdResponse)
                    else -> null
                }
            }

            else -> null
        }
    }


}
