package com.solvidor.clientcore.core.middlewares.media

import com.solvidor.clientcore.core.api.errors.MediaClientError

/**
 * Invokes the [MediaClientDelegate] of the media client.
 *
 * @param media The [MediaClient] instance whose delegate will be invoked.
 */
internal class MediaActionMiddlewareMediaActionMiddlewareInvokeMediaErrorDelegateClosure1x1x2x1(
    private val media: MediaClient,
) : (String, MediaClientError?) -> Unit {
    /**
     * Invokes the delegate's onMediaError method when an error is present.
     *
     * @param legId The media-level identifier for the call.
     * @param error The media error.
     */
    override fun invoke(legId: String, error: MediaClientError?) {
        val delegate = media.delegate
        if (delegate != null && error != null) {
            delegate.onMediaError(
                id = legId,
                error = error
            )
        }
    }
}
