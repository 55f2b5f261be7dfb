package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.PostConversationEvent
import com.solvidor.clientcore.core.api.errors.invokeCallbackWithError

/**
 * Handles the [PostConversationEvent] result when sending a message seen event.
 *
 * @param callback the callback to be invoked with the response.
 */
internal class ChatAPIImplSendMessageSeenEventClosure1x1(
    private val callback: (Exception?, String?) -> Unit
): (Any?) -> Unit {
    override fun invoke(result: Any?) {
        if (result is PostConversationEvent) {
            callback(null, result.timestamp)
        } else {
            invokeCallbackWithError(result, callback)
        }
    }
}
