/*
 * Internal error raised when no invite matches a given call id.
 */
package com.solvidor.clientcore.core.api.errors

internal class NoInviteFound : InternalError(
    "voice:error:no_invite_found",
    "No invite found for the given call id",
)
