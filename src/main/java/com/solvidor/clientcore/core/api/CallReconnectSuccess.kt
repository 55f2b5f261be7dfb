package com.solvidor.clientcore.core.api

internal data class CallReconnectSuccess(override val callId: String): CallEvent
