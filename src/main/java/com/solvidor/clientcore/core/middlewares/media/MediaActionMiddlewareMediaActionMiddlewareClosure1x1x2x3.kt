package com.solvidor.clientcore.core.middlewares.media

import com.solvidor.clientcore.core.api.CallReconnect
import com.solvidor.clientcore.core.api.errors.MediaClientError
import com.solvidor.clientcore.redux.Action

/**
 * A function that reports a media error for the reconnecting call to the media error delegate.
 *
 * @param invokeMediaErrorDelegate Delegate for reporting media-related errors.
 * @param action The original [Action] that triggered the reconnection.
 */
internal class MediaActionMiddlewareMediaActionMiddlewareClosure1x1x2x3(
    private val invokeMediaErrorDelegate: (String, MediaClientError?) -> Unit,
    private val action: Action<*>,
) : (MediaClientError?) -> Unit {
    /**
     * Invokes the media error delegate with the call ID and error.
     */
    override fun invoke(error: MediaClientError?) {
        invokeMediaErrorDelegate((action.body as CallReconnect).callId, error)
    }
}
