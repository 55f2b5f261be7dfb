package com.solvidor.clientcore.core.reducers.call

internal object CallStateUpdateClosure28 : (Call) -> Unit {
    override fun invoke(modify: Call) {
        modify.reconnect = true
    }
}
