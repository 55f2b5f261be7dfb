/*
 * Deserializable response carrying one page of conversation members under _embedded plus page
 * navigation links; GetConversationMembersRequest decodes into it.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal class GetConversationMembers(
    val _embedded: ConversationMembersEmbedded,
    val _links: PageNavigationLinks
): ApiResponse {
    @Serializable
    data class ConversationMembersEmbedded(
        val members: List<GetMember>
    )
}
