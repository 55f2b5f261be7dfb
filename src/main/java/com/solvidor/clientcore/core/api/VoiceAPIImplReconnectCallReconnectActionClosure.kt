/*
 * Handles the reply to a call reconnection request. A String reply dispatches
 * CallReconnectSuccess. Otherwise, if the call is Reconnecting, it dispatches CallReconnectFailure
 * or a delayed CallReconnectionRetry. The choice uses updatedCall as captured at construction; the
 * store's state is never read.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.StaticConfig
import com.solvidor.clientcore.core.actions.CSError
import com.solvidor.clientcore.core.actions.CallReconnectionRetry
import com.solvidor.clientcore.core.actions.TimeoutAction
import com.solvidor.clientcore.core.reducers.call.Call
import com.solvidor.clientcore.core.reducers.call.CallConnectivityState
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Store

internal class VoiceAPIImplReconnectCallReconnectActionClosure(
    private val store: Store,
    private val updatedCall: Call
) : (Any?) -> Unit {

    override fun invoke(reconnectionResponse: Any?) {
        if (reconnectionResponse is String) {
            store.dispatch(Action(CallReconnectSuccess(updatedCall.id)))
            return
        }
        val callConnectivityState = updatedCall.callConnectivityState
        // In any other connectivity state, a non-String reply dispatches nothing.
        if (callConnectivityState is CallConnectivityState.Reconnecting) {
            // Give up after the fifth retry or on a server error, otherwise retry after a delay
            if (callConnectivityState.retryCount == StaticConfig.CallReconnectionRetryLimit || reconnectionResponse is CSError) {
                store.dispatch(Action(
                    CallReconnectFailure(updatedCall.id)
                ))
            } else {
                // The retry for this call id is wrapped in a TimeoutAction with
                // CallReconnectionRetryInterval, not dispatched directly.
                store.dispatch(Action(TimeoutAction(CallReconnectionRetry(updatedCall.id), StaticConfig.CallReconnectionRetryInterval)))
            }
        }
    }
}
