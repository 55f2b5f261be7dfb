/*
 * A data-less action body whose single instance is dispatched as is.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.redux.Actionable

object DeleteSession : Actionable
