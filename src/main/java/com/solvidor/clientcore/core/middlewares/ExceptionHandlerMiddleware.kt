/*
 * Runs the rest of the middleware chain inside a try block, so an Exception thrown while handling
 * an action is logged and then sent on as an ErrorReport wrapping the error and that action.
 */
package com.solvidor.clientcore.core.middlewares

import com.solvidor.clientcore.core.actions.ErrorReport
import com.solvidor.clientcore.core.logging.TopicLoggerAdapter
import com.solvidor.clientcore.core.logging.e
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Store

fun exceptionHandlerMiddleware(store: Store, logger: TopicLoggerAdapter): Middleware =
    { next -> handleDispatch@{ action: Action<*> ->
        try {
            return@handleDispatch next(action)
        } catch (error: Exception) {
            logger.e(action) { "Unhandled Exception:\n $error" }
            // The report goes to next rather than store.dispatch, so it skips the earlier
            // middlewares, and anything this second call throws leaves this handler uncaught.
            next(Action(ErrorReport(error, action)))
        }
    }}
