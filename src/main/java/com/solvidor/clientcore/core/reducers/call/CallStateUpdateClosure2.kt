/*
 * Applies a member-left event to a call only when it is about the current user and the call's
 * current conversation id.
 */
package com.solvidor.clientcore.core.reducers.call

import com.solvidor.clientcore.core.actions.MemberLeftEvent
import com.solvidor.clientcore.utils.toResolved

internal class CallStateUpdateClosure2(
    private val action: MemberLeftEvent,
    private val state: CallState,
) : (Call) -> Unit {
    override fun invoke(call: Call) {
        if (
            action.body.user.id == state.currentUserId &&
            call.memberState.value is CoreMemberStateWithCid &&
            (call.memberState.value as CoreMemberStateWithCid).cid == action.cid
        ) {
            // The third argument is passed empty, and the reason code stays null when the event
            // has no reason.
            call.memberState = call.memberState.toResolved(
                CoreMemberState.Left(
                    action.cid,
                    action.body.member_id,
                    "",
                    action.body.reason?.code
                )
            )
        }
    }
}
