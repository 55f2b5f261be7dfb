/*
 * Pairs an Actionable body with its ActionMeta.
 */
package com.solvidor.clientcore.redux

import com.solvidor.clientcore.core.actions.ErrorReport

class Action<T : Actionable>(
    val body: T,
    val meta: ActionMeta = ActionMeta()
) {
    constructor(body: T) : this(body, ActionMeta())

    companion object {
        // Turns a failure into an ErrorReport action, reusing a copy of the source meta so uuid,
        // requestId and callback carry over.
        internal fun fromException(e: Exception, src: Action<*>): Action<ErrorReport> {
            return Action<ErrorReport>(
                body = ErrorReport(e, src),
                meta = src.meta.copy()
            )
        }
    }
}
