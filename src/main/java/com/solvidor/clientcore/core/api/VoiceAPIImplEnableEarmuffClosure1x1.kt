/*
 * Adapts a completion result for enabling earmuff: an Exception goes to callback through
 * invokeCallbackWithError, and any other result, null included, reports success as callback(null).
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.api.errors.invokeCallbackWithError

internal class VoiceAPIImplEnableEarmuffClosure1x1(
    private val callback: (Exception?) -> Unit
): (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when (result) {
            is Exception -> {
                invokeCallbackWithError(result, callback)
            }
            else -> {
                callback(null)
            }
        }
    }
}
