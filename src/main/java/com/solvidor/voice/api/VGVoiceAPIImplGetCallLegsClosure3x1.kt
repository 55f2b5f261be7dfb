package com.solvidor.voice.api

import com.solvidor.clientcore.core.api.models.LegsPage
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Callback for resuming a continuation after retrieving call legs.
 *
 * @param continuation The continuation to resume with the legs page or exception.
 */
internal class VGVoiceAPIImplGetCallLegsClosure3x1(
    private val continuation: Continuation<LegsPage>
) : (Exception?, LegsPage?) -> Unit {
    override fun invoke(error: Exception?, page: LegsPage?) {
        page?.let {
            continuation.resume(page)
            return
        }
        error?.let {
            continuation.resumeWithException(error)
            return
        }
    }
}
