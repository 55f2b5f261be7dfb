package com.solvidor.clientcore.core.api.models

import kotlinx.datetime.Instant

/**
 * Represents the state of an event in a conversation. The [current] value is computed based on the provided timestamps.
 *
 */
data class EventState(

    /**
     * The time when the event was seen, or null if it hasn't been seen yet. The value is an ISO 8601 datetime.
     */
    val seen: String? = null,

    /**
     * The time when the event was delivered, or null if it hasn't been delivered yet. The value is an ISO 8601 datetime.
     */
    val delivered: String? = null,

    /**
     * The time when the event was submitted, or null if it hasn't been submitted yet. The value is an ISO 8601 datetime.
     */
    val submitted: String? = null,

    /**
     * The time when the event was rejected, or null if it hasn't been rejected yet. The value is an ISO 8601 datetime.
     */
    val rejected: String? = null,

    /**
     * The time when the event was marked as undeliverable, or null if it hasn't been marked as undeliverable yet. The value is an ISO 8601 datetime.
     */
    val undeliverable: String? = null,
) {
    /**
     * The current state of the event, determined by the latest timestamp among the provided values.
     */
    val current: EventStateType = listOfNotNull(
        seen?.let { EventStateType.SEEN to Instant.parse(it) },
        delivered?.let { EventStateType.DELIVERED to Instant.parse(it) },
        submitted?.let { EventStateType.SUBMITTED to Instant.parse(it) },
        rejected?.let { EventStateType.REJECTED to Instant.parse(it) },
        undeliverable?.let { EventStateType.UNDELIVERABLE to Instant.parse(it) },
        EventStateType.NONE to Instant.DISTANT_PAST,
    ).reduce { acc, pair ->
        if (acc.second <= pair.second) pair else acc
    }.first
}
