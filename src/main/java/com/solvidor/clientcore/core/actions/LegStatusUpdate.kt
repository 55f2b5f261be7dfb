/*
 * Serializable CSEvent carrying a leg's direction, id, current status and type, plus a list of
 * earlier statuses with dates.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class LegStatusUpdate(
    val direction: String,
    val leg_id: String,
    val status: String,
    val type: String,
    val statusHistory: List<LegStatusHistory>
) : CSEvent
