/*
 * A kotlinx-serializable socket event whose body defaults to Unit, carrying no payload.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

/**
 * Only type lacks a default, so decoded input must always supply it.
 */
@Serializable
data class SessionInvalidTokenEvent(
    override val body: Unit = Unit,
    override val id: Int? = null,
    override val cid: String? = null,
    override val from: String? = null,
    override val type: String
): SocketEvent
