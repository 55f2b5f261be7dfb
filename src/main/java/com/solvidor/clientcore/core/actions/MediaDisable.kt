/*
 * Media event holding only an id, with no further payload.
 */
package com.solvidor.clientcore.core.actions

data class MediaDisable(override val id: String): MediaEvent
