package com.solvidor.clientcore.core.api

/**
 * Callbacks report completion; for deleteSession and refreshSession a null Exception means
 * success.
 */
interface SessionAPI {

    /**
     * Registers the listener that receives session-level notifications.
     */
    fun setSessionListener(listener: SessionListener)

    /**
     * Creates a new session.
     *
     * @param token The session token.
     * @param sessionId The session ID.
     * @param callback The callback function.
     */
    fun createSession(token: String, sessionId: String?, callback: Callback<String>)

    /**
     * Deletes the session.
     *
     * @param callback The callback function.
     */
    fun deleteSession(callback: (Exception?) -> Unit)

    /**
     * Refreshes the session token.
     *
     * @param token The new session token.
     * @param callback The callback function.
     */
    fun refreshSession(token: String, callback: (Exception?) -> Unit)

}
