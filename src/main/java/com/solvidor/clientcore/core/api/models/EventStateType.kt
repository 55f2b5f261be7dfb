package com.solvidor.clientcore.core.api.models

/**
 * Enum representing the state of an event in a conversation.
 */
enum class EventStateType {

    /**
     * The event has been seen. Maps to [EventState.seen].
     */
    SEEN,

    /**
     * The event has been delivered. Maps to [EventState.delivered].
     */
    DELIVERED,

    /**
     * The event has been submitted. Maps to [EventState.submitted].
     */
    SUBMITTED,

    /**
     * The event has been rejected. Maps to [EventState.rejected].
     */
    REJECTED,

    /**
     * The event has been deemed undeliverable. Maps to [EventState.undeliverable].
     */
    UNDELIVERABLE,

    /**
     * The default state when no timestamp was provided.
     */
    NONE;
}
