/*
 * Media error for failed answer creation; a null message becomes UNKNOWN_FAILURE.
 */
package com.solvidor.clientcore.core.api.errors

internal class CreateAnswerError(message: String? = null) : MediaClientError(
    "media:error:create_answer_error",
    "Error Creating Answer: ${message ?: UNKNOWN_FAILURE}",
)
