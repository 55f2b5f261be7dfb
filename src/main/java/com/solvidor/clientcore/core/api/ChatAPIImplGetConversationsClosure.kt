/*
 * Turns a GetUserConversations result into a ConversationsPage for the callback, and sends any
 * other result, null included, to invokeCallbackWithError. Each embedded raw conversation is
 * converted through Conversation.invoke, and prev and next cursors come from the link hrefs.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.GetUserConversations
import com.solvidor.clientcore.core.api.errors.invokeCallbackWithError
import com.solvidor.clientcore.core.api.models.Conversation
import com.solvidor.clientcore.core.api.models.ConversationsPage
import com.solvidor.clientcore.core.api.models.getCursor

/**
 * The callback passed to [ChatAPIImpl.getConversations].
 */
internal typealias ConversationsPageCallback = (Exception?, ConversationsPage?) -> Unit

internal class ChatAPIImplGetConversationsClosure(
    private val callback: ConversationsPageCallback,
): (Any?) -> Unit {

    override fun invoke(result: Any?) {
        (result as? GetUserConversations)?.let { conversations ->
            val data = conversations._embedded.conversations.map { Conversation.invoke(it) }
            // A missing link or href gives a null cursor; for example, a first page typically has
            // no prev link, so prev is null while next may be set.
            val prev = conversations._links.prev?.href?.let { getCursor(it) }
            val next = conversations._links.next?.href?.let { getCursor(it) }
            val conversationsPage = ConversationsPage(data, prev, next)
            return callback(null, conversationsPage)
        }

        invokeCallbackWithError(result, callback)
    }
}
