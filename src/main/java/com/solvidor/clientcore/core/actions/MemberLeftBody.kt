/*
 * Serializable event for a member leaving a channel; reason becomes null when the field is absent.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.conversation.Channel
import kotlinx.serialization.Serializable

@Serializable
data class MemberLeftBody(
    val member_id: String, val user: GetUser, val channel: Channel, val reason: MemberLeftReason? = null
) : CSEvent
