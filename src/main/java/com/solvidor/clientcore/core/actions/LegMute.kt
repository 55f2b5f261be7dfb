/*
 * Holds the integer id decoded from the reply to a leg mute request.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class LegMute(
    val id: Int
) : ApiResponse
