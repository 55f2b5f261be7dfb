/*
 * Reads the current session user from the store's SessionReducer state. When no session is active,
 * it reports SessionNoActiveSessionError through the caller's callback and returns null.
 */
package com.solvidor.clientcore.utils

import com.solvidor.clientcore.core.actions.SessionNoActiveSessionError
import com.solvidor.clientcore.core.actions.SessionStatus
import com.solvidor.clientcore.core.api.errors.invokeCallbackWithError
import com.solvidor.clientcore.core.reducers.SessionReducer
import com.solvidor.clientcore.core.reducers.SessionUser
import com.solvidor.clientcore.redux.Store

fun <T> getSessionUserOrError(
    store: Store,
    callback: (Exception, T?) -> Unit
): SessionUser? {
    // Throws ClassCastException if the store has no SessionReducer registered.
    val sessionState = store.getState(SessionReducer::class)

    val sessionStatus = sessionState.sessionStatus.value

    // Any status other than Active falls through to the error path.
    if (sessionStatus is SessionStatus.Active) {
        return sessionStatus.user
    }

    invokeCallbackWithError(SessionNoActiveSessionError(), callback)

    return null
}

fun getSessionUserOrError(
    store: Store,
    callback: (Exception) -> Unit
): SessionUser? = getSessionUserOrError(store, callback = { error, _: Unit? -> callback(error) })
