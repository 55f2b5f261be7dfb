package com.solvidor.clientcore.core.middlewares.media

import com.solvidor.clientcore.core.actions.MediaDisable
import com.solvidor.clientcore.core.api.errors.MediaClientError
import com.solvidor.clientcore.redux.Action

/**
 * A function that handles errors during specific media disable operations.
 *
 * @param invokeMediaErrorDelegate Delegate for reporting media-related errors.
 * @param action The original [Action] containing the disable information.
 */
internal class MediaActionMiddlewareMediaActionMiddlewareClosure1x1x2x7(
    private val invokeMediaErrorDelegate: (String, MediaClientError?) -> Unit,
    private val action: Action<*>,
) : (MediaClientError?) -> Unit {
    /**
     * Invokes the media error delegate with the ID and error.
     */
    override fun invoke(error: MediaClientError?) {
        invokeMediaErrorDelegate((action.body as MediaDisable).id, error)
    }
}
