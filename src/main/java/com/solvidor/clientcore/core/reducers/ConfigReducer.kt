/*
 * Applies SetConfig actions to a ConfigState and returns null for every other action.
 */
package com.solvidor.clientcore.core.reducers

import com.solvidor.clientcore.core.logging.TopicLoggerAdapter
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Reducer

class ConfigReducer(
    logger: TopicLoggerAdapter?,
    override var state: ConfigState = ConfigState()
) : Reducer<ConfigState>(logger) {

    init {
        logger?.v { "STATE INIT: $state" }
    }

    /**
     * Hands out a shallow data-class copy, so changing the copy's fields leaves the reducer's own
     * state untouched.
     */
    override fun copyState() = state.copy()

    override fun reduce(action: Action<*>, state: ConfigState): ConfigState? {
        return when (val body = action.body) {
            is SetConfig -> {
                state.update(body)
            }
            else -> null
        }
    }
}
