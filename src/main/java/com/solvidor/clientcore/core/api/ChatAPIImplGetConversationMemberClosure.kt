/*
 * Converts a GetMember result into a Member for the callback, copying id, state, channel and
 * timestamp and converting the embedded user. Any other result, null included, goes to
 * invokeCallbackWithError.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.GetMember
import com.solvidor.clientcore.core.api.errors.invokeCallbackWithError
import com.solvidor.clientcore.core.api.models.Member

/**
 * The callback passed to [ChatAPIImpl.getConversationMember].
 */
internal typealias ConversationMemberCallback = (Exception?, Member?) -> Unit

internal class ChatAPIImplGetConversationMemberClosure(
    private val callback: ConversationMemberCallback,
): (Any?) -> Unit {

    override fun invoke(result: Any?) {
        (result as? GetMember)?.apply {
            // If _embedded or its user is absent, user is null and the Member is still built and
            // reported without a user.
            val user = _embedded?.user?.toUser()
            return callback(null, Member(id, state, user, channel, timestamp))
        }

        invokeCallbackWithError(result, callback)
    }
}
