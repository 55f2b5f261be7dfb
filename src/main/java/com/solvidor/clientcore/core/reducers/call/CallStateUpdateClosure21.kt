/*
 * On an error report, moves the call's member state to failed through toFailed, carrying the
 * reported error.
 */
package com.solvidor.clientcore.core.reducers.call

import com.solvidor.clientcore.core.actions.ErrorReport
import com.solvidor.clientcore.utils.toFailed

internal class CallStateUpdateClosure21(
    private val action: ErrorReport,
) : (Call) -> Unit {
    override fun invoke(call: Call) {
        call.memberState = call.memberState.toFailed(action.error)
    }
}
