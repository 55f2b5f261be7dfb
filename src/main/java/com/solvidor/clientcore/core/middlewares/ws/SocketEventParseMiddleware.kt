package com.solvidor.clientcore.core.middlewares.ws

import com.solvidor.clientcore.core.actions.ErrorReport
import com.solvidor.clientcore.core.actions.SocketEventSerializer
import com.solvidor.clientcore.core.actions.UnknownSocketEvent
import com.solvidor.clientcore.core.logging.TopicLoggerAdapter
import com.solvidor.clientcore.core.logging.d
import com.solvidor.clientcore.core.logging.e
import com.solvidor.clientcore.core.middlewares.Middleware
import com.solvidor.clientcore.core.middlewares.http.httpMiddlewareSerializer
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Store

/**
 * Turns each raw socket event into the typed event its "type" names and dispatches that. Types
 * the parser skips are dropped; an event that fails to parse is dispatched as an ErrorReport.
 */
internal fun socketEventParseMiddleware(store: Store, logger: TopicLoggerAdapter): Middleware =
    { next ->
        { action ->
            val result = next(action)
            (action.body as? UnknownSocketEvent)?.let { raw ->
                try {
                    store.dispatch(Action(httpMiddlewareSerializer.decodeFromString(SocketEventSerializer, raw.event)))
                } catch (ex: IgnoredSerializerException) {
                    logger.d(action) { ex.message }
                } catch (ex: Exception) {
                    logger.e(action) { "Socket event not parsed: $ex" }
                    store.dispatch(Action(ErrorReport(ex, action)))
                }
            }
            result
        }
    }
