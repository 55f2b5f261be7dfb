/*
 * Clears the reconnect flag without touching connectivity, unlike Closure31.
 */
package com.solvidor.clientcore.core.reducers.call

internal object CallStateUpdateClosure30 : (Call) -> Unit {
    override fun invoke(call: Call) {
        call.reconnect = false
    }
}
