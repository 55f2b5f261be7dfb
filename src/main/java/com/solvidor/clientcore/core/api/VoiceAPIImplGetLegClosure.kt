/*
 * Wraps a GetLeg response in a Leg and hands it to the callback with no error; any other result is
 * passed to invokeCallbackWithError instead.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.GetLeg
import com.solvidor.clientcore.core.api.errors.invokeCallbackWithError
import com.solvidor.clientcore.core.api.models.Leg

internal class VoiceAPIImplGetLegClosure(
    private val callback: (Exception?, Leg?) -> Unit
): (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when (result) {
            is GetLeg -> {
                callback(null, Leg(result))
            }
            else -> {
                invokeCallbackWithError(result, callback)
            }
        }
    }
}
