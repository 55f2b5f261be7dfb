/*
 * Holds one invite: sender, rtc, member and conversation ids, optional offer and origin flag, plus
 * mutable member state, hangup flag and SIP code starting at Resolved None, false and zero.
 */
package com.solvidor.clientcore.core.reducers.call

import com.solvidor.clientcore.core.conversation.ChannelEndpoint
import com.solvidor.clientcore.utils.StateTransition

data class Invite internal constructor(
    val from: ChannelEndpoint,
    val rtcId: String,
    val memberId: String,
    val conversationId: String,
    val offer: String?,
    var memberState: StateTransition<out CoreMemberState> = StateTransition.Resolved(CoreMemberState.None),
    val isSocketInvite: Boolean,
    var hangupReceived: Boolean = false,
    var FS_SIP_Code: Int = 0
)
