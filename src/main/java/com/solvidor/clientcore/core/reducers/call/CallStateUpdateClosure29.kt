package com.solvidor.clientcore.core.reducers.call

internal object CallStateUpdateClosure29 : (Call) -> Unit {
    override fun invoke(modify: Call) {
        (modify.callConnectivityState as? CallConnectivityState.Reconnecting)?.let{
            modify.callConnectivityState = CallConnectivityState.Reconnecting(
                it.retryCount + 1
            )
        }
    }
}
