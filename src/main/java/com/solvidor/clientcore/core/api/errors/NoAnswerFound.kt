/*
 * Internal error raised when no media answer can be found.
 */
package com.solvidor.clientcore.core.api.errors

internal class NoAnswerFound : InternalError(
    "voice:error:no_answer_found",
    "No media answer found",
)
