package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.PostConversationEvent
import com.solvidor.clientcore.core.api.errors.invokeCallbackWithError

/**
 * Handle the result of the send message request. If the result is a PostConversationEvent, the timestamp
 * is passed to the callback. If an error occurs, the callback is invoked with the error.
 *
 * @param callback the callback to invoke with the error if the request fails.
 */
internal class ChatAPIImplSendMessageEventClosure1x1(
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
