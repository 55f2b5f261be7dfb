/*
 * Tracks a value through an asynchronous request, keeping the value in force apart from the one
 * requested. toPending keeps the current value and records the requested future under a request
 * ID. toFailed changes only a Pending transition, pairing its future with the error while keeping
 * the earlier value; Resolved and Failed come back unchanged. toResolved always builds a Resolved
 * with the new value, keeping the request ID.
 */
package com.solvidor.clientcore.utils

import kotlin.Pair

/**
 * Transition between different states.
 */
sealed class StateTransition<out T> {
    /**
     * The value in force; Pending and Failed keep the value from before the request, and only
     * toResolved replaces it.
     */
    abstract val value: T
    /**
     * Always non-null for Pending, optional otherwise; every transition function passes it on to
     * the state it builds.
     */
    abstract val requestId: String?

    /**
     * Resolved state transition.
     */
    data class Resolved<T>(override val value: T, override val requestId: String? = null): StateTransition<T>()

    /**
     * Failed state transition.
     */
    data class Failed<T>(val error: Pair<T, Exception>, override val value: T, override val requestId: String? = null): StateTransition<T>()

    /**
     * Pending state transition.
     */
    data class Pending<T>(override val value: T, val future: T, override val requestId: String): StateTransition<T>()
}

/**
 * Transform to [Pending] state.
 */
fun <T: Any?> StateTransition<T>.toPending(future: T, requestId: String): StateTransition.Pending<T>
    = StateTransition.Pending(this.value, future, requestId)

/**
 * Transform to [Failed] state.
 */
infix fun <T: Any?> StateTransition<T>.toFailed(err: Exception): StateTransition<T> = when (this) {
    is StateTransition.Pending<*> -> StateTransition.Failed((this as StateTransition.Pending<T>).future to err, this.value, this.requestId)
    is StateTransition.Resolved<*>, is StateTransition.Failed<*> -> this
}

/**
 * Transform to [Resolved] state.
 */
infix fun <T: Any?> StateTransition<T>.toResolved(value: T): StateTransition<T> = StateTransition.Resolved(value, this.requestId)
