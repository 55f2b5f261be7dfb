/*
 * Marks local media as not connected, copying localMedia with its other fields unchanged.
 */
package com.solvidor.clientcore.core.reducers.call

internal object CallStateUpdateClosure24 : (Call) -> Unit {
    override fun invoke(call: Call) {
        call.localMedia = call.localMedia.copy(
            connected = false
        )
    }
}
