package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.ActionMeta
import com.solvidor.clientcore.redux.Actionable

/**
 * Wraps the receiver in an action whose callback gets the result of the request.
 */
internal fun Actionable.toActionInThunk(callback: (Any?) -> Unit): Action<*> =
    Action(this, ActionMeta(callback = callback))
