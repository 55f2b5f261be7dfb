/*
 * Defines a serializable socket event carrying a SessionSuccess body, where only type is required
 * and id, cid and from default to null.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization uses these property names as the field names, so renaming one changes the
 * encoded format.
 */
@Serializable
internal data class SessionSuccessEvent(
    override val body: SessionSuccess,
    override val id: Int? = null,
    override val cid: String? = null,
    override val from: String? = null,
    override val type: String
) : SocketEvent
