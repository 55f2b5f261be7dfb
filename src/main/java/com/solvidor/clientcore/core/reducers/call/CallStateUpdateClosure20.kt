/*
 * Completes the call's leg on an RTC hangup event, using the given call id and the event's reason.
 */
package com.solvidor.clientcore.core.reducers.call

import com.solvidor.clientcore.core.actions.RTCHangupEvent
import com.solvidor.clientcore.core.conversation.LegState
import com.solvidor.clientcore.utils.StateTransition

internal class CallStateUpdateClosure20(
    private val callId: String,
    private val action: RTCHangupEvent,
) : (Call) -> Unit {
    override fun invoke(call: Call) {
        call.legState = StateTransition.Resolved(
            LegState.Completed(
                callId,
                action.body.reason
            )
        )
        // Once this is Disconnected, media state updates in Closure26 no longer change
        // connectivity.
        call.callConnectivityState = CallConnectivityState.Disconnected
    }
}
