/*
 * Declares lookups of a conversation or a user by id or name, each in two forms. The callback form
 * reports either an exception or the result, and the suspending form returns the result or throws.
 */
package com.solvidor.android_core

import com.solvidor.clientcore.core.api.models.Conversation
import com.solvidor.clientcore.core.api.models.User

/**
 * VGConversationAPIImpl implements this; its suspending forms are built on its callback forms.
 */
interface VGConversationAPI {
    /**
     * Return the full conversation details in an asynchronous callback
     *
     * @param conversationIdOrName The conversation id or name
     * @param callback The error callback with an exception if everything isn't successful, will return the conversation if it was found
     */
    fun getConversation(conversationIdOrName: String, callback: (Exception?, Conversation?) -> Unit)

    /**
     * Return the full conversation details in a suspending function
     *
     * @param conversationIdOrName The conversation id or name
     */
    suspend fun getConversation(conversationIdOrName: String): Conversation

    /**
     * Return a user details in an asynchronous callback
     *
     * @param userIdOrName The user id or name
     * @param callback The error callback with an exception if everything isn't successful, will return the user if it was found
     */
    fun getUser(userIdOrName: String, callback: (Exception?, User?) -> Unit)

    /**
     * Return the user details in a suspending function
     *
     * @param userIdOrName The user id or name
     */
    suspend fun getUser(userIdOrName: String): User
}
