package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

/**
 * Represents an RTC Answered event
 * @nodoc
 */
@Serializable
internal data class RTCAnsweredEvent(
    override val body: RTCAnswered,
    override val id: Int,
    override val cid: String,
    override val from: String? = null,
    override val type: String,
): SocketEvent
