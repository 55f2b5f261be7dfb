/*
 * The HTTP middleware first passes each action down the chain, and only then reads ConfigReducer
 * and SessionReducer state to build the URL, headers and body for HTTPClient. Every outcome ends
 * in one of two paths. A failure goes through fail. A decoded reply is dispatched as an action,
 * followed by a CallbackAction. The lenient serializer defined here is also used by the push
 * parsers and the socket event parser.
 */
package com.solvidor.clientcore.core.middlewares.http

import com.solvidor.clientcore.core.actions.ApiRequest
import com.solvidor.clientcore.core.actions.CSError
import com.solvidor.clientcore.core.api.errors.IllegalArgumentException
import com.solvidor.clientcore.core.api.errors.ServiceTempNotAvailable
import com.solvidor.clientcore.core.logging.TopicLoggerAdapter
import com.solvidor.clientcore.core.logging.d
import com.solvidor.clientcore.core.logging.e
import com.solvidor.clientcore.core.middlewares.CallbackAction
import com.solvidor.clientcore.core.middlewares.Middleware
import com.solvidor.clientcore.core.reducers.ConfigReducer
import com.solvidor.clientcore.core.reducers.SessionReducer
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Store
import kotlinx.serialization.json.Json
import java.net.URLEncoder

/**
 * Lenient JSON for the REST bodies: unknown keys are skipped and null fields left out.
 */
val httpMiddlewareSerializer = Json {
    // Server fields that have no matching property are skipped rather than failing the decode.
    ignoreUnknownKeys = true
    isLenient = true
    encodeDefaults = true
    // With encodeDefaults, default values are sent, while null properties are left out of the body
    // entirely.
    explicitNulls = false
    // A null or unknown enum value for a non-nullable property with a default falls back to that
    // default.
    coerceInputValues = true
}

/**
 * Sends every [ApiRequest] action, once the reducers have seen it, to the host of its endpoint
 * with the session token. A decoded reply is dispatched with the request's meta, and a failure as
 * an ErrorReport; then the request's callback gets the reply or the error.
 */
internal fun httpActionMiddleware(store: Store, http: HTTPClient, logger: TopicLoggerAdapter): Middleware =
    { next ->
        { action ->
            val result = next(action)
            (action.body as? ApiRequest)?.let { request(store, http, logger, action, it) }
            // The dispatch result returns at once; the HTTP reply arrives later, through further
            // dispatches.
            result
        }
    }

private fun request(store: Store, http: HTTPClient, logger: TopicLoggerAdapter, action: Action<*>, request: ApiRequest) {
    // Every failure dispatches an error report and then, if the request had a callback, a
    // CallbackAction carrying the exception.
    val fail: (Exception) -> Unit = { error ->
        logger.e(action) { "HTTP request failed: $error" }
        store.dispatch(Action.fromException(error, action))
        action.meta.callback?.let { store.dispatch(Action(CallbackAction(it, error))) }
    }
    // An unsanitized request fails before any state is read or anything is sent.
    if (!request.isSanitized()) return fail(IllegalArgumentException("Request contains characters that are not allowed"))
    val config = store.getState(ConfigReducer::class)
    val session = store.getState(SessionReducer::class)
    // RTC stats endpoints use their own host; a missing host gives "", so the URL is just the
    // path.
    val host = when (request.path) {
        is RtcStatsEndpoints -> config.rtcStatsHost
        else -> config.httpHost
    } ?: ""
    // Null-valued params are dropped and values are URL-encoded, keys are not. For example,
    // GetEventsRequest with startId 4 and endId 9 gives "start_id=5&end_id=9"; no params give no
    // "?".
    val query = request.queryParams()?.filterValues { it != null }?.entries
        ?.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
        ?.takeIf { it.isNotEmpty() }
    // A trailing slash is trimmed from the host before the endpoint path is appended.
    val url = host.trimEnd('/') + request.path.url() + (query?.let { "?$it" } ?: "")
    val headers = mutableMapOf("Content-Type" to "application/json")
    ((request as? com.solvidor.clientcore.core.actions.UpdateSessionRequest)?.token ?: session.token)?.let { headers["Authorization"] = "Bearer $it" }
    val body = try {
        // Encoding gets the session id, or "" without one; an encoding exception fails without
        // sending.
        request.encode(httpMiddlewareSerializer, session.sessionStatus.value.id ?: "")
    } catch (ex: Exception) {
        return fail(ex)
    }
    logger.d(action) { "${request.verb} $url" }
    http.request(request.verb, url, headers, body) { error, response ->
        when {
            error != null -> fail(error)
            response == null -> fail(HTTPClientError("No response"))
            // Checked before the general range, so a 503 becomes ServiceTempNotAvailable, never
            // CSError.
            response.statusCode == 503 -> fail(ServiceTempNotAvailable())
            response.statusCode !in 200..299 ->
                fail(CSError(response) ?: HTTPClientError("HTTP ${response.statusCode}: ${response.body ?: ""}"))
            else -> {
                val decoded = try {
                    // A null response body is decoded as "".
                    request.decode(response.body ?: "", httpMiddlewareSerializer)
                } catch (ex: Exception) {
                    // A decode failure goes through fail, so the callback gets the exception, not
                    // a reply.
                    return@request fail(ex)
                }
                // A null decode dispatches nothing, but the callback below still runs with null;
                // the reply carries a copy of the request's meta.
                decoded?.let { store.dispatch(Action(it, action.meta.copy())) }
                // Sent as a separate CallbackAction dispatched after the reply action.
                action.meta.callback?.let { store.dispatch(Action(CallbackAction(it, decoded))) }
            }
        }
    }
}
