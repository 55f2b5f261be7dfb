/*
 * Media error for a failed offer on a leg; a null message becomes UNKNOWN_FAILURE.
 */
package com.solvidor.clientcore.core.api.errors

internal class ProcessOfferError(legId: String, message: String? = null) : MediaClientError(
    "media:error:process_offer_error",
    "Error Processing Offer for Leg Id $legId: ${message ?: UNKNOWN_FAILURE}",
)
