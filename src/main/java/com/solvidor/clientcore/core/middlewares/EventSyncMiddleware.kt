package com.solvidor.clientcore.core.middlewares

import com.solvidor.clientcore.core.actions.GetEvents
import com.solvidor.clientcore.core.actions.GetEventsRequest
import com.solvidor.clientcore.core.actions.SocketEvent
import com.solvidor.clientcore.core.logging.TopicLoggerAdapter
import com.solvidor.clientcore.core.logging.d
import com.solvidor.clientcore.core.reducers.RemoteEventReducer
import com.solvidor.clientcore.core.reducers.RemoteEventState
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Store

/**
 * EventSyncMiddleware is responsible for ensuring that events from the server are handled in order.
 * The local and remote counters of each conversation are kept in the buffers of the remote event reducer.
 *
 * If the local counter for the conversation is not 1 less than the ID of the event we are processing, the event is buffered and the missing events are requested from the server.
 */
fun EventSyncMiddleware(store: Store, logger: TopicLoggerAdapter): Middleware =
    { next -> handleDispatch@{ action ->
        logger.d(action) { "" }
        when (val body = action.body) {
            is GetEvents -> {
                // Counters are read once here; the reconciled dispatches below may change the
                // state, but this pass keeps using these values.
                val eventState = store.getState(RemoteEventReducer::class)
                val buffer = eventState.buffers[body.cid]
                val lastSyncId = buffer?.localCounter ?: -1
                val remoteCounter = eventState.buffers[body.cid]?.remoteCounter
                val remoteHead = eventState.buffers[body.cid]?.remoteHead
                // Events at or below the local counter were already applied and are dropped; with
                // no buffer every event with an id of 0 or more passes.
                val newEvents = body.events
                    .filter { (it.id ?: -1) > lastSyncId }
                    .map { event ->
                        event.cid?.let { cid ->
                            store.dispatch(Action(ReconciledSocketEvent(event, cid)))
                        }
                        // Events without a cid are kept in the list but never dispatched.
                        event
                    }
                // Id of the last reconciled event that carries one
                val lastNewEventId = newEvents.mapNotNull { it.id }.lastOrNull()
                // If the fetched page ends below the remote counter, the stored head action is
                // dispatched again to fetch more.
                if (remoteCounter != null && remoteHead != null && lastNewEventId != null && lastNewEventId < remoteCounter) {
                    store.dispatch(
                        Action(remoteHead)
                    )
                }
                return@handleDispatch next(action)
            }
            is ReconciledSocketEvent -> next(
                Action(
                    body.event,
                    action.meta.copy(),
                )
            )
            is SocketEvent -> {
                // An event with no id skips the gap check and passes straight on.
                val eventState = store.getState(RemoteEventReducer::class)
                val eventId = body.id
                val cid = body.cid ?: return@handleDispatch next(action)
                val localCounter = eventState.buffers[cid]?.localCounter ?: 0
                when {
                    // Example: local counter 4 and event id 7 request the gap from 4 and buffer
                    // event 7 until it can be applied.
                    eventId != null && eventId != localCounter + 1 -> {
                        store.dispatch(Action(GetEventsRequest(cid, localCounter, eventId)))
                        next(
                            Action(
                                BufferedSocketEvent(
                                    body,
                                    cid,
                                    eventId,
                                ),
                                action.meta.copy()
                            )
                        )
                    }
                    else -> next(action)
                }
            }
            else -> next(action)
        }
    }
}
