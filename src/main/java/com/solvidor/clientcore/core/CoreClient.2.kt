package com.solvidor.clientcore.core

import com.solvidor.clientcore.core.logging.LoggerAdapter
import com.solvidor.clientcore.core.logging.Topic
import com.solvidor.clientcore.core.middlewares.CallbackMiddleware
import com.solvidor.clientcore.core.middlewares.exceptionHandlerMiddleware
import com.solvidor.clientcore.core.middlewares.loggingMiddleware
import com.solvidor.clientcore.core.middlewares.SessionMiddleware
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import com.solvidor.clientcore.core.middlewares.http.httpActionMiddleware
import com.solvidor.clientcore.core.middlewares.media.MediaClient
import com.solvidor.clientcore.core.middlewares.media.mediaActionMiddleware
import com.solvidor.clientcore.core.middlewares.ws.SocketClient
import com.solvidor.clientcore.core.middlewares.ws.SocketConnectionMiddleware
import com.solvidor.clientcore.core.middlewares.ws.SocketEmitMiddleware
import com.solvidor.clientcore.core.middlewares.ws.socketEventParseMiddleware
import com.solvidor.clientcore.core.reducers.ConfigReducer
import com.solvidor.clientcore.core.reducers.RemoteEventReducer
import com.solvidor.clientcore.core.reducers.SessionReducer
import com.solvidor.clientcore.core.reducers.call.CallReducer
import com.solvidor.clientcore.core.reducers.call.InviteReducer
import com.solvidor.clientcore.core.reducers.call.MediaEventReducer
import com.solvidor.clientcore.redux.Store
import com.solvidor.clientcore.redux.compose

/**
 * Builds the store used by the client core. Media support is optional: with a null media client no
 * media middleware is installed, while the media event reducer is still registered.
 */
fun getStoreWithReducersAndMiddleware(
    socket: SocketClient,
    http: HTTPClient,
    media: MediaClient?,
    logger: LoggerAdapter
): Store {
    return Store().apply {
        // The middleware chain is built lazily from the store it receives, so every middleware can
        // read state and dispatch back into that same store.
        middleware = { store ->
            // One action-topic logger shared by the logging, exception and session middlewares
            val actionLogger = logger.withTopic(Topic.Store.Action)
            val loggingMiddleware = loggingMiddleware(store, actionLogger)
            val exceptionMiddleware = exceptionHandlerMiddleware(store, actionLogger)
            val wsEventParseMiddleware = socketEventParseMiddleware(store, logger.withTopic(Topic.Ws.EventParser))
            val wsConnectionMiddleware = SocketConnectionMiddleware(store, socket, logger.withTopic(Topic.Ws.Connection))
            val httpMiddleware = httpActionMiddleware(store, http, logger.withTopic(Topic.Http.Middleware))
            val wsEmitMiddleware = SocketEmitMiddleware(store, socket, logger.withTopic(Topic.Ws.EventEmit))
            val callbackMiddleware = CallbackMiddleware(store, logger.withTopic(Topic.Store.Callback))
            val sessionMiddleware = SessionMiddleware(store, actionLogger)
            val mediaMiddleware = media?.let {
                // Only created when a media client was supplied; otherwise this stays null and is
                // passed to compose as null.
                mediaActionMiddleware(store, it, logger.withTopic(Topic.Media.Middleware))
            }

            compose(
                loggingMiddleware,
                exceptionMiddleware,
                wsEventParseMiddleware,
                wsConnectionMiddleware,
                httpMiddleware,
                wsEmitMiddleware,
                callbackMiddleware,
                sessionMiddleware,
                mediaMiddleware
            )
        }
        // Every reducer is always non-null, so listOfNotNull keeps all six in the order listed.
        reducers = listOfNotNull(
            CallReducer(logger.withTopic(Topic.Reducer.Call)),
            InviteReducer(logger.withTopic(Topic.Reducer.Invite)),
            SessionReducer(logger.withTopic(Topic.Reducer.Session)),
            ConfigReducer(logger.withTopic(Topic.Reducer.Config)),
            RemoteEventReducer(logger.withTopic(Topic.Reducer.RemoteEvent)),
            MediaEventReducer(logger.withTopic(Topic.Reducer.MediaEvent))
        )
    }
}
