/*
 * Converts a store result into a callback reply: a GetConversation result is wrapped in a
 * Conversation model and passed with a null error, while any other result, null included, is
 * passed to invokeCallbackWithError.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.GetConversation
import com.solvidor.clientcore.core.api.errors.invokeCallbackWithError
import com.solvidor.clientcore.core.api.models.Conversation

internal class ChatAPIImplUpdateConversationClosure(
    private val callback: (Exception?, Conversation?) -> Unit,
): (Any?) -> Unit {
    override fun invoke(result: Any?) {
        if (result is GetConversation) callback(null, Conversation(result))
        else invokeCallbackWithError(result, callback)
    }
}
