/*
 * Resumes a suspended coroutine with the result string delivered by an error-and-result callback.
 */
package com.solvidor.voice.api

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class VGVoiceAPIImplServerCallClosure3x1(private val continuation: Continuation<String>): (Exception?, String?) -> Unit {
    override fun invoke(error: Exception?, result: String?) {
        // A non-null result wins even if an error is also set, and when both are null a new Error
        // is thrown instead.
        result?.let {
            continuation.resume(it)
        } ?: continuation.resumeWithException(error ?: Error(""))
    }
}
