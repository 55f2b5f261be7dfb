/*
 * Captures RTC statistics with a leg id and passes both to a callback on invoke.
 */
package com.solvidor.voice.api

import com.solvidor.clientcore.core.reducers.call.RTCStats

internal class VGVoiceCallbackAPIImplOnRtcStatsUpdateClosure(
    private val rtcStats: RTCStats,
    private val legId: String
) : (Function2<RTCStats, String, Unit>) -> Unit {

    /**
     * Stats come first, leg id second.
     */
    override fun invoke(callback: (RTCStats, String) -> Unit) =
        callback(rtcStats, legId)
}
