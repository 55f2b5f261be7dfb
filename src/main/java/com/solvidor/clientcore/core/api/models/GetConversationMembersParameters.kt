package com.solvidor.clientcore.core.api.models

/**
 * Parameters for getting members of a conversation.
 */
data class GetConversationMembersParameters @JvmOverloads constructor(

    override val order: PresentingOrder? = null,

    override val pageSize: Int? = null,

    override val cursor: String? = null,

) : GetPageParameters
