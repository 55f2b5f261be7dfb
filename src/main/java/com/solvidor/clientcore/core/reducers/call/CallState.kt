/*
 * Holds the client-side call state: a map from call id to `Call`, an index from conversation id to
 * call id, and the logged-in user's id. Each `update` overload takes one action or event together
 * with its target call id. Some overloads change the maps directly inside `apply`. Others pass a
 * closure or lambda to `modify` or `new_` from `IResourceMapReducer`, which work on the `Call`
 * stored under that id. `SessionSuccessEvent` needs to arrive before membership events, because
 * those events compare user ids with `currentUserId` to decide whether to index a conversation.
 */
package com.solvidor.clientcore.core.reducers.call

import com.solvidor.clientcore.core.actions.AppKnocking
import com.solvidor.clientcore.core.actions.AppKnockingRequest
import com.solvidor.clientcore.core.actions.CallReconnectionRetry
import com.solvidor.clientcore.core.actions.DeletedKnocker
import com.solvidor.clientcore.core.actions.ErrorReport
import com.solvidor.clientcore.core.actions.LegStatusUpdateEvent
import com.solvidor.clientcore.core.actions.MediaAnswer
import com.solvidor.clientcore.core.actions.MediaConnectionStateUpdate
import com.solvidor.clientcore.core.actions.MediaDisable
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
import com.solvidor.clientcore.core.api.CallCleanup
import com.solvidor.clientcore.core.api.CallConversationUpdate
import com.solvidor.clientcore.core.api.CallCreate
import com.solvidor.clientcore.core.api.CallKnockingRequestFailure
import com.solvidor.clientcore.core.api.CallMemberMediaTimeout
import com.solvidor.clientcore.core.api.CallReconnect
import com.solvidor.clientcore.core.api.CallReconnectFailure
import com.solvidor.clientcore.core.api.CallReconnectSuccess
import com.solvidor.clientcore.core.conversation.LegState
import com.solvidor.clientcore.core.reducers.IResourceMapReducer
import com.solvidor.clientcore.core.reducers.modify
import com.solvidor.clientcore.core.reducers.new_
import com.solvidor.clientcore.utils.StateTransition
import com.solvidor.clientcore.utils.toPending
import com.solvidor.clientcore.utils.toResolved

/**
 * The data class holding the state of all call-related data.
 *
 * @property calls The a map of call ids to their corresponding states.
 * @property conversationIdToCallId Helper map to map conversation ids to call ids.
 * @property currentUserId The id of the user currently logged into the app.
 */
