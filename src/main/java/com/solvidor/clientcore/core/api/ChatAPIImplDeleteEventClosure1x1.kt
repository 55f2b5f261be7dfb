/*
 * Adapts an untyped result into the delete-event callback: a DeleteConversationEvent result
 * reports success as callback(null), and anything else, null included, goes to
 * invokeCallbackWithError.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.DeleteConversationEvent
import com.solvidor.clientcore.core.api.errors.invokeCallbackWithError

/**
 * The callback passed to [ChatAPIImpl.deleteEvent].
 */
internal typealias DeleteEventCallback = (Exception?) -> Unit

internal class ChatAPIImplDeleteEventClosure1x1(
    private val callback: DeleteEventCallback,
): (Any?) -> Unit {

    override fun invoke(result: Any?) {
        (result as? DeleteConversationEvent)?.let {
            // Returning from invoke here keeps success and error reporting mutually exclusive.
            return callback(null)
        }

        invokeCallbackWithError(result, callback)
    }
}
