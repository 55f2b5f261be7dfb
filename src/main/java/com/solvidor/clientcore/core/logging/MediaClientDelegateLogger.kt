/*
 * Decorates a MediaClientDelegate so that each callback first logs its arguments through the
 * adapter and then forwards the same arguments to the wrapped delegate.
 */
package com.solvidor.clientcore.core.logging

import com.solvidor.clientcore.core.api.errors.MediaClientError
import com.solvidor.clientcore.core.middlewares.media.MediaClientDelegate
import com.solvidor.clientcore.core.middlewares.media.MediaConnectionState
import com.solvidor.clientcore.core.reducers.call.RTCStats

internal class MediaClientDelegateLogger(
    private val delegate: MediaClientDelegate,
    private val logger: TopicLoggerAdapter,
) : MediaClientDelegate {

    override fun onRtcStats(id: String, rtcStats: RTCStats) {
        // Stats are logged at verbose level, while connection changes and errors are logged at
        // debug.
        logger.v { "onRtcStats() params: $id $rtcStats" }
        delegate.onRtcStats(id, rtcStats)
    }

    override fun onConnectionChange(id: String, state: MediaConnectionState) {
        logger.d { "onConnectionChange() params: $id ${state.name}" }
        delegate.onConnectionChange(id, state)
    }

    override fun onMediaError(id: String, error: MediaClientError) {
        // Only the error's code goes into the log, not the whole error object.
        logger.d { "onMediaError() params: $id ${error.code}" }
        delegate.onMediaError(id, error)
    }
}
