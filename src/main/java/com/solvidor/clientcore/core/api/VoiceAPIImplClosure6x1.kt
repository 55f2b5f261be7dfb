/*
 * Forwards the most recently changed media event to the listener. It takes the event stored under
 * lastModified, a call id, and reports media errors or RTC stats for that call; other event types
 * are ignored.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.MediaErrorEvent
import com.solvidor.clientcore.core.actions.RTCStatsUpdate
import com.solvidor.clientcore.core.api.errors.toSolvidorError
import com.solvidor.clientcore.core.reducers.call.MediaEventReducer

internal class VoiceAPIImplClosure6x1(
    private val voiceAPIImpl: VoiceAPIImpl
): () -> Unit {
    override fun invoke() {
        val state = voiceAPIImpl.store.getState(MediaEventReducer::class)
        // Returns quietly if nothing has been modified yet or no event is stored under that key.
        val lastModified = state.lastModified ?: return
        val lastMediaEvent = state.mediaEvents[lastModified] ?: return

        when (lastMediaEvent) {
            is MediaErrorEvent -> {
                voiceAPIImpl._listener?.onCallMediaError(
                    callId = lastModified,
                    error = lastMediaEvent.error.toSolvidorError()
                )
            }
            is RTCStatsUpdate -> {
                voiceAPIImpl._listener?.onRtcStatsUpdate(lastMediaEvent.rtcStats, lastModified)
            }
        }
    }
}
