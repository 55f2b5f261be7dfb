/*
 * Internal error for a user who is not a member of the conversation.
 */
package com.solvidor.clientcore.core.api.errors

internal class MemberNotInConversation : InternalError(
    "internal:error:member_not_in_conversation",
    "The user is not a member of the conversation",
)
