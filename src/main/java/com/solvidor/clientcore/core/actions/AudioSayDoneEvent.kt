/*
 * Serializable SocketEvent wrapping an AudioSayDone body with id, cid and type; from defaults to
 * null when absent.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class AudioSayDoneEvent(
    override val body: AudioSayDone,
    override val id: Int,
    override val cid: String,
    override val from: String? = null,
    override val type: String
): SocketEvent
