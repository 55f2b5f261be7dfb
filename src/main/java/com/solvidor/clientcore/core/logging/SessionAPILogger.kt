/*
 * Wraps a SessionAPI so that each call is logged under the session API topic and then forwarded to
 * the wrapped instance with the same arguments. Callbacks and the session listener are wrapped as
 * well, so their results are logged on the way back.
 */
package com.solvidor.clientcore.core.logging

import com.solvidor.clientcore.core.api.SessionAPI
import com.solvidor.clientcore.core.api.SessionListener

class SessionAPILogger(
    private val api: SessionAPI,
    logger: LoggerAdapter
) : SessionAPI {

    /**
     * This property shadows the constructor parameter, so every message from this class goes
     * through the topic-scoped logger.
     */
    private val logger = logger.withTopic(Topic.Api.Session)

    override fun createSession(
        token: String,
        sessionId: String?,
        callback: (Exception?, String?) -> Unit
    ) {
        // The token is replaced by a fixed placeholder in the message, and a null sessionId prints
        // as null.
        logger.i { "createSession() params: <token>, $sessionId" }
        api.createSession(token, sessionId, callback.callbackLogger2(logger, "createSession"))
    }

    override fun deleteSession(callback: (Exception?) -> Unit) {
        logger.i { "deleteSession()" }
        api.deleteSession(callback.callbackLogger1(logger, "deleteSession"))
    }

    override fun refreshSession(token: String, callback: (Exception?) -> Unit) {
        logger.i { "refreshSession() params: <token>" }
        api.refreshSession(token, callback.callbackLogger1(logger, "refreshSession"))
    }

    override fun setSessionListener(listener: SessionListener) {
        logger.i { "setSessionListener() params: $listener" }
        api.setSessionListener(SessionAPIListenerLogger(listener, logger))
    }
}
