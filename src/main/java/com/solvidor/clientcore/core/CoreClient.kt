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

interface CoreClient : SessionAPI, EventAPI, PushAPI, ConversationAPI, ChatAPI {
    fun dispatch(action: Action<*>)

    fun dispatch(actionable: Actionable)

    /**
     * Order of calls matters: logger must be set before http, socket or build(media), since each
     * wraps its client with the current logger and an unset lateinit throws.
     */
    class Builder {
        private var media: MediaClient? = null
        private lateinit var socket: SocketClient
        private lateinit var http: HTTPClient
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

        private fun media(client: MediaClient): Builder {
            media = MediaClientLogger(client, logger)
            return this
        }

        internal fun store(s: Store): Builder {
            store = s
            return this
        }

        // Sets the media client, then relies on build() returning an instance that also implements
        // CoreClientWithMedia; otherwise the cast throws ClassCastException.
        fun build(media: MediaClient): CoreClientWithMedia = media(media).build() as CoreClientWithMedia

        fun build(): CoreClient {
            // A store set through store() is used as is, and socket, http and media are then not
            // read; without one, socket and http must have been set or build throws.
            val store: Store = store
                ?: getStoreWithReducersAndMiddleware(
                    socket,
                    http,
                    media,
                    logger,
                )
            val eventAPI = EventAPIImpl(store)
            val sessionAPI = SessionAPIImpl(store, logger)
            // Voice and push depend on the unlogged event and session APIs, so their internal
            // calls are not logged twice.
            val voiceAPI = VoiceAPIImpl(store, eventAPI, logger)
            val pushAPI = PushAPIImpl(store, sessionAPI)
            val conversationAPI = ConversationAPIImpl(store)
            val chatAPI = ChatAPIImpl(store, eventAPI)
            // Event API is passed unwrapped while the others get logging wrappers.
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
