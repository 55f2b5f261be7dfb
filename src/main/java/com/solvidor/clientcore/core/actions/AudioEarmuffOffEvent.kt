/*
 * Kotlinx-serializable socket event with an AudioEarmuffBody; a missing from field decodes as
 * null, while body, id, cid and type must be present.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal data class AudioEarmuffOffEvent(
    override val body: AudioEarmuffBody,
    override val id: Int,
    override val cid: String,
    override val from: String? = null,
    override val type: String
) : SocketEvent
