/*
 * Binds one fixed Topic to a LoggerAdapter. Every ILoggerAdapter member is delegated to
 * loggerAdapter, and the added topic-less level methods forward to the topic-taking overloads with
 * the stored topic.
 */
package com.solvidor.clientcore.core.logging

class TopicLoggerAdapter(
    private val topic: Topic,
    private val loggerAdapter: LoggerAdapter,
): ILoggerAdapter by loggerAdapter {

    /**
     * The adapter returned here is built by the wrapped loggerAdapter for the given topic. This
     * instance's own topic plays no part in it.
     */
    override fun withTopic(topic: Topic): TopicLoggerAdapter =
        loggerAdapter.withTopic(topic)

    /**
     * These calls resolve to the delegated overloads that take a topic, so they reach
     * loggerAdapter.
     */
    fun v(message: String, throwable: Throwable? = null) =
        v(topic, message, throwable)

    fun d(message: String, throwable: Throwable? = null) =
        d(topic, message, throwable)

    fun i(message: String, throwable: Throwable? = null) =
        i(topic, message, throwable)

    fun w(message: String, throwable: Throwable? = null) =
        w(topic, message, throwable)

    fun e(message: String, throwable: Throwable? = null) =
        e(topic, message, throwable)

    fun a(message: String, throwable: Throwable? = null) =
        a(topic, message, throwable)

    /**
     * The throwable comes first so callers can use trailing-lambda syntax, as in e { "text" }. The
     * message builder is passed on unevaluated.
     */
    fun v(throwable: Throwable? = null, message: () -> String) =
        v(topic, throwable, message)

    fun d(throwable: Throwable? = null, message: () -> String) =
        d(topic, throwable, message)

    fun i(throwable: Throwable? = null, message: () -> String) =
        i(topic, throwable, message)

    fun w(throwable: Throwable? = null, message: () -> String) =
        w(topic, throwable, message)

    fun e(throwable: Throwable? = null, message: () -> String) =
        e(topic, throwable, message)

    fun a(throwable: Throwable? = null, message: () -> String) =
        a(topic, throwable, message)
}
