package com.solvidor.clientcore.core.middlewares

import com.solvidor.clientcore.core.logging.TopicLoggerAdapter
import com.solvidor.clientcore.core.logging.d
import com.solvidor.clientcore.core.logging.v
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Store

/**
 * This middlewares is responsible for alerting the implementing application to action events that are occurring.
 * This middlewares executes the callback function provided by the requesting service.
 */

fun CallbackMiddleware(store: Store, logger: TopicLoggerAdapter): Middleware {
    // The callback runs before the action is passed on, so it sees the state as it was before
    // later middlewares and reducers handle this action.
    return next@{ next ->
        {
            logger.v(it) { "" }
            if (it.body is CallbackAction) {
                logger.d(it) { "Invoking Callback with value:${it.body.value}" }
                it.body.fn(it.body.value)
            }
            next(it)
        }
    }
}
