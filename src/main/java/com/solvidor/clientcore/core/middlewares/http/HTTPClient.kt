package com.solvidor.clientcore.core.middlewares.http

/**
 * Represents an HTTP Client used to make HTTP requests to the backend API.
 * Any custom implementation of an HTTP client should implement this interface.
 *
 * @see HTTPClientResponse
 * @see HTTPClientError
 */
interface HTTPClient {

    enum class HTTPMethod { GET, POST, DELETE, PUT, PATCH }

    /**
     * Implementation of this method should provide some HTTP functionality using supplied parameters
     *
     * @param verb REST verb to execute request with
     * @param url url to query
     * @param headers map of request headers
     * @param body the body of the request
     * @param callback a function to be called in response to the request
     */
    fun request(
        verb: HTTPMethod,
        url: String,
        headers: Map<String, String>,
        body: String?,
        callback: ((error: HTTPClientError?, response: HTTPClientResponse?) -> Unit)
    )

    /**
     * Default does nothing; implementations holding resources or pending requests can override it.
     */
    fun clear() { }
}
