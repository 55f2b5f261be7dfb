/*
 * Chains middlewares so compose(a, b)(next) yields a(b(next)): the first listed wraps outermost.
 */
@file:JvmName("MiddlewareKt")

package com.solvidor.clientcore.redux

import com.solvidor.clientcore.core.middlewares.Middleware

internal fun compose(vararg middlewares: Middleware?): Middleware = { next ->
    var handler = next
    middlewares.reversed().filterNotNull().forEach { middleware ->
        handler = middleware(handler)
    }
    handler
}
