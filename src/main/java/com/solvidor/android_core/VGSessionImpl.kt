package com.solvidor.android_core

import com.solvidor.clientcore.core.CoreClient
import com.solvidor.clientcore.core.api.errors.SolvidorError
import java.util.concurrent.ExecutorService
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * The Session API.
 */
@InternalSolvidorAPI
public class VGSessionImpl(
    private val coreClient: CoreClient,
    private val executor: ExecutorService
): VGSessionAPI {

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
    override fun createSession(token: String, sessionId: String?, callback: (Exception?, String?) -> Unit) {
        // Submitted to the executor, so the callback runs on an executor thread after this method
        // returns.
        executor.submit {
            // SolvidorError is wrapped in VGError; other errors pass through unchanged.
            coreClient.createSession(token, sessionId) { error, sessionInfo ->
                callback(
                    if (error is SolvidorError) VGError(error) else error,
                    sessionInfo
                )
            }
        }
    }

    /**
     * Delete an existing session.
     */
    override fun deleteSession(callback: (Exception?) -> Unit) {
        // Runs asynchronously on the executor; a SolvidorError reaches the callback as VGError.
        executor.submit {
            coreClient.deleteSession { error ->
                callback(
                    if (error is SolvidorError) VGError(error) else error
                )
            }
        }
    }

    /**
     * Refreshes the session with the given token.
     */
    override fun refreshSession(token: String, callback: (Exception?) -> Unit) {
        // Runs on the executor; only SolvidorError is wrapped, other errors reach the callback
        // unchanged.
        executor.submit {
            coreClient.refreshSession(token) { error ->
                callback(
                    if (error is SolvidorError) VGError(error) else error
                )
            }
        }
    }

    /**
     * Success is decided by a non-null session id, not by a null error; with no id and no error
     * this throws Error with an empty message.
     */
    override suspend fun createSession(token: String, sessionId: String?): String = suspendCoroutine { cont ->
        createSession(token, sessionId) { error, sessionId ->
            if (sessionId != null) cont.resume(sessionId)
            else cont.resumeWithException(error ?: Error(""))
        }
    }

    /**
     * Same as passing a null sessionId.
     */
    override suspend fun createSession(token: String): String = createSession(token, null)

    /**
     * Suspends until the callback fires; any error is rethrown to the caller.
     */
    override suspend fun deleteSession(): Unit = suspendCoroutine { cont ->
        deleteSession { error ->
            if (error != null) cont.resumeWithException(error)
            else cont.resume(Unit)
        }
    }

    /**
     * Resumes with Unit only when the callback reports no error; otherwise the error is thrown.
     */
    override suspend fun refreshSession(token: String): Unit = suspendCoroutine { cont ->
        refreshSession(token) { error ->
            if (error != null) cont.resumeWithException(error)
            else cont.resume(Unit)
        }
    }
}
