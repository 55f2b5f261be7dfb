package com.solvidor.voice.api

import com.solvidor.android_core.VGError
import com.solvidor.clientcore.core.api.errors.SolvidorError
import com.solvidor.clientcore.core.api.models.Leg

/**
 * Forwards the result of retrieving leg information, wrapping a [SolvidorError] into a [VGError].
 *
 * @param callback The callback function to handle exceptions and return leg information.
 */
internal class VGVoiceAPIImplGetLegClosure1x1(
    private val callback: (Exception?, Leg?) -> Unit
) : (Exception?, Leg?) -> Unit {
    override fun invoke(error: Exception?, leg: Leg?) {
        callback(
            if (error is SolvidorError) {
                VGError(error)
            } else {
                error
            },
            leg
        )
    }
}
