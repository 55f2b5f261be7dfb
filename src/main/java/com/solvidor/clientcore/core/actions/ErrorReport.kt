/*
 * Actionable pairing an exception with the source action it is reported against.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Actionable

internal data class ErrorReport(
    val error: Exception,
    val src: Action<*>
) : Actionable
