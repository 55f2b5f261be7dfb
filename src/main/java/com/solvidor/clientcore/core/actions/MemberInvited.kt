/*
 * A serializable CSEvent recording that a member was invited into a conversation, with the invited
 * user's media, channel and optional inviter details.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.conversation.Channel
import com.solvidor.clientcore.core.conversation.ConversationInfo
import com.solvidor.clientcore.core.conversation.InvitedUserMedia
import kotlinx.serialization.Serializable

@Serializable
data class MemberInvited(
    val conversation: ConversationInfo,
    val member_id: String,
    val user: GetUser,
    val media: InvitedUserMedia,
    val channel: Channel,
    val invited_by: String? = null,
    val sdp: String? = null,
) : CSEvent
