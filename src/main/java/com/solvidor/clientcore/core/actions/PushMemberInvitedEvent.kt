/*
 * Deserializes a pushed member-invited socket event: a MemberInvited body, integer id, optional
 * cid and from, and a required conversation_id.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class PushMemberInvitedEvent(
    override val body: MemberInvited,
    override val id: Int,
    override val cid: String? = null,
    override val from: String? = null,
    val conversation_id: String,
    override val type: String,
) : SocketEvent
