package com.solvidor.voice.api

import com.solvidor.android_core.VGError
import com.solvidor.clientcore.core.api.errors.SolvidorError
import com.solvidor.clientcore.core.api.models.LegsPage

/**
 * Forwards the result of retrieving call legs, wrapping a [SolvidorError] into a [VGError].
 *
 * @param callback The callback function to handle exceptions and return a legs page.
 */
internal class VGVoiceAPIImplGetCallLegsClosure1x1(
    private val callback: (Exception?, LegsPage?) -> Unit
) : (Exception?, LegsPage?) -> Unit {
    override fun invoke(error: Exception?, page: LegsPage?) {
        callback(
            if (error is SolvidorError) {
                VGError(error)
            } else {
                error
            },
            page
        )
    }
}
