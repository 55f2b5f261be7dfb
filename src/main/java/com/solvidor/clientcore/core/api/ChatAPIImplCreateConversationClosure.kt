/*
 * Adapts an untyped result into the create-conversation callback: a ConversationCreate result
 * yields (null, its id), and any other value, null included, goes to invokeCallbackWithError.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.ConversationCreate
import com.solvidor.clientcore.core.api.errors.invokeCallbackWithError

/**
 * The callback passed to [ChatAPIImpl.createConversation].
 */
internal typealias CreateConversationCallback = (Exception?, String?) -> Unit

internal class ChatAPIImplCreateConversationClosure(
    private val callback: CreateConversationCallback,
): (Any?) -> Unit {

    override fun invoke(result: Any?) {
        (result as? ConversationCreate)?.apply {
            // This return exits invoke itself, not just the apply block, so the error path below
            // is skipped.
            return callback(null, id)
        }

        invokeCallbackWithError(result, callback)
    }
}
