/*
 * Error code constants, plus a helper that parses a response body into a CSError and yields null
 * when the body is absent or cannot be decoded.
 */
@file:JvmName("HTTPClientKt")

package com.solvidor.clientcore.core.middlewares.http

import com.solvidor.clientcore.core.actions.CSError

const val HTTP_ERROR_CONNECTION_TIMEOUT = "HTTP_ERROR_CONNECTION_TIMEOUT"
const val HTTP_ERROR_SERVICE_TEMP_UNAVAILABLE = "HTTP_ERROR_SERVICE_TEMP_UNAVAILABLE"

fun CSError(from: HTTPClientResponse): CSError? {
    return try {
        from.body?.let {
            return httpMiddlewareSerializer.decodeFromString(CSError.serializer(), it)
        }
    } catch (ex: Exception) {
        return null
    }
}
