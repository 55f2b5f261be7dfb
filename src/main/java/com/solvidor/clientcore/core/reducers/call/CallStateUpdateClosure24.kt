package com.solvidor.clientcore.core.reducers.call

internal object CallStateUpdateClosure24 : (Call) -> Unit {
    override fun invoke(modify: Call) {
        modify.localMedia = modify.localMedia.copy(
            connected = false
        )
    }
}
