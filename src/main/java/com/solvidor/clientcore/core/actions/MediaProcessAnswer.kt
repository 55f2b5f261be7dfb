/*
 * Media event with an id and sdp string, shaped like MediaAnswer but a distinct type.
 */
package com.solvidor.clientcore.core.actions

data class MediaProcessAnswer(override val id: String, val sdp: String): MediaEvent
