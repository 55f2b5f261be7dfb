/*
 * Wraps a ConversationAPI so that each call is logged at info level under the conversation API
 * topic before it goes to the wrapped api. The caller's callback is wrapped by callbackLogger2,
 * together with the logger and the method name, before it is handed on.
 */
package com.solvidor.clientcore.core.logging

import com.solvidor.clientcore.core.api.ConversationAPI
import com.solvidor.clientcore.core.api.models.Conversation
import com.solvidor.clientcore.core.api.models.User

internal class ConversationAPILogger(
    private val api: ConversationAPI,
    logger: LoggerAdapter
) : ConversationAPI {
    /**
     * This shadows the constructor parameter, so every call below logs through this topic-bound
     * adapter.
     */
    private val logger = logger.withTopic(Topic.Api.Conversation)

    override fun getConversation(
        conversationIdOrName: String,
        callback: (Exception?, Conversation?) -> Unit
    ) {
        logger.i { "getConversation() params: $conversationIdOrName" }
        // The result reaches the caller only through the wrapped callback.
        api.getConversation(conversationIdOrName, callback.callbackLogger2(logger, "getConversation"))
    }

    override fun getUser(
        userIdOrName: String,
        callback: (Exception?, User?) -> Unit
    ) {
        logger.i { "getUser() params: $userIdOrName" }
        api.getUser(userIdOrName, callback.callbackLogger2(logger, "getUser"))
    }
}
