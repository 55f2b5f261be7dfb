/*
 * Serializable response for an earmuff-enable call, holding just the returned integer id.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class LegEarmuffEnable(
    val id: Int
) : ApiResponse
