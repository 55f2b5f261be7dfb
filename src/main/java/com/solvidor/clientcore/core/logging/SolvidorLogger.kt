/*
 * Defines the contract for receiving the SDK's log lines, and a factory that turns a plain lambda
 * into such a logger. Null arguments fall back to the configured default level and to the
 * flattened default topic list.
 */
package com.solvidor.clientcore.core.logging

import com.solvidor.clientcore.core.api.DefaultConfig
import com.solvidor.clientcore.core.api.LoggingLevel

/**
 * A logger that gets the SDK's log lines of its topics at or above its minimum level.
 */
interface SolvidorLogger {
    val name: String
    val minLogLevel: LoggingLevel
    val topics: List<Topic>

    fun onLog(logLevel: LoggingLevel, topic: Topic, message: String, throwable: Throwable?)
}

fun createSolvidorLogger(
    name: String,
    level: LoggingLevel? = null,
    topics: List<Topic>? = null,
    onLog: (level: LoggingLevel, topic: Topic, message: String, error: Throwable?) -> Unit
): SolvidorLogger {
    return object : SolvidorLogger {
        override val name: String = name
        
        override val minLogLevel: LoggingLevel = level ?: DefaultConfig.LOGGING_LEVEL
        /**
         * Passing null keeps the default topics, but an empty list is kept as given.
         */
        override val topics: List<Topic> = topics ?: Topic.DEFAULT.flatten()
        
        override fun onLog(
            logLevel: LoggingLevel,
            topic: Topic,
            message: String,
            throwable: Throwable?
        ) {
            // Inside the object, this plain name resolves to the lambda parameter, so every log
            // line is forwarded to the caller's function.
            onLog.invoke(logLevel, topic, message, throwable)
        }
    }
}
