/*
 * Turns an untyped result into a call to the given callback, sending Exception results through
 * invokeCallbackWithError.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.api.errors.invokeCallbackWithError

internal class VoiceAPIImplSayClosure1x1(
    private val callback: (Exception?) -> Unit
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        if (result is Exception) {
            return invokeCallbackWithError(result, callback)
        }
        // A non-Exception result, even null, reports success as null.
        callback(null)
    }
}
