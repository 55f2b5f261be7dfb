/*
 * Serializable payload holding one integer event id under event_id.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CSEventStateBody(
    @SerialName("event_id")
    val eventId: Int
)
