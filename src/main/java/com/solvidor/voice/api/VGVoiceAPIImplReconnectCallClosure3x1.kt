/*
 * Turns an error-only completion callback into the resumption of a suspended coroutine's
 * continuation.
 */
package com.solvidor.voice.api

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class VGVoiceAPIImplReconnectCallClosure3x1(private val continuation: Continuation<Unit>): (Exception?) -> Unit {
    override fun invoke(error: Exception?) {
        // A non-null error is thrown at the suspension point, and a null error resumes it with
        // Unit.
        error?.let {
            continuation.resumeWithException(it)
        } ?: continuation.resume(Unit)
    }
}
