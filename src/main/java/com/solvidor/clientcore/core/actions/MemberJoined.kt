package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.conversation.Channel
import kotlinx.serialization.Serializable

/**
 * Represents a member joining an event.
 *
 * @property member_id The ID of the member.
 * @property user The user information associated with the member.
 * @property channel The channel associated with the member.
 */
@Serializable
data class MemberJoined(
    val member_id: String,
    val user: GetUser,
    val channel: Channel,
) : CSEvent
