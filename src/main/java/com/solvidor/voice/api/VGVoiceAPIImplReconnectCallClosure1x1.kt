package com.solvidor.voice.api

import com.solvidor.android_core.VGError
import com.solvidor.clientcore.core.api.errors.SolvidorError

/**
 * Forwards the result of reconnecting a call, wrapping a [SolvidorError] into a [VGError].
 *
 * @param callback The callback function to handle the exception.
 */
internal class VGVoiceAPIImplReconnectCallClosure1x1(
    private val callback: (Exception?) -> Unit
) : (Exception?) -> Unit {
    override fun invoke(error: Exception?) {
        callback(
            if(error is SolvidorError) VGError(error) else error
        )
    }
}
