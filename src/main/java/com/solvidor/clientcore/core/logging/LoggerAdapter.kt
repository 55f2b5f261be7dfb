/*
 * Fans every log call out to a fixed list of loggers that is built once at construction. The list
 * holds a ConsoleLogger unless the internal logger is disabled, and a WebRTCLogger only when the
 * console level is Verbose and the internal logger is enabled. The custom loggers follow, in their
 * given order. A call reaches a logger only when its minLogLevel is at or below the call's level
 * and its topics contain the call's topic.
 */
package com.solvidor.clientcore.core.logging

import com.solvidor.clientcore.core.StaticConfig
import com.solvidor.clientcore.core.api.DefaultConfig
import com.solvidor.clientcore.core.api.LoggingLevel
import com.solvidor.clientcore.core.api.errors.CustomLoggersLimitReached
import com.solvidor.clientcore.core.api.errors.toSolvidorError

open class LoggerAdapter(
    consoleLogLevel: LoggingLevel = DefaultConfig.LOGGING_LEVEL,
    customLoggers: List<SolvidorLogger>,
    disableInternalLogger: Boolean = false
): ILoggerAdapter {

    /**
     * Null entries from the two when blocks are dropped, so a disabled internal logger leaves only
     * the custom ones.
     */
    private val loggers = listOfNotNull(
        when(disableInternalLogger) {
            false -> consoleLogLevel
            true -> null
        }?.let {
            ConsoleLogger(minLogLevel = it)
        },
        when(val shouldExecute = consoleLogLevel == LoggingLevel.Verbose && !disableInternalLogger) {
            false -> null
            else -> if (shouldExecute) WebRTCLogger() else null
        },
        *customLoggers.toTypedArray()
    ).also {
        // The check runs after the list is built, so having more than MAX_NUM_CUSTOM_LOGGERS makes
        // the constructor throw.
        if (customLoggers.size > StaticConfig.MAX_NUM_CUSTOM_LOGGERS) throw CustomLoggersLimitReached(customLoggers.size).toSolvidorError()
    }

    override fun log(logLevel: LoggingLevel, topic: Topic, message: String, throwable: Throwable?) {
        loggers.filter {
            it.minLogLevel <= logLevel
        }.filter {
            it.topics.contains(topic)
        }.forEach {
            it.onLog(logLevel, topic, message, throwable)
        }
    }

    override fun log(logLevel: LoggingLevel, topic: Topic, throwable: Throwable?, message: () -> String) {
        // Filtering happens first, but the lambda still runs below even when nothing matches.
        val matching = loggers.filter {
            it.minLogLevel <= logLevel
        }.filter {
            it.topics.contains(topic)
        }
        // The message is built once and shared by all matching loggers
        val text = message()
        matching.forEach {
            it.onLog(logLevel, topic, text, throwable)
        }
    }

    /**
     * Each call creates a new adapter that logs through this instance.
     */
    override fun withTopic(topic: Topic): TopicLoggerAdapter {
        return TopicLoggerAdapter(topic = topic, loggerAdapter = this)
    }

}
