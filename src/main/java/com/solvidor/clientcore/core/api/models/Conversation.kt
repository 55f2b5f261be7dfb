/*
 * Holds a conversation as the client exposes it. The companion's invoke builds it from a
 * GetConversation response, so callers can write Conversation(response). Only id, name and
 * timestamp are required.
 */
package com.solvidor.clientcore.core.api.models

import com.solvidor.clientcore.core.actions.GetConversation

data class Conversation(
    val id: String,
    val name: String,
    val timestamp: ConversationTimestamp,
    val memberId: String? = null,
    val memberState: MemberState? = null,
    val displayName: String? = null,
    val imageUrl: String? = null,
    val state: ConversationState? = null,
    val properties: Properties? = null
) {

    data class Properties(
        val ttl: Int? = null,
        val customSortKey: String? = null,
        val customData: String? = null,
    )

    companion object {

        /**
         * Member id and state come from the response's embedded member. If either _embedded or
         * member is absent, both stay null, and properties stays null when the response has none.
         */
        internal operator fun invoke(
            response: GetConversation
        ) = Conversation(
            id = response.id,
            name = response.name,
            timestamp = response.timestamp,
            memberId = response._embedded?.member?.id,
            memberState = response._embedded?.member?.state,
            displayName = response.display_name,
            imageUrl = response.image_url,
            state = response.state,
            properties = response.properties?.toConversationProperties()
        )
    }
}
