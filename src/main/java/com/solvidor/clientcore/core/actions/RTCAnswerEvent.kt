package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

/**
 * Represents the RTCAnswerEvent sent over the CS Client Socket
 */
@Serializable
internal data class RTCAnswerEvent(
    override val body: RTCAnswer,
    override val id: Int? = null,
    override val cid : String,
    override val from : String? = null,
    override val type: String
) : SocketEvent {
    /**
     * Empty companion object, so companion extension functions can be declared for this type
     * elsewhere.
     */
    companion object
}
