package com.solvidor.clientcore.core.middlewares.media

import com.solvidor.clientcore.core.api.CallReconnect
import com.solvidor.clientcore.core.api.errors.MediaClientError
import com.solvidor.clientcore.redux.Action

/**
 * A function that handles errors during reconnection noise suppression setup.
 *
 * @param invokeMediaErrorDelegate Delegate for reporting media-related errors.
 * @param action The original [Action] that triggered the reconnection.
 */
internal class ReconnectNoiseErrorHandler(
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
