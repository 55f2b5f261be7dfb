/*
 * Media error for failed offer creation; a null message becomes UNKNOWN_FAILURE.
 */
package com.solvidor.clientcore.core.api.errors

internal class CreateOfferError(message: String? = null) : MediaClientError(
    "media:error:create_offer_error",
    "Error Creating Offer: ${message ?: UNKNOWN_FAILURE}",
)
