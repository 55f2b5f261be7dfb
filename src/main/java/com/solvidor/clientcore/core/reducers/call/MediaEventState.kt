/*
 * Holds media events in an insertion-ordered map exposed through items; both update overloads hand
 * the event to new_ under the given call id.
 */
package com.solvidor.clientcore.core.reducers.call

import com.solvidor.clientcore.core.actions.MediaErrorEvent
import com.solvidor.clientcore.core.actions.MediaEvent
import com.solvidor.clientcore.core.actions.RTCStatsUpdate
import com.solvidor.clientcore.core.reducers.IResourceMapReducer
import com.solvidor.clientcore.core.reducers.new_

internal data class MediaEventState (
    val mediaEvents: MutableMap<String, MediaEvent> = LinkedHashMap()
) : IResourceMapReducer<MediaEvent> {
    override val items: MutableMap<String, MediaEvent>
        get() = mediaEvents

    /**
     * Declared in the class body, so it is left out of equals, hashCode and copy.
     */
    override var lastModified: String? = null

    fun update(action: RTCStatsUpdate, callId: String) =
        new_ (callId) { action }

    fun update(action: MediaErrorEvent, callId: String) =
        new_ (callId) { action }
}
