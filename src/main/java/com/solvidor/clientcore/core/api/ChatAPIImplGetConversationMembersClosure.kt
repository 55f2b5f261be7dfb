/*
 * Turns a GetConversationMembers result into a MembersPage for the callback, and routes any other
 * result, null included, to invokeCallbackWithError. Each embedded raw member is converted through
 * Member.invoke, and prev and next cursors come from the link hrefs.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.GetConversationMembers
import com.solvidor.clientcore.core.api.errors.invokeCallbackWithError
import com.solvidor.clientcore.core.api.models.Member
import com.solvidor.clientcore.core.api.models.MembersPage
import com.solvidor.clientcore.core.api.models.getCursor

/**
 * The callback passed to [ChatAPIImpl.getConversationMembers].
 */
internal typealias ConversationMembersPageCallback = (Exception?, MembersPage?) -> Unit

internal class ChatAPIImplGetConversationMembersClosure(
    private val callback: ConversationMembersPageCallback,
): (Any?) -> Unit {

    override fun invoke(result: Any?) {
        (result as? GetConversationMembers)?.let { members ->
            val data = members._embedded.members.map { Member.invoke(it) }
            // Cursors are null when the link or its href is missing, so a null next means there is
            // no further page to request.
            val prev = members._links.prev?.href?.let { getCursor(it) }
            val next = members._links.next?.href?.let { getCursor(it) }
            val membersPage = MembersPage(data, prev, next)
            return callback(null, membersPage)
        }

        invokeCallbackWithError(result, callback)
    }
}
