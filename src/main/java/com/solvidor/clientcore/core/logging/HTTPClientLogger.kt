/*
 * Wraps an HTTPClient so that each request is logged once, at info level, under the HTTP client
 * topic, with its headers passed through maskAuthHeader. The request then goes unchanged to the
 * wrapped client.
 */
package com.solvidor.clientcore.core.logging

import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import com.solvidor.clientcore.core.middlewares.http.HTTPClientError
import com.solvidor.clientcore.core.middlewares.http.HTTPClientResponse
import com.solvidor.clientcore.utils.maskAuthHeader

internal class HTTPClientLogger(
    private val client: HTTPClient,
    logger: LoggerAdapter
): HTTPClient {
    private val logger = logger.withTopic(topic = Topic.Http.Client)

    override fun request(
        verb: HTTPClient.HTTPMethod,
        url: String,
        headers: Map<String, String>,
        body: String?,
        callback: (HTTPClientError?, HTTPClientResponse?) -> Unit
    ) {
        logger.i {
            "request() $verb $url\nheaders:${headers.maskAuthHeader()}\nbody:${body}"
        }
        // The caller's callback is passed straight through, so responses and errors are not logged
        // here.
        client.request(verb, url, headers, body, callback)
    }
}
