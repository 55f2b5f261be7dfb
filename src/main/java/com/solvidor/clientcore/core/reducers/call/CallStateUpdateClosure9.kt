/*
 * Replaces a call's member state with toFailed applied to the exception carried by a failed
 * knocking request.
 */
package com.solvidor.clientcore.core.reducers.call

import com.solvidor.clientcore.core.api.CallKnockingRequestFailure
import com.solvidor.clientcore.utils.toFailed

internal class CallStateUpdateClosure9(private val event: CallKnockingRequestFailure) : (Call) -> Unit {
    override fun invoke(call: Call) {
        call.memberState = call.memberState.toFailed(event.exception)
    }
}
