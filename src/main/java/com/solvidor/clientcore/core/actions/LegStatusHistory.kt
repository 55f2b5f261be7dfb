/*
 * Serializable record of one leg status and its date, usable as a CSEvent.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class LegStatusHistory(val status: String, val date: String) : CSEvent
