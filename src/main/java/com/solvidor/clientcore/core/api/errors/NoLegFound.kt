/*
 * Internal error with code voice:error:no_leg_found when a leg is missing.
 */
package com.solvidor.clientcore.core.api.errors

internal class NoLegFound : InternalError(
    "voice:error:no_leg_found",
    "No leg found",
)
