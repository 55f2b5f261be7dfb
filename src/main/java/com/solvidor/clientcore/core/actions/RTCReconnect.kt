/*
 * Models an ApiResponse whose only content is the string id.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

/**
 * The generated serializer requires id because it has no default.
 */
@Serializable
internal data class RTCReconnect(
    val id: String
) : ApiResponse
