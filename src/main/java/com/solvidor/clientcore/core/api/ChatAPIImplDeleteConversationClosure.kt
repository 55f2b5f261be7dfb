/*
 * Adapts an untyped result into the delete-conversation callback: a ConversationDelete result
 * reports success as callback(null), and anything else, null included, goes to
 * invokeCallbackWithError.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.ConversationDelete
import com.solvidor.clientcore.core.api.errors.invokeCallbackWithError

/**
 * The callback passed to [ChatAPIImpl.deleteConversation].
 */
internal typealias DeleteConversationCallback = (Exception?) -> Unit

internal class ChatAPIImplDeleteConversationClosure(
    private val callback: DeleteConversationCallback,
): (Any?) -> Unit {

    override fun invoke(result: Any?) {
        (result as? ConversationDelete)?.let {
            // Returning from invoke here keeps the success and error calls mutually exclusive.
            return callback(null)
        }

        invokeCallbackWithError(result, callback)
    }
}
