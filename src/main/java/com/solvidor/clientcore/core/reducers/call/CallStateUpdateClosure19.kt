/*
 * Singleton call update that takes a Call and returns nothing, like its sibling closures.
 */
package com.solvidor.clientcore.core.reducers.call

internal object CallStateUpdateClosure19 : (Call) -> Unit {
    override fun invoke(call: Call) {
        TODO()
    }
}
