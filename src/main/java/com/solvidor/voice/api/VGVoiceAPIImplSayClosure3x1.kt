/*
 * Forwards an error-only callback, wrapping a SolvidorError in a VGError before it is delivered.
 */
package com.solvidor.voice.api

import com.solvidor.android_core.VGError
import com.solvidor.clientcore.core.api.errors.SolvidorError

internal class VGVoiceAPIImplSayClosure3x1(
    private val callback: (Exception?) -> Unit
) : (Exception?) -> Unit {
    override fun invoke(error: Exception?) {
        // Errors of other types and a null error reach the callback as they are.
        callback(if (error is SolvidorError) {
            VGError(error)
        } else {
            error
        })
    }
}
