package com.solvidor.clientcore.core.actions

/**
 * Represents the event object for enabling a sound feature.
 *
 * This data class implements the [MediaEvent] interface.
 *
 * It provides a way to specify the unique identifier of the sound to enable.
 *
 * @property id The unique identifier of the media, which in this case, will be of a enable sound.
 * @constructor Creates an instance of [EnableEarmuff].
 */
data class EnableEarmuff(
    override val id: String
) : MediaEvent
