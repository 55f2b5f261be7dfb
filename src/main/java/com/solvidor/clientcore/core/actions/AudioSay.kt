/*
 * Serializable API response for an audio say body; from, _embedded and _links default to null, so
 * decoding accepts input without them.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class AudioSay(
    val id: Int,
    val type: String,
    val timestamp: String,
    val body: AudioSayBody,
    val from: String? = null,
    val _embedded: Embedded? = null,
    val _links: Links? = null
) : ApiResponse
