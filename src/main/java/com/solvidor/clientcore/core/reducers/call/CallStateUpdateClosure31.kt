/*
 * Stops reconnecting: clears the reconnect flag and marks connectivity as finally Disconnected.
 */
package com.solvidor.clientcore.core.reducers.call

internal object CallStateUpdateClosure31 : (Call) -> Unit {
    override fun invoke(call: Call) {
        call.reconnect = false
        call.callConnectivityState = CallConnectivityState.Disconnected
    }
}
