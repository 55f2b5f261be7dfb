/*
 * Base for state holders: processAction hands a copyState copy to the subclass's reduce and stores
 * the result, logging the new state with the subscriber count when the returned flag is set.
 */
package com.solvidor.clientcore.redux

import com.solvidor.clientcore.core.logging.TopicLoggerAdapter
import com.solvidor.clientcore.core.logging.d
import com.solvidor.clientcore.core.logging.v

abstract class Reducer<State>(
    val logger: TopicLoggerAdapter?,
    val subscribers: MutableList<StoredSubscription> = mutableListOf()
) {

    init {
        logger?.v {
            "Reducer created"
        }
    }

    abstract var state: State

    internal fun processAction(action: Action<*>): Boolean {
        logger?.v(action) {
            this::class.simpleName ?: "reducer"
        }
        // UnitAction is matched by reference, since Action does not override equals, and skips
        // copying and reducing.
        if (action == UnitAction) {
            return false
        }
        val previousState = copyState()
        val nextState = reduce(action, previousState)
        val returnedSameState = nextState != null
            && ((previousState === nextState)
            || (previousState == nextState))

        // A null result keeps the current state.
        state = nextState ?: state
        if (returnedSameState) {
            logger?.d(action) {
                "NEW STATE $state - subscribers: ${subscribers.size}"
            }
        }
        return returnedSameState
    }

    abstract fun reduce(action: Action<*>, state: State): State?
    abstract fun copyState(): State
}
