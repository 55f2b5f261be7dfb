/*
 * Call event that names a call, its from value and its conversation ID for a reconnection.
 */
package com.solvidor.clientcore.core.api

data class CallReconnect(
    val callId: String,
    val from: String,
    val conversationId: String
) : CallEvent
