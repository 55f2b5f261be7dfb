package com.solvidor.android_core

/**
 * Session creation comes with callback and suspend forms; the suspend forms resume with the
 * session id or throw the reported error.
 */
public interface VGSessionAPI {
    /**
     * Creates a Session with the given token.
     *
     * The result of this function is a [String], placed in
     * callback(Exception, String)
     *
     * @param token token used to create the session
     * @param callback [Exception] and [String]
     */
    public fun createSession(
        token: String,
        callback: (Exception?, String?) -> Unit,
    ) {
        // The two-argument form is the three-argument form with a null sessionId; implementers
        // need only provide that one.
        createSession(token, null, callback)
    }

    /**
     * Creates a Session with the given token.
     *
     * The result of this function is a [String], placed in
     * callback(Exception, String)
     *
     * @param token token used to create the session
     * @param sessionId Id of the session, or null
     * @param callback [Exception] and [String]
     */
    public fun createSession(
        token: String,
        sessionId: String?,
        callback: (Exception?, String?) -> Unit,
    )

    /**
     * Creates a Session with the given token.
     *
     * @param token token used to create the session
     * @param sessionId Id of the session, or null
     * @return [String]
     */
    public suspend fun createSession(
        token: String,
        sessionId: String?,
    ): String

    /**
     * Creates a Session with the given token.
     *
     * @param token token used to create the session
     * @return [String]
     */
    public suspend fun createSession(
        token: String,
    ): String

    /**
     * Delete an existing session.
     */
    public fun deleteSession(callback: (Exception?) -> Unit)

    /**
     * Delete an existing session.
     */
    public suspend fun deleteSession()

    /**
     * Refreshes the session with the given token.
     */
    public fun refreshSession(token: String, callback: (Exception?) -> Unit)

    /**
     * Refreshes the session with the given token.
     */
    public suspend fun refreshSession(token: String)

}
