package com.solvidor.clientcore.core.reducers.call

internal object CallStateUpdateClosure31 : (Call) -> Unit {
    override fun invoke(modify: Call) {
        modify.reconnect = false
        modify.callConnectivityState = CallConnectivityState.Disconnected
    }
}
