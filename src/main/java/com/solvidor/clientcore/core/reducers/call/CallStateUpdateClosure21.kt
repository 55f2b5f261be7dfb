package com.solvidor.clientcore.core.reducers.call

import com.solvidor.clientcore.core.actions.ErrorReport
import com.solvidor.clientcore.utils.toFailed

internal class CallStateUpdateClosure21(
    private val action: ErrorReport,
) : (Call) -> Unit {
    override fun invoke(modify: Call) {
        modify.memberState = modify.memberState.toFailed(action.error)
    }
}
