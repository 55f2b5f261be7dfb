package com.solvidor.clientcore.core.reducers.call

import com.solvidor.clientcore.core.actions.RTCTransferEvent
import com.solvidor.clientcore.utils.StateTransition

internal class CallStateUpdateClosure7x1x1(
    private val event: RTCTransferEvent,
    private val newMemberId: String,
    private val state: CallState,
    private val callId: String
) : (Call) -> Unit {
    override fun invoke(call: Call) {
        // Resolve the member state to the new conversation
        call.memberState = StateTransition.Resolved(
            CoreMemberState.Joined(event.cid, newMemberId)
        )

        // Remove the old `transferred_from` link, and link the new `cid`.
        state.conversationIdToCallId.remove(event.body.transferred_from)
        state.conversationIdToCallId[event.cid] = callId
    }
}
