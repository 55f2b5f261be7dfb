/*
 * A socket event record carrying an AudioSayBody and implementing the properties of SocketEvent.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

/**
 * The generated serializer lets input omit from, which then defaults to null.
 */
@Serializable
data class AudioSayEvent(
    override val body: AudioSayBody,
    override val id: Int,
    override val cid: String,
    override val from: String? = null,
    override val type: String,
) : SocketEvent
