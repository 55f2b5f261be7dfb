/*
 * Flags the call as reconnecting; Closure30 and Closure31 clear this flag.
 */
package com.solvidor.clientcore.core.reducers.call

internal object CallStateUpdateClosure28 : (Call) -> Unit {
    override fun invoke(call: Call) {
        call.reconnect = true
    }
}
