/*
 * Records live socket events and buffered socket events into per-conversation event buffers and
 * returns null for any other action.
 */
package com.solvidor.clientcore.core.reducers

import com.solvidor.clientcore.core.actions.SocketEvent
import com.solvidor.clientcore.core.logging.TopicLoggerAdapter
import com.solvidor.clientcore.core.middlewares.BufferedSocketEvent
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Reducer

class RemoteEventReducer(
    logger: TopicLoggerAdapter?,
    override var state: RemoteEventState = RemoteEventState()
) : Reducer<RemoteEventState>(logger){

    init {
        logger?.v { "STATE INIT: $state" }
    }

    /**
     * Returns the live state rather than a copy, so the buffers map and its EventBuffers are
     * shared with the caller.
     */
    override fun copyState() = state

    override fun reduce(action: Action<*>, state: RemoteEventState): RemoteEventState? {
        return when (val body = action.body) {
            is SocketEvent -> state.update(body)
            is BufferedSocketEvent -> state.update(body)
            else -> null
        }
    }
}
