/*
 * Call event that reports a failed reconnection for the given call ID.
 */
package com.solvidor.clientcore.core.api

data class CallReconnectFailure(
    val callId: String
) : CallEvent
