/*
 * Implements conversation and user lookups by handing each request to the core client on the
 * shared executor. The callback forms turn a core SolvidorError into a VGError before calling back.
 * The suspending forms wrap the callback forms with suspendCoroutine, resuming with the result
 * when it is present and otherwise throwing.
 */
package com.solvidor.android_core

import com.solvidor.clientcore.core.CoreClient
import com.solvidor.clientcore.core.api.errors.SolvidorError
import com.solvidor.clientcore.core.api.models.Conversation
import com.solvidor.clientcore.core.api.models.User
import java.util.concurrent.ExecutorService
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

@InternalSolvidorAPI
class VGConversationAPIImpl(
    private val coreClient: CoreClient,
    private val executor: ExecutorService
) : VGConversationAPI {
    override fun getConversation(
        conversationIdOrName: String,
        callback: (Exception?, Conversation?) -> Unit
    ) {
        // getConversation returns immediately, and the core lookup starts only when the executor
        // runs this task.
        executor.submit(Runnable {
            coreClient.getConversation(conversationIdOrName) { solvidorError: Exception?, conversation: Conversation? ->
                var error = solvidorError;
                // Only SolvidorError is wrapped; any other exception, or null, is passed through
                // unchanged.
                if (solvidorError is SolvidorError) {
                    error = VGError(solvidorError)
                }
                callback(error, conversation)
            }
        })
    }

    override suspend fun getConversation(conversationIdOrName: String): Conversation {
        return suspendCoroutine { cont ->
            getConversation(conversationIdOrName) { solvidorError: Exception?, conversation: Conversation? ->
                if (conversation != null) {
                    cont.resume(conversation)
                } else {
                    // A null conversation fails even when no error was given, using a plain Error.
                    // For example, callback(null, null) throws Error(), and callback(VGError,
                    // null) throws that VGError.
                    cont.resumeWithException(solvidorError ?: Error())
                }
            }
        }
    }

    override fun getUser(userIdOrName: String, callback: (Exception?, User?) -> Unit) {
        executor.submit(Runnable {
            coreClient.getUser(userIdOrName) { solvidorError: Exception?, user: User? ->
                var error = solvidorError;
                if (solvidorError is SolvidorError) {
                    // Same mapping as for conversations, so callers get a VGError that carries a
                    // type and a code.
                    error = VGError(solvidorError)
                }
                callback(error, user)
            }
        })
    }

    override suspend fun getUser(userIdOrName: String): User {
        return suspendCoroutine { cont ->
            getUser(userIdOrName) { solvidorError: Exception?, user: User? ->
                if (user != null) {
                    cont.resume(user)
                } else {
                    // A user that is present wins even if an error was also given, because only
                    // user == null takes this branch.
                    cont.resumeWithException(solvidorError ?: Error())
                }
            }
        }
    }
}
