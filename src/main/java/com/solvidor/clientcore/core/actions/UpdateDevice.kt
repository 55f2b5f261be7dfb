/*
 * A serializable ApiResponse whose single field keeps the snake_case key device_type.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal data class UpdateDevice(val device_type: String) : ApiResponse
