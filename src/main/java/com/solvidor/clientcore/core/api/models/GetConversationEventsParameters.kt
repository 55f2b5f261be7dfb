package com.solvidor.clientcore.core.api.models

/**
 * Parameters for getting conversation events.
 */
data class GetConversationEventsParameters @JvmOverloads constructor(

    override val order: PresentingOrder? = null,

    override val pageSize: Int? = null,

    override val cursor: String? = null,

    /**
     * Filter events by specific event types.
     */
    val eventFilter: List<String>? = null,


    /**
     * Whether to include deleted events in the response.
     */
    val includeDeletedEvents: Boolean? = null,

    /**
     * The starting event ID for pagination.
     */
    val startId: Int? = null,

) : GetPageParameters
