/*
 * Internal error for a call action the current call state forbids.
 */
package com.solvidor.clientcore.core.api.errors

internal class InvalidCallAction : InternalError(
    "voice:error:invalid_call_action",
    "The action is not valid in the call's current state",
)
