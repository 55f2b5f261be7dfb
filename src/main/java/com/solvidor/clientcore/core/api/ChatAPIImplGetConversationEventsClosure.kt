/*
 * Turns a GetConversationEvents result into an EventsPage for the callback, and routes any other
 * result, null included, to invokeCallbackWithError. The conversation id given at construction is
 * passed to each raw event's conversion, and paging cursors are extracted from the prev and next
 * link hrefs.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.GetConversationEvents
import com.solvidor.clientcore.core.api.errors.invokeCallbackWithError
import com.solvidor.clientcore.core.api.models.EventsPage
import com.solvidor.clientcore.core.api.models.getCursor

/**
 * The callback passed to [ChatAPIImpl.getConversationEvents].
 */
internal typealias ConversationEventsPageCallback = (Exception?, EventsPage?) -> Unit

internal class ChatAPIImplGetConversationEventsClosure(
    private val callback: ConversationEventsPageCallback,
    private val cid: String,
): (Any?) -> Unit {

    override fun invoke(result: Any?) {
        (result as? GetConversationEvents)?.let { events ->
            val data = events._embedded.events.map { it.toConversationEvent(cid) }
            // A missing prev link or href leaves the cursor null, marking the first page; next
            // behaves the same way for the last page.
            val prev = events._links.prev?.href?.let { getCursor(it) }
            val next = events._links.next?.href?.let { getCursor(it) }
            val eventsPage = EventsPage(data, prev, next)
            return callback(null, eventsPage)
        }

        invokeCallbackWithError(result, callback)
    }
}
