/*
 * Holds one decoded page of conversation events, with the page's navigation links alongside the
 * event list.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
class GetConversationEvents(
    val _embedded: ConversationEventsEmbedded,
    val _links: PageNavigationLinks
) : ApiResponse {

    /**
     * Each list element is decoded through CSConversationEventsSerializer rather than a default
     * serializer.
     */
    @Serializable
    data class ConversationEventsEmbedded(
        val events: List<@Serializable(with = CSConversationEventsSerializer::class) CSConversationEvent>
    )
}
