/*
 * Media client error for disabling noise suppression that is already disabled.
 */
package com.solvidor.clientcore.core.api.errors

internal class NoiseSuppressionAlreadyDisabled : MediaClientError(
    "media:error:noise_suppression_already_disabled",
    "Noise Suppression is already disabled",
)
