package com.solvidor.clientcore.core.actions

/**
 * Represents the event object for enabling a NoiseSuppression.
 *
 * This data class implements the [MediaEvent] interface.
 *
 * It provides a way to specify the unique identifier of the noise suppression to enable.
 *
 * @property id The unique identifier of the media, which in this case, will be of a enable noise suppression.
 * @constructor Creates an instance of [EnableNoiseSuppression].
 */
data class EnableNoiseSuppression(
    override val id: String,
) : MediaEvent
