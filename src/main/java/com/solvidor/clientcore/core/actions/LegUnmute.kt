/*
 * Serializable API response that holds only a non-null integer id, which must be present.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal data class LegUnmute(
    val id: Int
) : ApiResponse {

}
