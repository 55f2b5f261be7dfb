package com.solvidor.clientcore.core.middlewares.media

import com.solvidor.clientcore.core.api.errors.MediaClientError
import com.solvidor.clientcore.core.reducers.call.RTCStats

/**
 * Receives what the media client reports about the media of a leg.
 */
interface MediaClientDelegate {
    fun onRtcStats(id: String, rtcStats: RTCStats)

    fun onConnectionChange(id: String, state: MediaConnectionState)

    fun onMediaError(id: String, error: MediaClientError)
}
