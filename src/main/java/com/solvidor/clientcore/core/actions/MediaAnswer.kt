/*
 * Media event carrying an id and an sdp string; as a data class, equality compares both fields.
 */
package com.solvidor.clientcore.core.actions

data class MediaAnswer(override val id: String, val sdp: String): MediaEvent
