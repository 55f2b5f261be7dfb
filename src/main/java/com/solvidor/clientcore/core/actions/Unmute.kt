/*
 * A MediaEvent whose only data is the id it must override.
 */
package com.solvidor.clientcore.core.actions

data class Unmute(override val id: String) : MediaEvent
