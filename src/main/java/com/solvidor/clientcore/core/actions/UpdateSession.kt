/*
 * Decodes a reply whose session_id property name matches its JSON key exactly.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal data class UpdateSession (
    val session_id: String,
):ApiResponse
