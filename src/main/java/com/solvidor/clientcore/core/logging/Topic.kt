/*
 * Defines a closed, two-level set of logging topics: each nested sealed group fixes a shared name
 * such as "http" or "websocket", and each singleton object inside it supplies its own tag, so
 * every topic carries a name and tag pair. The companion object gathers these objects into one
 * list per group, plus a DEFAULT list holding those group lists. Media.WebRtc is in the media
 * group but is left out of MEDIA and DEFAULT, so it can be reached only through WEBRTC.
 */
package com.solvidor.clientcore.core.logging

/**
 * The private constructors mean topics can only be the nested objects declared here. The name
 * identifies the group, and the tag identifies the member within it.
 */
sealed class Topic private constructor(val name: String, val tag: String) {

    sealed class Http private constructor(tag: String): Topic("http", tag) {

        data object Client: Http("client")

        data object Middleware: Http("middleware")
    }

    /**
     * The group name is "websocket", not the class name Ws, so anything keyed on name sees
     * "websocket".
     */
    sealed class Ws private constructor(tag: String): Topic("websocket", tag) {

        data object Client: Ws("client")

        data object Middleware: Ws("middleware")

        data object EventParser: Ws("event-parser")

        data object EventEmit: Ws("event-emitter")

        data object Connection: Ws("connection")
    }

    sealed class Media private constructor(tag: String): Topic("media", tag) {

        data object Client: Media("client")

        data object Middleware: Media("middleware")

        data object WebRtc: Media("webrtc")
    }

    sealed class Api private constructor(tag: String): Topic("api", tag) {

        data object Session: Api("session")

        data object Voice: Api("voice")

        data object Chat: Api("chat")

        data object Conversation: Api("conversation")

        data object Push: Api("push")
    }

    sealed class Store private constructor(tag: String): Topic("store", tag) {

        data object Action: Store("action")

        data object Callback: Store("callback")
    }

    sealed class Reducer private constructor(tag: String): Topic("reducer", tag) {

        data object Call: Reducer("call")

        data object Invite: Reducer("invite")

        data object Session: Reducer("session")

        data object Config: Reducer("config")

        data object RemoteEvent: Reducer("remote-event")

        data object MediaEvent: Reducer("media-event")
    }

    companion object {
        val HTTP: List<Http> = listOf (
            Http.Client, Http.Middleware
        )

        val WS: List<Ws> = listOf (
            Ws.Client, Ws.Middleware, Ws.EventParser,
            Ws.EventEmit, Ws.Connection
        )

        val MEDIA: List<Media> = listOf (
            Media.Client, Media.Middleware
        )

        val API: List<Api> = listOf (
            Api.Session, Api.Voice, Api.Chat,
            Api.Conversation, Api.Push
        )

        val STORE: List<Store> = listOf (
            Store.Action, Store.Callback,
        )

        val REDUCER: List<Reducer> = listOf (
            Reducer.Call, Reducer.Invite,
            Reducer.Session, Reducer.Config,
            Reducer.RemoteEvent, Reducer.MediaEvent
        )

        /**
         * DEFAULT nests the six group lists rather than flattening them. It therefore has 6
         * elements, which together hold 22 topics (2 + 5 + 2 + 5 + 2 + 6).
         */
        val DEFAULT: List<List<Topic>> = listOf (
            HTTP,  WS, MEDIA, API, STORE, REDUCER
        )

        val WEBRTC: List<Media.WebRtc> = listOf(
            Media.WebRtc
        )
    }
}
