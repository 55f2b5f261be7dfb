/*
 * Deserialized shape of one page of a Conversation's legs: the embedded leg list plus page
 * navigation links.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
class GetConversationLegs(val _embedded: ConversationLegsEmbedded, val _links: PageNavigationLinks) : ApiResponse {
    @Serializable
    data class ConversationLegsEmbedded(val legs: List<GetLeg>)
}
