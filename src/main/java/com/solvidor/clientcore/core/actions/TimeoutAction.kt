/*
 * Wraps another Actionable and an integer delay into one dispatchable Actionable.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.redux.Actionable

internal data class TimeoutAction(val callbackAction: Actionable, val delay: Int) : Actionable
