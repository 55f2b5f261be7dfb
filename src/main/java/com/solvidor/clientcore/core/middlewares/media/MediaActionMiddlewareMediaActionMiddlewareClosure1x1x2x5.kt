package com.solvidor.clientcore.core.middlewares.media

import com.solvidor.clientcore.core.actions.RTCAnswerEvent
import com.solvidor.clientcore.core.api.errors.MediaClientError
import com.solvidor.clientcore.redux.Action

/**
 * A function that reports a media error for the answered RTC leg to the media error delegate.
 *
 * @param invokeMediaErrorDelegate Delegate for reporting media-related errors.
 * @param action The original [Action] carrying the [RTCAnswerEvent].
 */
internal class MediaActionMiddlewareMediaActionMiddlewareClosure1x1x2x5(
    private val invokeMediaErrorDelegate: (String, MediaClientError?) -> Unit,
    private val action: Action<*>,
) : (MediaClientError?) -> Unit {
    /**
     * Invokes the media error delegate with the RTC ID and error.
     */
    override fun invoke(error: MediaClientError?) {
        invokeMediaErrorDelegate((action.body as RTCAnswerEvent).body.rtc_id, error)
    }
}
