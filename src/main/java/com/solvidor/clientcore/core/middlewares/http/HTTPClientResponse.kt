/*
 * Holds a status code and an optional body, which defaults to null.
 */
package com.solvidor.clientcore.core.middlewares.http

data class HTTPClientResponse(
    val statusCode: Int,
    val body: String? = null,
)
