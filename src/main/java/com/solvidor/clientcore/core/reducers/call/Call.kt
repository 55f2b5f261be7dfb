/*
 * Models one call's state: its identity and origin, member and leg states wrapped in
 * StateTransition, local media transport, and connectivity and media status.
 */
package com.solvidor.clientcore.core.reducers.call

import com.solvidor.clientcore.core.conversation.ChannelEndpoint
import com.solvidor.clientcore.core.conversation.LegState
import com.solvidor.clientcore.core.conversation.MediaTransport
import com.solvidor.clientcore.core.middlewares.media.MediaConnectionState
import com.solvidor.clientcore.utils.StateTransition

/**
 * Only from and id must be given; reconnect starts false and the state fields start at None or
 * New. The var fields take part in equals and hashCode, so changing one changes both.
 */
data class Call(

    var reconnect: Boolean = false,

    val from: ChannelEndpoint,
    val customData: Map<String, Any?>? = null,

    val id: String,
    var memberState: StateTransition<CoreMemberState> = StateTransition.Resolved(
        CoreMemberState.None
    ),
    var legState: StateTransition<LegState> = StateTransition.Resolved(
        LegState.None
    ),
    var localMedia: MediaTransport = MediaTransport(),
    var callConnectivityState: CallConnectivityState = CallConnectivityState.New,
    var mediaState: MediaConnectionState = MediaConnectionState.New

)
