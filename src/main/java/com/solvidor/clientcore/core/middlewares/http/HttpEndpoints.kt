package com.solvidor.clientcore.core.middlewares.http

/**
 * A REST endpoint; url() is the path, joined to the host by the HTTP middleware.
 */
interface HttpEndpoints {
    fun url(): String
}
