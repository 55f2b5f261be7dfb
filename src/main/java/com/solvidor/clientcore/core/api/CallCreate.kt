/*
 * Call event for a created leg: its caller endpoint, its direction, a nullable context map, and
 * member join info that defaults to null.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.conversation.ChannelEndpoint
import com.solvidor.clientcore.core.reducers.call.CallDirection

data class CallCreate(
    val legId: String,
    val from: ChannelEndpoint,
    val direction: CallDirection,
    val context: Map<String, Any?>?,
    val memberJoinInfo: MemberJoinInfo? = null
) : CallEvent
