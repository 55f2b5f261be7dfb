/*
 * Holds the id parsed from the reply by RTCAnswerRequest.decode.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal data class RTCAnswerResponse(
    val id: String
) : ApiResponse
