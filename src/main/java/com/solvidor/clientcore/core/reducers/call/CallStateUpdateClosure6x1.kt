package com.solvidor.clientcore.core.reducers.call

import com.solvidor.clientcore.core.actions.MemberJoinRequest
import com.solvidor.clientcore.utils.toPending

internal class CallStateUpdateClosure6x1(
    private val action: MemberJoinRequest,
    private val requestId: String,
    private val state: CallState,
    private val callId: String // The ID of the Call being modified
) : (Call) -> Unit {
    override fun invoke(call: Call) {
        // Pending Transition
        call.memberState = call.memberState.toPending(
            CoreMemberState.Joined(action.cid, action.mid), requestId
        )

        // Links the incoming cid to the callId of the call being modified.
        state.conversationIdToCallId[action.cid] = callId
    }
}
