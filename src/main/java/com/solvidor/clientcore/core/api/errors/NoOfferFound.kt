/*
 * Internal error raised when no media offer can be found.
 */
package com.solvidor.clientcore.core.api.errors

internal class NoOfferFound : InternalError(
    "voice:error:no_offer_found",
    "No media offer found",
)
