/*
 * Serializable member event payload that maps into the API model MemberEvent.Body.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.MemberEvent
import com.solvidor.clientcore.core.conversation.Channel
import kotlinx.serialization.Serializable

@Serializable
internal data class CSMemberEventBody(
    val user: GetUser,
    val member_id: String,
    val channel: Channel
) {

    /**
     * Converts user and channel through their own mappers; member_id passes through unchanged.
     */
    internal fun toMemberEventBody() = MemberEvent.Body(user.toUser(), member_id, channel.toChannel())
}
