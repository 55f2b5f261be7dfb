/*
 * Wraps an RTCHangup in a serializable SocketEvent envelope; only from may be omitted when
 * decoding, and it then defaults to null.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal data class RTCHangupEvent(
    override val body: RTCHangup,
    override val id: Int,
    override val cid: String,
    override val from: String? = null,
    override val type: String
) : SocketEvent
