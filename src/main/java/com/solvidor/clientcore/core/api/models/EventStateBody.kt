package com.solvidor.clientcore.core.api.models

/**
 * Body for updating the event state. Contains the event ID that was updated.
 */
data class EventStateBody(

    /**
     * The event ID that was updated.
     */
    val eventId: Int,
)
