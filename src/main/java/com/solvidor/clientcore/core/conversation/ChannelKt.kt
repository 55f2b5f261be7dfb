/*
 * Extension helpers that read an endpoint's address string and its type name.
 */
@file:JvmName("ChannelKt")

package com.solvidor.clientcore.core.conversation

/**
 * AppChannelEndpointNoUser, and a SIP endpoint without a username, give an empty string.
 */
internal fun ChannelEndpoint.from() = when(this) {
    is PhoneChannelEndpoint -> number
    is AppChannelEndpoint -> user
    is AppChannelEndpointNoUser -> ""
    is SipChannelEndpoint -> username ?: ""
    is WebSocketChannelEndpoint -> uri
}

internal fun ChannelEndpoint.from_type() = type.name
