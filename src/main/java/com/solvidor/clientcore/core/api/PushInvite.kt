/*
 * Wraps a push member-invited event and exposes the call ID, the caller's channel type and a
 * caller label read from the event's channel. The call ID is checked when the object is built.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.PushMemberInvitedEvent
import com.solvidor.clientcore.core.api.errors.NoCallFound
import com.solvidor.clientcore.core.api.errors.SolvidorError
import com.solvidor.clientcore.core.api.errors.toSolvidorError
import com.solvidor.clientcore.core.conversation.AppChannelEndpoint
import com.solvidor.clientcore.core.conversation.PhoneChannelEndpoint
import com.solvidor.clientcore.core.conversation.SipChannelEndpoint
import com.solvidor.clientcore.core.conversation.VoiceChannelType
import com.solvidor.clientcore.core.conversation.WebSocketChannelEndpoint

/**
 * Construction throws a SolvidorError when the invite event carries no channel ID.
 */
class PushInvite @Throws(SolvidorError::class) constructor(
    internal val event: PushMemberInvitedEvent
) {
    /**
     * Evaluated at construction, so a PushInvite without a channel ID cannot exist; a null ID
     * becomes NoCallFound converted to a SolvidorError.
     */
    val callID: String = event.body.channel.id ?: throw NoCallFound().toSolvidorError()
    /**
     * Defaults to phone when the channel has no from endpoint.
     */
    val type: VoiceChannelType = event.body.channel.from?.type ?: VoiceChannelType.phone

    /**
     * Recomputed from the event on every read; for SIP, uri "sip:host" and username "bob" give
     * "sip:host:bob".
     */
    val from: String
        get() = event.body.channel.from.let {
            // A null from endpoint or any unlisted endpoint kind falls to the else branch and
            // yields "unknown".
            when (it) {
                is AppChannelEndpoint -> it.user
                is PhoneChannelEndpoint -> it.number
                is SipChannelEndpoint -> "${it.uri}:${it.username}"
                is WebSocketChannelEndpoint -> it.uri
                else -> "unknown"
            }
        }
}
