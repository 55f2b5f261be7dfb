/*
 * Media error naming the leg whose audio transformer failed; a null message reads as
 * UNKNOWN_FAILURE.
 */
package com.solvidor.clientcore.core.api.errors

internal class AudioTransformerError(legId: String, message: String? = null) : MediaClientError(
    "media:error:audio_transformer_error",
    "Audio Transformer Error for Leg Id $legId: ${message ?: UNKNOWN_FAILURE}",
)
