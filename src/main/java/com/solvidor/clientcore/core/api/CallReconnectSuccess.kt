/*
 * Defines an internal call event whose only data is the call identifier.
 */
package com.solvidor.clientcore.core.api

internal data class CallReconnectSuccess(val callId: String): CallEvent
