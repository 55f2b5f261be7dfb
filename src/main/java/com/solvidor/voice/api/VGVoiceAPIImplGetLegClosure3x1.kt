package com.solvidor.voice.api

import com.solvidor.clientcore.core.api.models.Leg
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Callback for resuming a continuation after retrieving leg information.
 *
 * @param continuation The continuation to resume with the leg information or exception.
 */
internal class VGVoiceAPIImplGetLegClosure3x1(
    private val continuation: Continuation<Leg>
) : (Exception?, Leg?) -> Unit {
    override fun invoke(error: Exception?, leg: Leg?) {
        leg?.let {
            continuation.resume(leg)
            return
        }
        continuation.resumeWithException(error ?: Error(""))
    }
}
