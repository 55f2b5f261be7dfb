/*
 * Second step of the custom-event flow: a PostConversationEvent result yields (null, its
 * timestamp), and anything else, null included, goes to invokeCallbackWithError.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.PostConversationEvent
import com.solvidor.clientcore.core.api.errors.invokeCallbackWithError

internal class SendCustomEventResultHandler(
    private val callback: SendCustomEventCallback,
): (Any?) -> Unit {

    override fun invoke(result: Any?) {
        (result as? PostConversationEvent)?.let { event ->
            return callback(null, event.timestamp)
        }

        invokeCallbackWithError(result, callback)
    }
}
