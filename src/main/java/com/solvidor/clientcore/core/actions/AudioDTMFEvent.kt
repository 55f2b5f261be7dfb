/*
 * Kotlinx-serializable socket event carrying an AudioDTMFBody; an absent from field decodes to
 * null.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal data class AudioDTMFEvent(
    override val body: AudioDTMFBody,
    override val id: Int,
    override val cid: String,
    override val from: String? = null,
    override val type: String
): SocketEvent
