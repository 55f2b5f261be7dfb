/*
 * Serializable event payload that wraps one Channel and can serve as a CSEvent body.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.conversation.Channel
import kotlinx.serialization.Serializable

@Serializable
data class MemberMedia(
    val channel: Channel
) : CSEvent
