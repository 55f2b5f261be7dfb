/*
 * Wraps a raw event string as an Actionable for the redux layer.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.redux.Actionable

data class UnknownSocketEvent(val event: String) : Actionable
