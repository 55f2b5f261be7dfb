package com.solvidor.clientcore.core.api.models

/**
 * Response object containing paginated conversation events.
 *
 * @property events List of conversation events.
 * @property previousCursor Cursor for fetching the previous page of results.
 * @property nextCursor Cursor for fetching the next page of results.
 */
data class EventsPage(

    val events: List<PersistentConversationEvent>,

    override val previousCursor: String? = null,

    override val nextCursor: String? = null,

) : Page
