package com.solvidor.clientcore.core.middlewares

import com.solvidor.clientcore.redux.Actionable

/**
 * As a way to respond back to the implementing application for a particular request, this action definition
 * includes both a callback to run and a value to send back to that callback.
 * @property value The value to be sent back to the callback
 * @property fn The function that the invoking service will execute when the CallbackAction is dispatched
 * @constructor Create a new CallbackAction
 */
data class CallbackAction(
        val fn: (result: Any?) -> Unit,
        val value: Any?
): Actionable
