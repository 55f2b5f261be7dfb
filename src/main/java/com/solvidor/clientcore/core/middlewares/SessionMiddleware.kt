/*
 * Middleware that passes each action on first. When the action is a SessionSuccessEvent carrying
 * pending_events, it then dispatches each of those events through the store in list order.
 */
package com.solvidor.clientcore.core.middlewares

import com.solvidor.clientcore.core.actions.SessionSuccessEvent
import com.solvidor.clientcore.core.logging.TopicLoggerAdapter
import com.solvidor.clientcore.core.logging.v
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Store

internal fun SessionMiddleware(
    store: Store,
    logger: TopicLoggerAdapter
): (next: Dispatch) -> (action: Action<*>) -> Action<*> {
    return { next ->
        { action ->

            logger.v(action) { "" }

            // Forwarding first means the session success is handled before the queued events are
            // replayed, and the original action's result is what gets returned.
            val result = next(action)

            // Replay any events the server queued while the session was being established
            if (action.body is SessionSuccessEvent
                && (action.body.body.pending_events != null)
            ) {
                action.body.body.pending_events.forEach { event ->
                    store.dispatch(Action(event))
                }
            }

            result
        }
    }
}
