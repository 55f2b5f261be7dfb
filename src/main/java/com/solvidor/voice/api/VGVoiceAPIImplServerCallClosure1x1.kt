/*
 * Wraps a callback that takes an error and a call id, so a SolvidorError arrives as a VGError.
 */
package com.solvidor.voice.api

import com.solvidor.android_core.VGError
import com.solvidor.clientcore.core.api.errors.SolvidorError

internal class VGVoiceAPIImplServerCallClosure1x1(
    private val callback: (Exception?, String?) -> Unit
) : (Exception?, String?) -> Unit {
    override fun invoke(error: Exception?, callId: String?) {
        // Errors of other types and null pass through unchanged, and the call id is forwarded as
        // given.
        callback(if (error is SolvidorError) {
            VGError(error)
        } else {
            error
        }, callId)
    }
}
