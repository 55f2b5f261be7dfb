/*
 * Serializable record of optional created, updated and deleted timestamp strings, each defaulting
 * to null.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal data class CSEventTimestamp(
    val created: String? = null,
    val updated: String? = null,
    val deleted: String? = null
)
