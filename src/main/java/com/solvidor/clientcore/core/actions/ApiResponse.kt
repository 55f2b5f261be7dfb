package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.redux.Actionable

/**
 * A decoded REST reply; it is dispatched as an action.
 */
interface ApiResponse : Actionable
