/*
 * Holds the details needed to set up an incoming call: identifiers, the caller's endpoint and the
 * SDP.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.conversation.ChannelEndpoint

/**
 * context may be null, and its map also allows null keys and values.
 */
internal data class SetupInboundCall(val rtcId: String,
                                     val conversationId: String,
                                     val memberId: String,
                                     val from: ChannelEndpoint,
                                     val sdp: String,
                                     val context: Map<String?, Any?>?) : CallEvent
