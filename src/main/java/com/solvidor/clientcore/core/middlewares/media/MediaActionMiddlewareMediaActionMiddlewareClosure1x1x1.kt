/*
 * A no-argument function object that returns the same constant string on every call.
 */
package com.solvidor.clientcore.core.middlewares.media

internal object MediaActionMiddlewareMediaActionMiddlewareClosure1x1x1 : () -> String {
    override fun invoke(): String {
        return ""
    }
}
