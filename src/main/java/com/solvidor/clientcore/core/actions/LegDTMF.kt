/*
 * Serializable response carrying only an integer id.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class LegDTMF(
    val id: Int
): ApiResponse
