/*
 * Middleware that logs each action's body and meta at verbose level, then hands the action to the
 * next dispatcher unchanged and returns its result.
 */
package com.solvidor.clientcore.core.middlewares

import com.solvidor.clientcore.core.logging.TopicLoggerAdapter
import com.solvidor.clientcore.core.logging.v
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Store

internal fun loggingMiddleware(
    store: Store,
    logger: TopicLoggerAdapter
): (next: Dispatch) -> (action: Action<*>) -> Action<*> {
    return { next ->
        { action ->

            logger.v(action) { "NEW ACTION - ${action.body} - ${action.meta}" }
            next(action)
        }
    }
}
