/*
 * Adapts an untyped result into the leave callback: a MemberLeft result reports success as
 * callback(null), and anything else, null included, goes to invokeCallbackWithError.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.MemberLeft
import com.solvidor.clientcore.core.api.errors.invokeCallbackWithError

/**
 * The callback passed to [ChatAPIImpl.leaveConversation].
 */
internal typealias LeaveConversationCallback = (Exception?) -> Unit

internal class ChatAPIImplLeaveConversationClosure1x1(
    private val callback: LeaveConversationCallback,
): (Any?) -> Unit {

    override fun invoke(result: Any?) {
        (result as? MemberLeft)?.let {
            // Returning from invoke here keeps success and error reporting mutually exclusive.
            return callback(null)
        }

        invokeCallbackWithError(result, callback)
    }
}
