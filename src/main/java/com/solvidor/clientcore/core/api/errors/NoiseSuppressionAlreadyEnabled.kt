/*
 * Media client error for enabling noise suppression that is already enabled.
 */
package com.solvidor.clientcore.core.api.errors

internal class NoiseSuppressionAlreadyEnabled : MediaClientError(
    "media:error:noise_suppression_already_enabled",
    "Noise Suppression is already enabled",
)
