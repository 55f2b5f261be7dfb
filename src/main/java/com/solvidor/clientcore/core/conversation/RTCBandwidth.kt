/*
 * Serializable inbound and outbound byte counts; property names become serialized keys unchanged.
 */
package com.solvidor.clientcore.core.conversation

import kotlinx.serialization.Serializable

@Serializable
data class RTCBandwidth(
    val bytes_in: Int,
    val bytes_out: Int
)
