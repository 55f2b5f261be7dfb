/*
 * Kotlinx-serializable SocketEvent with the same fields as AudioEarmuffOffEvent; only from is
 * optional and defaults to null when absent.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal data class AudioEarmuffOnEvent(
    override val body: AudioEarmuffBody,
    override val id: Int,
    override val cid: String,
    override val from: String? = null,
    override val type: String
) : SocketEvent
