/*
 * Adds one reconnect attempt, so a retry count of 2 becomes 3; calls that are not Reconnecting are
 * left unchanged.
 */
package com.solvidor.clientcore.core.reducers.call

internal object CallStateUpdateClosure29 : (Call) -> Unit {
    override fun invoke(call: Call) {
        (call.callConnectivityState as? CallConnectivityState.Reconnecting)?.let{
            call.callConnectivityState = CallConnectivityState.Reconnecting(
                it.retryCount + 1
            )
        }
    }
}
