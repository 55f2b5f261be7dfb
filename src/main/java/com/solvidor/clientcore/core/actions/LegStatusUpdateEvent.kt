/*
 * Serializable socket event carrying a LegStatusUpdate body; from and _embedded default to null
 * when missing, while type has no default and must be present.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal class LegStatusUpdateEvent(
    override val body: LegStatusUpdate,
    override val id: Int?,
    override val cid: String?,
    override val from: String? = null,
    val _embedded: Embedded? = null,
    override val type: String
) : SocketEvent {

}
