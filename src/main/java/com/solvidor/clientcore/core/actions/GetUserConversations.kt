/*
 * Models one page of a user's conversations: the embedded conversation list plus page navigation
 * links, decoded from JSON.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal class GetUserConversations(
    val _embedded: UserConversationsEmbedded,
    val _links: PageNavigationLinks
): ApiResponse {

    @Serializable
    data class UserConversationsEmbedded(
        val conversations: List<GetConversation>
    )
}
