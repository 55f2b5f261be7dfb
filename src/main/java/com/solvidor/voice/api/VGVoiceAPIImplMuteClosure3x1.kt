package com.solvidor.voice.api

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Callback for resuming a continuation after muting.
 *
 * @param continuation The continuation to resume with the result.
 */
internal class VGVoiceAPIImplMuteClosure3x1(
    private val continuation: Continuation<Unit>
) : (Exception?) -> Unit {
    override fun invoke(error: Exception?) {
        if(error != null){
            continuation.resumeWithException(error)
        } else {
            continuation.resume(Unit)
        }
    }
}