internal data class CallState(
    val calls: MutableMap<String, Call> = LinkedHashMap(),
    val conversationIdToCallId: MutableMap<String, String> = LinkedHashMap(),
    var currentUserId: String? = null,
) : IResourceMapReducer<Call> {

    /**
     * Exposes `calls` as the resource map, so the shared `modify` and `new_` helpers read and
     * write the same entries as `CallState`'s own methods.
     */
    override val items: MutableMap<String, Call>
        get() = calls

    /**
     * Set back to null whenever a new session succeeds.
     */
    override var lastModified: String? = null

    /**
     * Dev tool. Converts the entire call state into string
     */
    override fun toString() =
        "CallState(" +
            "currentUserId=$currentUserId," +
            "lastModified=$lastModified," +
            "conversationIdToCallId=$conversationIdToCallId," +
            "\ncallInfo:" +
            calls.map { "${it.key}:${it.value}\n" } +
            ")"

    /**
     * Starts a session by recording the logged-in user's id, which the membership handlers below
     * compare against, and by clearing `lastModified`.
     */
    fun update(event: SessionSuccessEvent): CallState = apply {
        currentUserId = event.body.user_id
        lastModified = null
    }

    fun update(action: MemberLeftEvent, id: String): CallState =
        modify(id, CallStateUpdateClosure2(action, this))

    fun update(action: CallCreate, id: String): CallState =
        new_(id, CallStateUpdateClosure3(action, id))

    /**
     * Removes the conversation mappings before removing the call itself. This way no conversation
     * id is left pointing at a call id that no longer exists. For example, if `{c1→k1, c2→k1,
     * c3→k2}` is cleaned up for `k1`, only `{c3→k2}` remains.
     */
    fun update(action: CallCleanup, callId: String): CallState = apply {
        // Drop every conversation mapping that points at the removed call
        conversationIdToCallId.filter { it.value == callId }.forEach {
            // `filter` builds a separate map, so removing keys from `conversationIdToCallId` here
            // does not change the collection being iterated.
            conversationIdToCallId.remove(it.key)
        }
        calls.remove(callId)
    }

    fun update(action: CallConversationUpdate, id: String): CallState = apply {
        // `apply` returns this `CallState` whatever `modify` returns, so the closure acts only
        // through its side effects on the state.
        modify(id, CallStateUpdateClosure5x1(action))
    }

    fun update(action: MemberJoinRequest, callId: String, requestId: String): CallState = apply {
        // The closure receives both this state and the call id, so it can reach state beyond the
        // single `Call`.
        modify(callId, CallStateUpdateClosure6x1(action, requestId, this, callId))
    }

    fun update(event: RTCTransferEvent, callId: String): CallState = apply {
        // When the transfer event has no sender, the call is left untouched and the state is
        // returned unchanged.
        event.from?.let { from ->
            modify(callId, CallStateUpdateClosure7x1x1(event, from, this, callId))
        }
    }

    fun update(event: CallMemberMediaTimeout, id: String): CallState =
        modify(id, CallStateUpdateClosure8)

    fun update(event: CallKnockingRequestFailure, id: String): CallState =
        modify(id, CallStateUpdateClosure9(event))

    fun update(event: MemberMediaEvent, id: String): CallState = apply {
        // Only the current user's media events are indexed. For example, with `currentUserId` set
        // to `u1`, an event from `u1` with `cid` `c1` for call `k1` stores `c1→k1`, while an event
        // from `u2` stores nothing.
        if (event.from == currentUserId) {
            conversationIdToCallId[event.cid] = id
        }
    }

    fun update(event: MemberJoinedEvent, id: String): CallState = apply {
        // The conversation is indexed only when the joiner is the current user.
        if (event.body.user.id == currentUserId) {
            conversationIdToCallId[event.cid] = id
        }
        // `memberState` is resolved to `Joined` for every join event that reaches this method,
        // whoever the joiner is.
        modify(id) {
            memberState = StateTransition.Resolved(
                CoreMemberState.Joined(event.cid, event.body.member_id)
            )
        }
    }

    fun update(event: MemberInvitedEvent, id: String): CallState = apply {
        if (event.body.user.id == currentUserId) {
            conversationIdToCallId[event.cid] = id
        }
    }

    fun update(action: AppKnockingRequest, id: String, requestId: String): CallState =
        modify(id) {
            // Marks the member as knocking as a pending transition tagged with `requestId`.
            memberState = memberState.toPending(CoreMemberState.Knocking("placeholder"), requestId)
        }

    fun update(response: AppKnocking, id: String): CallState =
        modify(id) {
            // The knock is resolved only while the state still holds a `Knocking` value. If a
            // later transition has already replaced it, the response is ignored.
            if (memberState.value is CoreMemberState.Knocking) {
                memberState = memberState.toResolved(CoreMemberState.Knocking(response.id))
            }
        }

    fun update(response: DeletedKnocker, id: String): CallState =
        modify(id) {
            TODO()
        }

    fun update(response: RTCReconnect, callId: String): CallState =
        modify(callId) {
            // The leg is resolved to `Started` using the id carried by the reconnect response.
            legState = legState.toResolved(LegState.Started(response.id))
        }

    fun update(action: MemberKickRequest, id: String, requestId: String): CallState =
        modify(id) {
            // A kick is recorded as a pending `Left` state built from the action's `cid` and `mid`
            // and tagged with `requestId`, so a later response for that request can resolve it.
            memberState = memberState.toPending(CoreMemberState.Left(action.cid, action.mid), requestId)
        }

    fun update(action: MemberLeft, id: String): CallState =
        modify(id, CallStateUpdateClosure18(action))

    fun update(action: LegStatusUpdateEvent, id: String, status: String): CallState =
        modify(id, CallStateUpdateClosure19)

    fun update(action: RTCHangupEvent, callId: String): CallState =
        modify(callId, CallStateUpdateClosure20(callId, action))

    fun update(action: ErrorReport, callId: String): CallState =
        modify(callId, CallStateUpdateClosure21(action))

    fun update(offer: MediaOffer, callId: String): CallState =
        modify(callId, CallStateUpdateClosure22(offer))

    fun update(answer: MediaAnswer, callId: String): CallState =
        modify(callId, CallStateUpdateClosure23(answer))

    fun update(action: MediaDisable, id: String): CallState =
        modify(id, CallStateUpdateClosure24)

    fun update(action: RTCAnswerEvent, id: String): CallState =
        modify(id, CallStateUpdateClosure25(action))

    fun update(action: MediaConnectionStateUpdate, id: String): CallState =
        modify(id, CallStateUpdateClosure26(action))

    /**
     * A reconnect can refer to a call this state has never stored. In that case `new_` creates the
     * entry from the action. Otherwise the existing entry is modified, so an existing `Call` is
     * not replaced.
     */
    fun update(action: CallReconnect, id: String): CallState =
        if (calls[id] == null) {
            new_(id, CallStateUpdateClosure27(action, id))
        } else {
            modify(id, CallStateUpdateClosure28)
        }

    /**
     * The retry, success and failure steps of a reconnect each go through `modify`, so each acts
     * on the `Call` already stored under the id.
     */
    fun update(action: CallReconnectionRetry, id: String): CallState =
        modify(id, CallStateUpdateClosure29)

    fun update(action: CallReconnectSuccess, id: String): CallState =
        modify(id, CallStateUpdateClosure30)

    fun update(action: CallReconnectFailure, id: String): CallState =
        modify(id, CallStateUpdateClosure31)
}
