/*
 * Models a mute media event that carries only its id.
 */
package com.solvidor.clientcore.core.actions

internal data class Mute(
    override val id: String,
) : MediaEvent
