package com.solvidor.clientcore.core.api.models

/**
 * Parameters for getting call legs in a conversation.
 */
data class GetCallLegsParameters @JvmOverloads constructor(

    override val order: PresentingOrder? = null,

    override val pageSize: Int? = null,

    override val cursor: String? = null,

) : GetPageParameters
