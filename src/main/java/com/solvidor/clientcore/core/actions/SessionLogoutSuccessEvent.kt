/*
 * Serializable socket event signalling a successful session logout; its body is always Unit, so it
 * carries no payload.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

/**
 * Only type must be supplied; id, cid and from default to null.
 */
@Serializable
data class SessionLogoutSuccessEvent(
    override val body: Unit = Unit,
    override val id: Int? = null,
    override val cid: String? = null,
    override val from: String? = null,
    override val type: String
): SocketEvent
