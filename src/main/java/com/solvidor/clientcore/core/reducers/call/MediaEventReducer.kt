/*
 * Folds RTC stats updates and media errors into MediaEventState, keyed by each event's id.
 */
package com.solvidor.clientcore.core.reducers.call

import com.solvidor.clientcore.core.actions.MediaErrorEvent
import com.solvidor.clientcore.core.actions.RTCStatsUpdate
import com.solvidor.clientcore.core.logging.TopicLoggerAdapter
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Reducer

internal class MediaEventReducer(
    logger: TopicLoggerAdapter?,
    override var state: MediaEventState = MediaEventState()
) : Reducer<MediaEventState>(logger) {

    init {
        logger?.v { "STATE INIT: $state" }
    }

    /**
     * Data class copy is shallow, so the copy shares the same mediaEvents map.
     */
    override fun copyState() = state.copy()

    /**
     * Reduces the passed state, not the property; any other action body yields null.
     */
    override fun reduce(action: Action<*>, state: MediaEventState): MediaEventState? {
        val body = action.body
        return if (body is RTCStatsUpdate) {
            state.update(body, body.id)
        } else if (body is MediaErrorEvent) {
            state.update(body, body.id)
        } else null
    }
}
