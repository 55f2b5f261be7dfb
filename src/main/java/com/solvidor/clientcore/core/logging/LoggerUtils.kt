/*
 * Wraps callbacks of one, two or three parameters so that each call is logged before the wrapped
 * function runs, and adds overloads of the adapter's level methods that take an Action. Those
 * overloads prefix the message with the action body's class name and the action's meta uuid.
 */
package com.solvidor.clientcore.core.logging

import com.solvidor.clientcore.redux.Action

fun <R, P1> ((P1) -> R).callbackLogger1(
    logger: TopicLoggerAdapter,
    tag: String,
): (P1) -> R {
    return { param1: P1 ->
        if(param1 is Exception) {
            logger.e { "$tag Callback - Error: ${param1.message} ${param1.cause ?: ""}" }
        } else {
            logger.i { "$tag Callback - params: $param1" }
        }
        // The wrapped function runs after the log line is written, and its return value is passed
        // back unchanged.
        this(param1)
    }
}

fun <R, P1, P2> ((P1, P2) -> R).callbackLogger2(
    logger: TopicLoggerAdapter,
    tag: String,
): (P1, P2) -> R {
    return { param1: P1, param2: P2 ->
        if(param1 is Exception) {
            logger.e { "$tag Callback - Error: ${param1.message} ${param1.cause ?: ""}" }
        } else {
            logger.i { "$tag Callback - params: $param1, $param2" }
        }
        this(param1, param2)
    }
}

fun <R, P1, P2, P3> ((P1, P2, P3) -> R).callbackLogger3(
    logger: TopicLoggerAdapter,
    tag: String,
): (P1, P2, P3) -> R {
    return { param1: P1, param2: P2, param3: P3 ->
        if(param1 is Exception) {
            logger.e { "$tag Callback - Error: ${param1.message} ${param1.cause ?: ""}" }
        } else {
            logger.i { "$tag Callback - params: $param1, $param2, $param3" }
        }
        this(param1, param2, param3)
    }
}

fun TopicLoggerAdapter.v(a: Action<*>, fn: () -> String) {
    // A body of class Foo with uuid 42 and fn returning "sent" logs "Foo 42 sent". When simpleName
    // is null, as for an anonymous class, "unknown" is used instead. fn() is evaluated inside the
    // message lambda given to the adapter.
    v { "${a.body::class.simpleName ?: "unknown"} ${a.meta.uuid} ${fn()}" }
}

fun TopicLoggerAdapter.d(a: Action<*>, fn: () -> String) {
    d { "${a.body::class.simpleName ?: "unknown"} ${a.meta.uuid} ${fn()}" }
}

fun TopicLoggerAdapter.i(a: Action<*>, fn: () -> String) {
    i { "${a.body::class.simpleName ?: "unknown"} ${a.meta.uuid} ${fn()}" }
}

fun TopicLoggerAdapter.e(a: Action<*>, fn: () -> String) {
    e { "${a.body::class.simpleName ?: "unknown"} ${a.meta.uuid} ${fn()}" }
}

fun TopicLoggerAdapter.w(a: Action<*>, fn: () -> String) {
    w { "${a.body::class.simpleName ?: "unknown"} ${a.meta.uuid} ${fn()}" }
}

fun TopicLoggerAdapter.a(a: Action<*>, fn: () -> String) {
    a { "${a.body::class.simpleName ?: "unknown"} ${a.meta.uuid} ${fn()}" }
}
