package com.solvidor.clientcore.core.actions

/**
 * Represents the event object for disabling a sound feature.
 *
 * This data class implements the [MediaEvent] interface.
 *
 * It provides a way to specify the unique identifier of the sound to disable.
 *
 * @property id The unique identifier of the media, which in this case, will be of a disable sound.
 * @constructor Creates an instance of [DisableEarmuff].
 */
data class DisableEarmuff(
    override val id: String
) : MediaEvent
