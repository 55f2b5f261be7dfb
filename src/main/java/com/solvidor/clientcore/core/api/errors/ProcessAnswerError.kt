/*
 * Media error for a failed answer on a leg; a null message becomes UNKNOWN_FAILURE.
 */
package com.solvidor.clientcore.core.api.errors

internal class ProcessAnswerError(legId: String, message: String? = null) : MediaClientError(
    "media:error:process_answer_error",
    "Error Processing Answer for Leg Id $legId: ${message ?: UNKNOWN_FAILURE}",
)
