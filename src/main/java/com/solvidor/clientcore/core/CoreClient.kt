/*
 * Assembles a client core around a Redux-style store. The Builder collects a logger and the HTTP,
 * socket and optional media clients, wrapping each client in a logging decorator. It then builds a
 * store with a middleware chain and reducers that handle dispatched actions. The API objects
 * created in build all share that one store, and every one except the event API is wrapped in a
 * logging decorator before going to CoreClientImpl. The logger must be set before the other
 * clients, because each wrapping call reads it.
 */
package com.solvidor.clientcore.core

import com.solvidor.clientcore.core.api.ChatAPI
import com.solvidor.clientcore.core.api.ChatAPIImpl
import com.solvidor.clientcore.core.api.ConversationAPI
import com.solvidor.clientcore.core.api.ConversationAPIImpl
import com.solvidor.clientcore.core.api.EventAPI
import com.solvidor.clientcore.core.api.EventAPIImpl
import com.solvidor.clientcore.core.api.PushAPI
import com.solvidor.clientcore.core.api.PushAPIImpl
import com.solvidor.clientcore.core.api.SessionAPI
import com.solvidor.clientcore.core.api.SessionAPIImpl
import com.solvidor.clientcore.core.api.VoiceAPI
import com.solvidor.clientcore.core.api.VoiceAPIImpl
import com.solvidor.clientcore.core.logging.ChatAPILogger
import com.solvidor.clientcore.core.logging.ConversationAPILogger
import com.solvidor.clientcore.core.logging.HTTPClientLogger
import com.solvidor.clientcore.core.logging.LoggerAdapter
import com.solvidor.clientcore.core.logging.MediaClientLogger
import com.solvidor.clientcore.core.logging.PushAPILogger
import com.solvidor.clientcore.core.logging.SessionAPILogger
import com.solvidor.clientcore.core.logging.SocketClientLogger
import com.solvidor.clientcore.core.logging.VoiceAPILogger
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import com.solvidor.clientcore.core.middlewares.media.MediaClient
import com.solvidor.clientcore.core.middlewares.ws.SocketClient
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Actionable
import com.solvidor.clientcore.redux.Store
import com.solvidor.clientcore.core.logging.Topic
import com.solvidor.clientcore.core.middlewares.CallbackMiddleware
import com.solvidor.clientcore.core.middlewares.exceptionHandlerMiddleware
import com.solvidor.clientcore.core.middlewares.loggingMiddleware
import com.solvidor.clientcore.core.middlewares.SessionMiddleware
import com.solvidor.clientcore.core.middlewares.http.httpActionMiddleware
import com.solvidor.clientcore.core.middlewares.media.mediaActionMiddleware
import com.solvidor.clientcore.core.middlewares.ws.SocketConnectionMiddleware
import com.solvidor.clientcore.core.middlewares.ws.SocketEmitMiddleware
import com.solvidor.clientcore.core.middlewares.ws.socketEventParseMiddleware
import com.solvidor.clientcore.core.reducers.ConfigReducer
import com.solvidor.clientcore.core.reducers.RemoteEventReducer
import com.solvidor.clientcore.core.reducers.SessionReducer
import com.solvidor.clientcore.core.reducers.call.CallReducer
import com.solvidor.clientcore.core.reducers.call.InviteReducer
import com.solvidor.clientcore.core.reducers.call.MediaEventReducer
import com.solvidor.clientcore.redux.compose

/**
 * Combines the session, event, push, conversation and chat APIs with two ways of dispatching into
 * the store: a raw action or an Actionable.
 */
interface CoreClient : SessionAPI, EventAPI, PushAPI, ConversationAPI, ChatAPI {
    fun dispatch(action: Action<*>)

    fun dispatch(actionable: Actionable)

    class Builder {
        private var media: MediaClient? = null
        // Socket and http are only read when build creates its own store; with a store injected
        // through store(), they may stay unset.
        private lateinit var socket: SocketClient
        private lateinit var http: HTTPClient
        // Read by http, socket, media and build; calling any of them before logger() throws
        // UninitializedPropertyAccessException.
        private lateinit var logger: LoggerAdapter
        private var store: Store? = null

        fun logger(adapter: LoggerAdapter): Builder {
            logger = adapter
            return this
        }

        fun http(a: HTTPClient): Builder {
            http = HTTPClientLogger(a, logger)
            return this
        }

        fun socket(a: SocketClient): Builder {
            socket = SocketClientLogger(a, logger)
            return this
        }

        // Private, so a media client only comes in through build(media).
        private fun media(client: MediaClient): Builder {
            media = MediaClientLogger(client, logger)
            return this
        }

        internal fun store(s: Store): Builder {
            store = s
            return this
        }

        // Sets the wrapped media client, runs the plain build and casts the result; an injected
        // store does not get the media client, since only the default store creation reads it.
        fun build(media: MediaClient): CoreClientWithMedia = media(media).build() as CoreClientWithMedia

        fun build(): CoreClient {
            // An injected store wins; otherwise a new one is built from the wrapped socket and
            // http and from media, which is null unless build(media) was used.
            val store: Store = store
                ?: getStoreWithReducersAndMiddleware(
                    socket,
                    http,
                    media,
                    logger,
                )
            // One EventAPIImpl goes to the voice and chat APIs and to the client itself, so all
            // three share the same instance; it is the only API handed over without a logging
            // wrapper.
            val eventAPI = EventAPIImpl(store)
            val sessionAPI = SessionAPIImpl(store, logger)
            val voiceAPI = VoiceAPIImpl(store, eventAPI, logger)
            // The push API gets the unwrapped session API, so session calls made through it bypass
            // SessionAPILogger.
            val pushAPI = PushAPIImpl(store, sessionAPI)
            val conversationAPI = ConversationAPIImpl(store)
            val chatAPI = ChatAPIImpl(store, eventAPI)
            return CoreClientImpl(
                store = store,
                eventAPI = eventAPI,
                sessionAPI = SessionAPILogger(sessionAPI, logger),
                voiceAPI = VoiceAPILogger(voiceAPI, logger),
                pushAPI = PushAPILogger(pushAPI, logger),
                conversationAPI = ConversationAPILogger(conversationAPI, logger),
                chatAPI = ChatAPILogger(chatAPI, logger)
            )
        }
    }
}

fun getStoreWithReducersAndMiddleware(
    socket: SocketClient,
    http: HTTPClient,
    media: MediaClient?,
    logger: LoggerAdapter
): Store {
    return Store().apply {
        // The lambda receives the store, and each middleware is built with that store plus a
        // logger scoped to its own topic.
        setMiddleware { store ->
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
            // Null when no media client was given; it is still passed to compose, in the last
            // position.
            val mediaMiddleware = media?.let {
                mediaActionMiddleware(store, it, logger.withTopic(Topic.Media.Middleware))
            }

            // The argument order sets where each middleware sits in the composed chain, so
            // reordering changes which one handles an action first.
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
        // Six reducers, each with a logger for its own reducer topic; none of the entries is null,
        // so the list keeps all six.
        setReducers(listOfNotNull(
            CallReducer(logger.withTopic(Topic.Reducer.Call)),
            InviteReducer(logger.withTopic(Topic.Reducer.Invite)),
            SessionReducer(logger.withTopic(Topic.Reducer.Session)),
            ConfigReducer(logger.withTopic(Topic.Reducer.Config)),
            RemoteEventReducer(logger.withTopic(Topic.Reducer.RemoteEvent)),
            MediaEventReducer(logger.withTopic(Topic.Reducer.MediaEvent))
        ))
    }
}
