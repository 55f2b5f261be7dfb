/*
 * Tracks, per conversation id, the newest socket event and the highest event counters seen locally
 * and remotely.
 */
package com.solvidor.clientcore.core.reducers

import com.solvidor.clientcore.core.actions.SocketEvent
import com.solvidor.clientcore.core.middlewares.BufferedSocketEvent
import com.solvidor.clientcore.core.reducers.utils.EventBuffer

data class RemoteEventState(
    val buffers: MutableMap<String, EventBuffer<SocketEvent>> = mutableMapOf(),
    var lastModified: String? = null
) {
    fun update(action: SocketEvent): RemoteEventState {
        // Events without a cid go to the buffer under EventBuffer.DEFAULT_NAME, which is created
        // on first use.
        buffers.getOrPut(action.cid ?: EventBuffer.DEFAULT_NAME){ EventBuffer() }
            .apply {
                localHead = action
                lastModified = action.cid ?: EventBuffer.DEFAULT_NAME
                // A null id compares as -1, so it leaves localCounter unchanged unless that
                // counter is below -1; id 7 against a counter of 5 raises the counter to 7.
                if (action.id ?: -1 > localCounter) {
                    localCounter = action.id ?: localCounter
                }
                if (localCounter > remoteCounter) {
                    remoteCounter = localCounter
                }
        }
        return this
    }

    fun update(action: BufferedSocketEvent): RemoteEventState {
        buffers.getOrPut(action.cid){ EventBuffer() }
            .apply {
                // Only a strictly newer id replaces remoteHead; an equal or older buffered event
                // changes nothing.
                if (action.id > remoteCounter) {
                    remoteCounter = action.id
                    remoteHead = action.event
                    lastModified = action.cid
                }
        }
        return this
    }
}
