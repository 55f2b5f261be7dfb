/*
 * Lists a call's connectivity phases as a sealed hierarchy, so when-expressions over it can be
 * exhaustive.
 */
package com.solvidor.clientcore.core.reducers.call

sealed interface CallConnectivityState {
    object New : CallConnectivityState
    object Connected : CallConnectivityState
    object Disconnected : CallConnectivityState
    /**
     * Only this phase carries data: a retry count that defaults to zero.
     */
    data class Reconnecting(
        val retryCount: Int = 0
    ) : CallConnectivityState
}
