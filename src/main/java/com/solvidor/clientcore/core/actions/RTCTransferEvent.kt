/*
 * Implements SocketEvent as a serializable data class carrying an RTCTransfer body; from defaults
 * to null when missing.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal data class RTCTransferEvent(
    override val body: RTCTransfer,
    override val id: Int,
    override val cid: String,
    override val from: String? = null,
    override val type: String
) : SocketEvent {
    companion object {

    }
}
