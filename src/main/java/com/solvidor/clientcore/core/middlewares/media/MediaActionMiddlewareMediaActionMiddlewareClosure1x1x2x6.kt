package com.solvidor.clientcore.core.middlewares.media

import com.solvidor.clientcore.core.api.CallCleanup
import com.solvidor.clientcore.core.api.errors.MediaClientError
import com.solvidor.clientcore.redux.Action

/**
 * A function that reports a media error during call cleanup to the media error delegate.
 *
 * @param invokeMediaErrorDelegate Delegate for reporting media-related errors.
 * @param action The original [Action] carrying the [CallCleanup].
 */
internal class MediaActionMiddlewareMediaActionMiddlewareClosure1x1x2x6(
    private val invokeMediaErrorDelegate: (String, MediaClientError?) -> Unit,
    private val action: Action<*>,
) : (MediaClientError?) -> Unit {
    /**
     * Invokes the media error delegate with the call ID and error.
     */
    override fun invoke(error: MediaClientError?) {
        invokeMediaErrorDelegate((action.body as CallCleanup).callId, error)
    }
}
