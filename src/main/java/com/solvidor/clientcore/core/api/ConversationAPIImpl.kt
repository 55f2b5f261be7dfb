/*
 * Turns requests for a conversation or a user into Redux actions sent to the shared Store, then
 * maps the reply into the public models. Each method wraps a request object in an Action whose
 * ActionMeta carries a callback. The code that handles the action later calls that callback with
 * either an Exception or a response object. An Exception goes through invokeCallbackWithError. A
 * response is copied field by field into a Conversation or User and passed to the caller's
 * callback, with null as the first argument. A result of any other type matches neither branch, so
 * the caller's callback is not invoked.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.GetConversation
import com.solvidor.clientcore.core.actions.GetConversationRequest
import com.solvidor.clientcore.core.actions.GetUser
import com.solvidor.clientcore.core.actions.GetUserRequest
import com.solvidor.clientcore.core.api.errors.invokeCallbackWithError
import com.solvidor.clientcore.core.api.models.Conversation
import com.solvidor.clientcore.core.api.models.User
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.ActionMeta
import com.solvidor.clientcore.redux.Store

/**
 * The ConversationAPIImpl class implements the ConversationAPI interface
 * and provides functionality to fetch conversation and user details.
 */
class ConversationAPIImpl(val store: Store) : ConversationAPI {

    /**
     * Fetches a conversation by its ID or name.
     *
     * @param conversationIdOrName The ID or name of the conversation to fetch.
     * @param callback A callback function to handle the result.
     */
    override fun getConversation(conversationIdOrName: String, callback: completionResult<Conversation>) {
        // The given string is sent unchanged as cid, so the same field carries either an ID or a
        // name. memberId and memberState come from the embedded member and stay null if either
        // _embedded or member is absent. properties is converted only when the response has one,
        // and is otherwise null.
        store.dispatch(
            Action(
                GetConversationRequest(
                    cid = conversationIdOrName
                ),
                ActionMeta(
                    callback = { result ->
                        when (result) {
                            is Exception -> invokeCallbackWithError(
                                e = result,
                                callback = callback
                            )
                            is GetConversation -> callback(
                                null,
                                Conversation(
                                    id = result.id,
                                    name = result.name,
                                    timestamp = result.timestamp,
                                    memberId = result._embedded?.member?.id,
                                    memberState = result._embedded?.member?.state,
                                    displayName = result.display_name,
                                    imageUrl = result.image_url,
                                    state = result.state,
                                    properties = result.properties?.toConversationProperties()
                                )
                            )
                        }
                    }
                )
            )
        )
    }

    /**
     * Fetches a user by their ID or name.
     *
     * @param userIdOrName The ID or name of the user to fetch.
     * @param callback A callback function to handle the result.
     */
    override fun getUser(userIdOrName: String, callback: completionResult<User>) {
        // takeUnless turns empty channels and empty custom_data into null. A user with no channels
        // therefore gets channels = null rather than an empty collection. Non-empty custom_data is
        // passed on as the string returned by its toString(), not as a structured value.
        store.dispatch(
            Action(
                GetUserRequest(
                    userIdOrName = userIdOrName
                ),
                ActionMeta(
                    callback = { result ->
                        when (result) {
                            is Exception -> invokeCallbackWithError(
                                e = result,
                                callback = callback
                            )
                            is GetUser -> callback(
                                null,
                                User(
                                    id = result.id,
                                    name = result.name,
                                    displayName = result.display_name,
                                    channels = result.channels?.takeUnless { it.isEmpty() },
                                    timestamp = result.timestamp,
                                    imageUrl = result.image_url,
                                    customData = result.properties?.custom_data?.takeUnless { it.isEmpty() }
                                        ?.toString()
                                )
                            )
                        }
                    }
                )
            )
        )
    }
}
