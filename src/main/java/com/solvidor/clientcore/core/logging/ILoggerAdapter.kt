/*
 * Declares the logging contract: two log primitives, one taking a finished string and one taking a
 * message lambda, plus withTopic. The a, d, e, i, v and w helpers are default methods that only
 * fix the LoggingLevel and forward to the matching primitive, so an implementer must supply just
 * the three abstract members. Each helper comes in a string form and a lambda form. In the lambda
 * form the throwable comes before the message, so callers can pass the message as a trailing
 * lambda.
 */
package com.solvidor.clientcore.core.logging

import com.solvidor.clientcore.core.api.LoggingLevel

interface ILoggerAdapter {
    fun log(logLevel: LoggingLevel, topic: Topic, message: String, throwable: Throwable?)

    /**
     * Whether the lambda is invoked, and when, is up to the implementation.
     */
    fun log(logLevel: LoggingLevel, topic: Topic, throwable: Throwable?, message: () -> String)

    /**
     * Implementations return an adapter bound to the given topic.
     */
    fun withTopic(topic: Topic): TopicLoggerAdapter

    fun a(topic: Topic, message: String, throwable: Throwable? = null) {
        log(LoggingLevel.Assert, topic, message, throwable)
    }

    fun a(topic: Topic, throwable: Throwable? = null, message: () -> String) {
        log(LoggingLevel.Assert, topic, throwable, message)
    }

    fun d(topic: Topic, message: String, throwable: Throwable? = null) {
        log(LoggingLevel.Debug, topic, message, throwable)
    }

    fun d(topic: Topic, throwable: Throwable? = null, message: () -> String) {
        log(LoggingLevel.Debug, topic, throwable, message)
    }

    fun e(topic: Topic, message: String, throwable: Throwable? = null) {
        log(LoggingLevel.Error, topic, message, throwable)
    }

    fun e(topic: Topic, throwable: Throwable? = null, message: () -> String) {
        log(LoggingLevel.Error, topic, throwable, message)
    }

    fun i(topic: Topic, message: String, throwable: Throwable? = null) {
        log(LoggingLevel.Info, topic, message, throwable)
    }

    fun i(topic: Topic, throwable: Throwable? = null, message: () -> String) {
        log(LoggingLevel.Info, topic, throwable, message)
    }

    fun v(topic: Topic, message: String, throwable: Throwable? = null) {
        log(LoggingLevel.Verbose, topic, message, throwable)
    }

    fun v(topic: Topic, throwable: Throwable? = null, message: () -> String) {
        log(LoggingLevel.Verbose, topic, throwable, message)
    }

    fun w(topic: Topic, message: String, throwable: Throwable? = null) {
        log(LoggingLevel.Warn, topic, message, throwable)
    }

    fun w(topic: Topic, throwable: Throwable? = null, message: () -> String) {
        log(LoggingLevel.Warn, topic, throwable, message)
    }
}
