/*
 * Serializable socket event that carries a MemberMedia payload as its body, with id, cid, type and
 * an optional sender.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

/**
 * Only from has a default, so callers may omit it.
 */
@Serializable
data class MemberMediaEvent(
    val _embedded: Embedded?,
    override val body: MemberMedia,
    override val id: Int,
    override val cid: String,
    override val from: String? = null,
    override val type: String
) : SocketEvent
