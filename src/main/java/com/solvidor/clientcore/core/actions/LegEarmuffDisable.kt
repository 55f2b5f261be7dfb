/*
 * Holds the integer id decoded from the earmuff-off response.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal data class LegEarmuffDisable(val id: Int) : ApiResponse
