package com.solvidor.clientcore.core.middlewares

import com.solvidor.clientcore.redux.Action

typealias Dispatch = (Action<*>) -> Action<*>

/**
 * Wraps the next dispatch function of the chain; see compose.
 */
typealias Middleware = (next: Dispatch) -> Dispatch
