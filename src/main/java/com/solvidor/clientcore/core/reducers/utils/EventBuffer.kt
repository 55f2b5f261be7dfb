/*
 * Tracks a counter and a head event separately for local and remote sides, all mutable.
 */
package com.solvidor.clientcore.core.reducers.utils

data class EventBuffer<EventType>(
    var localCounter: Int = 0,
    var remoteCounter: Int = 0,
    var localHead: EventType? = null,
    var remoteHead: EventType? = null
) {
    companion object {
        const val DEFAULT_NAME = "default"
    }
}
