package com.solvidor.clientcore.core.actions

/**
 * Represents the event object for disabling a noise suppression.
 *
 * This data class implements the [MediaEvent] interface.
 *
 * It provides a way to specify the unique identifier of the noise suppression to disable.
 *
 * @property id The unique identifier of the media, which in this case, will be of a disable noise suppression.
 * @constructor Creates an instance of [DisableNoiseSuppression].
 */
data class DisableNoiseSuppression(
    override val id: String,
) : MediaEvent
