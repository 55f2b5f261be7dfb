/*
 * An error callback bound to one leg id that forwards each media client error, or null, to the
 * shared delegate.
 */
package com.solvidor.clientcore.core.middlewares.media

import com.solvidor.clientcore.core.api.errors.MediaClientError

internal class MediaActionMiddlewareMediaActionMiddlewareClosure1x1x2x2x1x1(
    private val invokeMediaErrorDelegate: (String, MediaClientError?) -> Unit,
    private val legId: String
) : (MediaClientError?) -> Unit {
    override fun invoke(error: MediaClientError?) {
        invokeMediaErrorDelegate(legId, error)
    }
}
