/*
 * Adapts an untyped result into the join callback: a ConversationJoin result yields (null, its
 * id), and any other value, null included, goes to invokeCallbackWithError.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.ConversationJoin
import com.solvidor.clientcore.core.api.errors.invokeCallbackWithError

/**
 * The callback passed to [ChatAPIImpl.joinConversation].
 */
internal typealias JoinConversationCallback = (Exception?, String?) -> Unit

internal class ChatAPIImplJoinConversationClosure(
    private val callback: JoinConversationCallback,
): (Any?) -> Unit {

    override fun invoke(result: Any?) {
        (result as? ConversationJoin)?.apply {
            // This return leaves invoke, not just apply, so only one callback call happens.
            return callback(null, id)
        }

        invokeCallbackWithError(result, callback)
    }
}
