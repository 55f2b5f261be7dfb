/*
 * Adapts an untyped result into the invite callback: a ConversationInvite result yields (null, its
 * id), and any other value, null included, goes to invokeCallbackWithError.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.ConversationInvite
import com.solvidor.clientcore.core.api.errors.invokeCallbackWithError

/**
 * The callback passed to [ChatAPIImpl.inviteToConversation].
 */
internal typealias InviteConversationCallback = (Exception?, String?) -> Unit

internal class ChatAPIImplInviteToConversationClosure(
    private val callback: InviteConversationCallback,
): (Any?) -> Unit {

    override fun invoke(result: Any?) {
        (result as? ConversationInvite)?.run {
            // Returning from invoke inside run skips the error path below.
            return callback(null, id)
        }

        invokeCallbackWithError(result, callback)
    }
}
