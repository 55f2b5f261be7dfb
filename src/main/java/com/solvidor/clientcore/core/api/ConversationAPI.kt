package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.api.models.Conversation
import com.solvidor.clientcore.core.api.models.User

/**
 * Conversation level API methods for the library.
 */
interface ConversationAPI {

    /**
     * Fetches metadata about a given conversation.
     *
     * @param conversationIdOrName name or id of the conversation.
     * @param callback Callback which is invoked If the process is a success.
     *
     * A callback indicating error if process fails.
     */
    fun getConversation(
        conversationIdOrName: String,
        callback: (error: Exception?, conversation: Conversation?) -> Unit
    )

    /**
     * Fetches metadata about a given user.
     *
     * @param userIdOrName name or id of the user
     * @param callback Callback which is invoked If the process is a success.
     *
     * A callback indicating error if process fails.
     */
    fun getUser(
        userIdOrName: String,
        callback: (error: Exception?, user: User?) -> Unit
    )
}
