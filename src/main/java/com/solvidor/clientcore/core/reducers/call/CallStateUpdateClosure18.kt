/*
 * Marks the call's member as having left conversation action.cid as member action.mid, passing the
 * current member state through toResolved.
 */
package com.solvidor.clientcore.core.reducers.call

import com.solvidor.clientcore.core.actions.MemberLeft
import com.solvidor.clientcore.utils.toResolved

internal class CallStateUpdateClosure18(
    private val action: MemberLeft,
) : (Call) -> Unit {
    override fun invoke(call: Call) {
        call.memberState = call.memberState.toResolved(
            CoreMemberState.Left(action.cid, action.mid)
        )
    }
}
